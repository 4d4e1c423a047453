/*
 * Drives the main menu activity under Robolectric, building it through its whole start-up and then
 * checking its views, the services and activities it starts or stops, and its saved preferences.
 * The helpers wrap the main-looper shadow: idle runs posted work, pulsar clicks and then idles,
 * and elegir opens the drawer, fires an item and lets the closing slide finish through
 * asentarDrawer. Several tests read private fields of the game's views through
 * PantallaJuegoTest.campo and poll with PantallaJuegoTest.esperar. Service intents come from
 * queues on the application shadow, so a test that checks a later start first drains the one made
 * on resume. Preferences written in a test stay for the rest of it, so a second menu opened later
 * shows the saved title.
 */
package calretor.com.juegoreptilianos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.servicios.ServicioMusica;
import calretor.com.juegoreptilianos.vistas.VistaPantallaPrincipal;

/**
 * The main menu: its title animation and ship, its music, the drawer's three items, Back, Play
 * and Exit.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest {

    /**
     * The shared application: its shadow queues the services started and stopped, and its default
     * preferences hold the sonido and musica flags the menu reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, postCreate and resume, so any music service started on resume is
     * already queued when this returns.
     */
    private ActivityController<PantallaPrincipal> abrirMenu() {
        return Robolectric.buildActivity(PantallaPrincipal.class).setup();
    }

    private static void idle() {
        // Runs only tasks that are already due; delayed tasks wait for idleFor.
        shadowOf(getMainLooper()).idle();
    }

    private Intent siguienteServicioIniciado() {
        // Takes the oldest queued start, or null when none is left, so each call uses up one
        // entry.
        return shadowOf(app).getNextStartedService();
    }

    private Intent siguienteServicioParado() {
        return shadowOf(app).getNextStoppedService();
    }

    private static String titulo(PantallaPrincipal menu, int id) {
        // toString drops the title's spans, so it can be compared with a plain string resource.
        return menu.nView.getMenu().findItem(id).getTitle().toString();
    }

    /** ButterKnife takes a click only after its own post from the previous one has run. */
    private static void pulsar(View vista) {
        vista.performClick();
        idle();
    }

    /** Lets the drawer slide for a second, then draws it once, as a display's next frame would. */
    private static void asentarDrawer(PantallaPrincipal menu) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.drawerLayout.computeScroll();
        idle();
    }

    private static void elegir(PantallaPrincipal menu, int id) {
        // Opening without animation leaves the drawer open at once, so the item's handler, which
        // closes it, starts a real slide.
        menu.drawerLayout.openDrawer(menu.nView, false);
        // performIdentifierAction sends the item to the navigation view's selection listener as a
        // tap would, with flags 0.
        menu.nView.getMenu().performIdentifierAction(id, 0);
        asentarDrawer(menu);
    }

    @Test
    public void elTituloAnimadoLanzaLaNaveQueDisparaYSale() throws Exception {
        PantallaPrincipal menu = abrirMenu().get();
        assertEquals(menu.getString(R.string.titPantallaPrincipal), menu.txtTitulo.getText().toString());

        // Two seconds of looper time let the title animation's delayed steps run before the ship
        // is watched.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        VistaPantallaPrincipal vista = menu.vistaPantallaPrincipal;
        // campo reads a private field of the view by reflection.
        Objeto nave = PantallaJuegoTest.campo(vista, "nave");
        Objeto motor = PantallaJuegoTest.campo(vista, "motor");
        Objeto laser = PantallaJuegoTest.campo(vista, "laser");
        // The wait runs on the wall clock, idling the main looper every 50 ms so posted work runs,
        // and stops after 30 seconds even if the ship is never marked.
        long limite = System.currentTimeMillis() + 30000;
        while (!nave.isEliminar() && System.currentTimeMillis() < limite) {
            idle();
            Thread.sleep(50);
        }
        // If the limit ran out first, this assertion fails instead of the test hanging.
        assertTrue(nave.isEliminar());
        assertTrue(motor.isEliminar());
        // -4 is the row at which the ship is marked for removal, so a change to its path changes
        // this value.
        assertEquals(-4, nave.getPosicionFila());
        // The laser was given an image, so it was fired, and it too has been marked for removal.
        assertNotNull(laser.getDrawable());
        assertTrue(laser.isEliminar());
    }

    @Test
    public void conMusicaSuenaLaCancionUnoMientrasElMenuEstaDelante() {
        ActivityController<PantallaPrincipal> controlador = abrirMenu();
        // With the default preferences, resuming the menu starts the music service with track 1.
        Intent iniciado = siguienteServicioIniciado();
        assertEquals(ServicioMusica.class.getName(), iniciado.getComponent().getClassName());
        assertEquals(1, iniciado.getIntExtra("numCancion", -1));

        // Pausing the menu stops the service, so the music plays only while the menu is in front.
        controlador.pause();
        assertEquals(ServicioMusica.class.getName(), siguienteServicioParado().getComponent().getClassName());
    }

    @Test
    public void conLaMusicaApagadaNingunServicioSuenaNiSePara() {
        // commit writes the value at once, before the menu is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("musica", false).commit();
        ActivityController<PantallaPrincipal> controlador = abrirMenu();
        // With the music off, the drawer item already shows the alternate title when the menu
        // opens.
        assertEquals(app.getString(R.string.drawe_opc2_1), titulo(controlador.get(), R.id.drawer_musica));
        controlador.pause();
        // Both queues are empty: no start on resume and no stop on pause.
        assertNull(siguienteServicioIniciado());
        assertNull(siguienteServicioParado());
    }

    @Test
    public void elSonidoDelDrawerCambiaLaPreferenciaYElTitulo() throws Exception {
        PantallaPrincipal menu = abrirMenu().get();
        assertEquals(menu.getString(R.string.drawe_opc1), titulo(menu, R.id.drawer_sonido));

        elegir(menu, R.id.drawer_sonido);

        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sonido", true));
        assertEquals(menu.getString(R.string.drawe_opc1_1), titulo(menu, R.id.drawer_sonido));
        assertFalse(menu.drawerLayout.isDrawerOpen(menu.nView));
        Menu items = menu.nView.getMenu();
        // Each of the first three items must carry typeface spans; the last one found is applied
        // to a fresh paint and has to set a typeface.
        for (int i = 0; i < 3; i++) {
            Spanned titulo = (Spanned) items.getItem(i).getTitle();
            CustomTypefaceSpan[] fuentes = titulo.getSpans(0, titulo.length(), CustomTypefaceSpan.class);
            TextPaint pintura = new TextPaint();
            fuentes[fuentes.length - 1].updateDrawState(pintura);
            assertNotNull(pintura.getTypeface());
        }
        // The menu opened again shows the saved value, and the game opened from Play fires in silence.
        assertEquals(menu.getString(R.string.drawe_opc1_1), titulo(abrirMenu().get(), R.id.drawer_sonido));
        // Play starts the game; its intent is passed to a new controller so the game runs with the
        // saved preferences.
        pulsar(menu.btnJugar);
        ActivityController<PantallaJuego> juego =
                Robolectric.buildActivity(PantallaJuego.class, shadowOf(menu).getNextStartedActivity()).setup();
        // One ACTION_DOWN at (1,1) on the push button fires a shot.
        juego.get().findViewById(R.id.btnPush).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Objeto laser = ((Objeto[]) PantallaJuegoTest.campo(juego.get().layoutVistaJuego.getChildAt(0), "arrayLasers"))[0];
        // esperar polls for up to 2000 ms until the first laser is live.
        assertTrue(PantallaJuegoTest.esperar(() -> !laser.isEliminar(), 2000));
        SoundPool sonidos = PantallaJuegoTest.campo(juego.get(), "soundPool");
        // With sonido off, the shot plays no sound.
        assertFalse(shadowOf(sonidos).wasResourcePlayed(R.raw.laser));
        // Takes the game through pause, stop and destroy before the menu is used again.
        juego.pause().stop().destroy();

        // Choosing the item a second time sets the preference back to true and restores the first
        // title.
        elegir(menu, R.id.drawer_sonido);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sonido", false));
        assertEquals(menu.getString(R.string.drawe_opc1), titulo(menu, R.id.drawer_sonido));
    }

    @Test
    public void laMusicaDelDrawerCambiaLaPreferenciaElServicioYElTitulo() {
        PantallaPrincipal menu = abrirMenu().get();
        // Drains the start made on resume, so the start checked later is the one caused by the
        // drawer.
        siguienteServicioIniciado();

        elegir(menu, R.id.drawer_musica);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("musica", true));
        assertEquals(menu.getString(R.string.drawe_opc2_1), titulo(menu, R.id.drawer_musica));
        // Turning the music off stops the service at once, without waiting for a pause.
        assertEquals(ServicioMusica.class.getName(), siguienteServicioParado().getComponent().getClassName());

        elegir(menu, R.id.drawer_musica);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("musica", false));
        assertEquals(menu.getString(R.string.drawe_opc2), titulo(menu, R.id.drawer_musica));
        // Turning it on again starts track 1 once more.
        assertEquals(1, siguienteServicioIniciado().getIntExtra("numCancion", -1));
    }

    @Test
    public void laInformacionDelDrawerAbreSuPantallaYVuelveAlMenu() {
        PantallaPrincipal menu = abrirMenu().get();
        elegir(menu, R.id.drawer_info);
        Intent abierta = shadowOf(menu).getNextStartedActivity();
        assertEquals(PantallaInfo.class.getName(), abierta.getComponent().getClassName());

        PantallaInfo info = Robolectric.buildActivity(PantallaInfo.class, abierta).setup().get();
        assertEquals(info.getString(R.string.titPantallaInfo),
                ((TextView) info.findViewById(R.id.txtTituloToolbarInfo)).getText().toString());

        // Tapping the policies text starts an ACTION_VIEW intent for the policy page.
        pulsar(info.findViewById(R.id.txtPoliticas));
        Intent politicas = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, politicas.getAction());
        assertEquals(Uri.parse("https://app-docs.example/defense_policy.html"), politicas.getData());

        // The up arrow is taken, and leads up to the menu as the manifest names it.
        assertTrue(shadowOf(info).clickMenuItem(android.R.id.home));
        assertEquals(PantallaPrincipal.class.getName(),
                info.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void atrasCierraElDrawerAbiertoYSinoTerminaElMenu() {
        PantallaPrincipal menu = abrirMenu().get();
        menu.drawerLayout.openDrawer(menu.nView, false);

        // The first Back closes the open drawer and is consumed there, so the menu keeps running.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        asentarDrawer(menu);
        assertFalse(menu.drawerLayout.isDrawerOpen(menu.nView));
        assertFalse(menu.isFinishing());

        // With the drawer closed, Back finishes the menu.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void jugarParaLaMusicaYAbreLaPartidaYSalirTermina() {
        PantallaPrincipal menu = abrirMenu().get();
        siguienteServicioIniciado();
        pulsar(menu.btnJugar);
        // Play stops the music before it opens the game.
        assertEquals(ServicioMusica.class.getName(), siguienteServicioParado().getComponent().getClassName());
        assertEquals(PantallaJuego.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Play started exactly one activity, so the queue is now empty.
        assertNull(shadowOf(menu).getNextStartedActivity());

        pulsar(menu.btnSalir);
        assertTrue(menu.isFinishing());
    }
}
