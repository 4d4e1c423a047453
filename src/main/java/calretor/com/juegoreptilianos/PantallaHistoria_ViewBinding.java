/*
 * Connects PantallaHistoria's annotated fields and click methods to the views of its layout. The
 * constructor looks up each view by ID and stores it in the activity's fields. It hooks btnNext to
 * avanzarHistoria and btnCancel to irPantallaPrincipal, and keeps the two button views. unbind can
 * then clear the fields and remove the listeners later.
 */
package calretor.com.juegoreptilianos;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PantallaHistoria_ViewBinding implements Unbinder {
  private PantallaHistoria target;

  private View btnNextView;

  private View btnCancelView;

  @UiThread
  public PantallaHistoria_ViewBinding(PantallaHistoria target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PantallaHistoria_ViewBinding(final PantallaHistoria target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at once if an ID is absent or has another view type, rather than
    // leaving a field null.
    target.txtParrafo1 = Utils.findRequiredViewAsType(source, R.id.txtParrafoHistoria1, "field 'txtParrafo1'", TextView.class);
    target.txtParrafo2 = Utils.findRequiredViewAsType(source, R.id.txtParrafoHistoria2, "field 'txtParrafo2'", TextView.class);
    target.imgHistoria1 = Utils.findRequiredViewAsType(source, R.id.imgHistoria1, "field 'imgHistoria1'", ImageView.class);
    target.imgHistoria2 = Utils.findRequiredViewAsType(source, R.id.imgHistoria2, "field 'imgHistoria2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'avanzarHistoria'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    // The button view is kept so unbind can still remove its listener after the target's fields
    // are cleared.
    btnNextView = view;
    // The debouncing listener ignores a second click that arrives before the first one is handled,
    // so a quick double tap cannot skip a story step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.avanzarHistoria();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'irPantallaPrincipal'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.irPantallaPrincipal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PantallaHistoria target = this.target;
    // target being null marks an earlier unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtParrafo1 = null;
    target.txtParrafo2 = null;
    target.imgHistoria1 = null;
    target.imgHistoria2 = null;
    target.btnNext = null;
    target.btnCancel = null;

    // Removing the listeners stops the views from holding closures that reference the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
