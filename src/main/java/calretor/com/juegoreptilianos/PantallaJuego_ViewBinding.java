/*
 * Wires a PantallaJuego activity to its layout. The constructors look up eight views by id and
 * store them straight into the activity's fields, and read three colour resources into its int
 * colour fields. unbind may be called once; it clears the view fields so the activity stops
 * holding those views, and a second call throws.
 */
package calretor.com.juegoreptilianos;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PantallaJuego_ViewBinding implements Unbinder {
  private PantallaJuego target;

  @UiThread
  public PantallaJuego_ViewBinding(PantallaJuego target) {
    // With no root given, lookups start from the window's decor view, so the activity's content
    // view must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PantallaJuego_ViewBinding(PantallaJuego target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the stated type; the
    // quoted text names the field in that error message.
    target.layoutVistaJuego = Utils.findRequiredViewAsType(source, R.id.layoutVistaJuego, "field 'layoutVistaJuego'", LinearLayout.class);
    target.layoutHud = Utils.findRequiredViewAsType(source, R.id.layoutHud, "field 'layoutHud'", RelativeLayout.class);
    target.layoutBtns = Utils.findRequiredViewAsType(source, R.id.layoutBtns, "field 'layoutBtns'", RelativeLayout.class);
    target.txtCuentaAtras = Utils.findRequiredViewAsType(source, R.id.txtCuentaAtras, "field 'txtCuentaAtras'", TextView.class);
    target.txtEscudos = Utils.findRequiredViewAsType(source, R.id.txtEscudos, "field 'txtEscudos'", TextView.class);
    target.txtVidas = Utils.findRequiredViewAsType(source, R.id.txtVidas, "field 'txtVidas'", TextView.class);
    target.txtRotulo1 = Utils.findRequiredViewAsType(source, R.id.txtRotulo1, "field 'txtRotulo1'", TextView.class);
    target.txtRotulo2 = Utils.findRequiredViewAsType(source, R.id.txtRotulo2, "field 'txtRotulo2'", TextView.class);
    // Colours are resolved once, from the source view's context; ContextCompat gives the same call
    // on older platform levels.
    Context context = source.getContext();
    target.colorVerde = ContextCompat.getColor(context, R.color.colorPrimary);
    target.colorRojo = ContextCompat.getColor(context, R.color.rojo);
    target.colorAmarillo = ContextCompat.getColor(context, R.color.amarillo);
  }

  @Override
  @CallSuper
  public void unbind() {
    PantallaJuego target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call hit the check above. The int colour
    // fields are left as they are, since they hold no views.
    this.target = null;

    target.layoutVistaJuego = null;
    target.layoutHud = null;
    target.layoutBtns = null;
    target.txtCuentaAtras = null;
    target.txtEscudos = null;
    target.txtVidas = null;
    target.txtRotulo1 = null;
    target.txtRotulo2 = null;
  }
}
