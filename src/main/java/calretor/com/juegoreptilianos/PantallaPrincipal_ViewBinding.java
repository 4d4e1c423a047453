/*
 * Connects a PantallaPrincipal to its layout: the constructor stores eight views into the
 * activity's fields and attaches click listeners to the Jugar and exit buttons that call
 * iniciarJuego and salirJuego. Both button views are also kept here, so unbind can detach those
 * listeners after clearing the activity's fields. unbind works once and throws on a second call.
 */
package calretor.com.juegoreptilianos;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import calretor.com.juegoreptilianos.vistas.VistaPantallaPrincipal;

public class PantallaPrincipal_ViewBinding implements Unbinder {
  private PantallaPrincipal target;

  private View btnJugarView;

  private View btnSalirView;

  @UiThread
  public PantallaPrincipal_ViewBinding(PantallaPrincipal target) {
    // Lookups start from the decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PantallaPrincipal_ViewBinding(final PantallaPrincipal target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'toolbar'", Toolbar.class);
    target.txtTitulo = Utils.findRequiredViewAsType(source, R.id.txtTituloToolbar, "field 'txtTitulo'", TextView.class);
    target.txtRotulo = Utils.findRequiredViewAsType(source, R.id.rotuloPantallaPrincipal, "field 'txtRotulo'", TextView.class);
    // The button is found as a plain View and then cast separately, so the same View can hold the
    // listener; both steps throw if the id is missing or the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btnJugar, "field 'btnJugar' and method 'iniciarJuego'");
    target.btnJugar = Utils.castView(view, R.id.btnJugar, "field 'btnJugar'", Button.class);
    btnJugarView = view;
    // The debouncing listener drops a repeated tap that comes before the previous click has
    // finished being handled, so one quick double tap does not start the game twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.iniciarJuego();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnSalir' and method 'salirJuego'");
    target.btnSalir = Utils.castView(view, R.id.btnExit, "field 'btnSalir'", Button.class);
    btnSalirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.salirJuego();
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.nView = Utils.findRequiredViewAsType(source, R.id.leftDrawer, "field 'nView'", NavigationView.class);
    target.vistaPantallaPrincipal = Utils.findRequiredViewAsType(source, R.id.vistaPantallaPrincipal, "field 'vistaPantallaPrincipal'", VistaPantallaPrincipal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PantallaPrincipal target = this.target;
    // Clearing target first makes a repeated call fail at the check above instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtTitulo = null;
    target.txtRotulo = null;
    target.btnJugar = null;
    target.btnSalir = null;
    target.drawerLayout = null;
    target.nView = null;
    target.vistaPantallaPrincipal = null;

    // Removing the listeners drops the references they hold to the activity, so the buttons no
    // longer keep it reachable.
    btnJugarView.setOnClickListener(null);
    btnJugarView = null;
    btnSalirView.setOnClickListener(null);
    btnSalirView = null;
  }
}
