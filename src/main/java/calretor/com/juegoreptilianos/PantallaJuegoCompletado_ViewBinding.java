/*
 * Fills the completion screen's two TextView fields by finding each id under a root view, and
 * unbind sets them back to null.
 */
package calretor.com.juegoreptilianos;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PantallaJuegoCompletado_ViewBinding implements Unbinder {
  private PantallaJuegoCompletado target;

  @UiThread
  public PantallaJuegoCompletado_ViewBinding(PantallaJuegoCompletado target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PantallaJuegoCompletado_ViewBinding(PantallaJuegoCompletado target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, and the quoted field name goes
    // into that error message.
    target.txtCompletado1 = Utils.findRequiredViewAsType(source, R.id.txtParrafoCompletado1, "field 'txtCompletado1'", TextView.class);
    target.txtCompletado2 = Utils.findRequiredViewAsType(source, R.id.txtParrafoCompletado2, "field 'txtCompletado2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PantallaJuegoCompletado target = this.target;
    // Unbinding is allowed only once, because the next line clears target and a second call then
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCompletado1 = null;
    target.txtCompletado2 = null;
  }
}
