/*
 * Connects PantallaInfo's annotated fields to its layout views and links the policy text's click
 * to irPoliticas. The constructor fills the fields by ID and keeps the clickable view. unbind
 * clears the fields and removes that view's listener.
 */
package calretor.com.juegoreptilianos;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PantallaInfo_ViewBinding implements Unbinder {
  private PantallaInfo target;

  private View txtPoliticasView;

  @UiThread
  public PantallaInfo_ViewBinding(PantallaInfo target) {
    // Searches from the decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PantallaInfo_ViewBinding(final PantallaInfo target, View source) {
    this.target = target;

    View view;
    target.toolbarInfo = Utils.findRequiredViewAsType(source, R.id.toolBarInfo, "field 'toolbarInfo'", Toolbar.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
    target.txtTituloToolbar = Utils.findRequiredViewAsType(source, R.id.txtTituloToolbarInfo, "field 'txtTituloToolbar'", TextView.class);
    // One lookup fills the field and also gives the view for the click listener, because
    // txtPoliticas is both bound and clickable.
    view = Utils.findRequiredView(source, R.id.txtPoliticas, "field 'txtPoliticas' and method 'irPoliticas'");
    target.txtPoliticas = Utils.castView(view, R.id.txtPoliticas, "field 'txtPoliticas'", TextView.class);
    txtPoliticasView = view;
    // The debounced listener drops a repeat tap that arrives before the first is handled, so one
    // quick double tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.irPoliticas();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PantallaInfo target = this.target;
    // A second unbind throws, because a null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarInfo = null;
    target.txtInfo = null;
    target.txtTituloToolbar = null;
    target.txtPoliticas = null;

    // The stored view is used here because target.txtPoliticas has already been set to null above.
    txtPoliticasView.setOnClickListener(null);
    txtPoliticasView = null;
  }
}
