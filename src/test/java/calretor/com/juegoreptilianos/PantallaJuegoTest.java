/*
 * Plays a PantallaJuego from level 1 and inspects its state through a set of helpers. esperar
 * mixes the two clocks: it advances the main looper in steps and also sleeps in real time. campo
 * reads private fields by name, mostly from the level view, which is the first child of
 * layoutVistaJuego: nave, tierra, listaHilosEnemigos, arrayValdosas and others. Some tests build
 * hunter and shot threads directly against the running view and its SoundPool. Others call the
 * game's callbacks, such as actualizarNivelEscudos and naveDestruida, by hand. The @After method
 * tears down any activity that is still alive.
 */
package calretor.com.juegoreptilianos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo1;
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo2;
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo3;
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo4;
import calretor.com.juegoreptilianos.hilos.HiloDisparo;
import calretor.com.juegoreptilianos.hilos.InterfaceHilosCazas;
import calretor.com.juegoreptilianos.servicios.ServicioMusica;
import calretor.com.juegoreptilianos.vistas.VistaNivel1;
import calretor.com.juegoreptilianos.vistas.VistaNivel2;
import calretor.com.juegoreptilianos.vistas.VistaNivel3;
import calretor.com.juegoreptilianos.vistas.VistaNivel4;
import calretor.com.juegoreptilianos.vistas.VistaNivel5;
import calretor.com.juegoreptilianos.vistas.VistaNivel6;

/**
 * The game screen played from level 1: the launch, the controls, damage and lives, the level
 * changes, the completion screen and pause. Its threads sleep in real time, while the countdown
 * and the animations run on the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallaJuegoTest {

    /**
     * The application gives the string resources, and its shadow records every service started or
     * stopped.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PantallaJuego> controlador;
    private PantallaJuego juego;

    private void abrirJuego() {
        // setup() brings the activity to resumed, and the launch sequence starts from there.
        controlador = Robolectric.buildActivity(PantallaJuego.class).setup();
        juego = controlador.get();
    }

    @After
    public void cerrarJuego() {
        // Skips teardown when the activity is already destroyed. Otherwise pause, stop and destroy
        // run in lifecycle order; the pause test shows that pausing ends the hunter threads.
        if (controlador != null && !juego.isDestroyed()) {
            controlador.pause().stop().destroy();
        }
    }

    /** Runs the main looper, 50 ms of its clock for every 25 ms of real time, until the condition holds. */
    static boolean esperar(BooleanSupplier condicion, long milisegundos) throws InterruptedException {
        // The deadline uses the wall clock, so milisegundos is real time. Each loop advances the
        // looper by 50 ms per 25 ms of sleep, so 30000 allows roughly up to 60 s of looper time.
        long limite = System.currentTimeMillis() + milisegundos;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                return false;
            }
            // Advancing the looper moves the countdown and the animations, while the sleep gives
            // the game threads, which sleep in real time, a chance to move.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return true;
    }

    /** Waits until the launch and the banner are over and play has started. */
    private void esperarPartida() throws InterruptedException {
        // The HUD becomes VISIBLE only when play starts; during the launch and the banner it stays
        // INVISIBLE.
        assertTrue(esperar(() -> juego.layoutHud.getVisibility() == View.VISIBLE, 30000));
    }

    /** Lets the countdown of the level in play run out, then waits for the next level's play. */
    private void repelerOleada(int segundos) throws InterruptedException {
        // Advancing exactly segundos of looper time uses up the level's countdown. After the last
        // level the activity finishes instead, so the banner checks are skipped. Between levels
        // the banner reads wave repelled, and the HUD and the buttons are GONE.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(segundos));
        if (!juego.isFinishing()) {
            assertEquals(app.getString(R.string.txtOleada), juego.txtRotulo1.getText().toString());
            assertEquals(app.getString(R.string.txtRepelida), juego.txtRotulo2.getText().toString());
            assertEquals(View.GONE, juego.layoutHud.getVisibility());
            assertEquals(View.GONE, juego.layoutBtns.getVisibility());
            esperarPartida();
        }
    }

    private View vista() {
        // The level test asserts that layoutVistaJuego has exactly one child, so index 0 is always
        // the current level view.
        return juego.layoutVistaJuego.getChildAt(0);
    }

    static <T> T campo(Object objeto, String nombre) {
        // The generic return type is unchecked, so expecting the wrong type fails with a
        // ClassCastException at the assignment, not inside this method.
        return ReflectionHelpers.getField(objeto, nombre);
    }

    static int imagen(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void tocar(int id, int accion) {
        View boton = juego.findViewById(id);
        // Sends a touch at (1,1) inside the button, with the current uptime as both down time and
        // event time. ACTION_DOWN holds the button and ACTION_UP releases it, so the tests hold a
        // control between two calls.
        boton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), accion, 1, 1, 0));
    }

    private String texto(int id) {
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    @Test
    public void elNivelUnoDespegaMuestraSuRotuloYEmpiezaLaPartida() throws Exception {
        abrirJuego();
        assertTrue(vista() instanceof VistaNivel1);
        Objeto nave = campo(vista(), "nave");
        Objeto tierra = campo(vista(), "tierra");
        // Screen Y grows downward, so before the launch the earth is drawn above the ship; after
        // takeoff its Y reaches or passes the ship's.
        assertTrue(tierra.getPosY() < nave.getPosY());
        assertEquals(View.INVISIBLE, juego.layoutHud.getVisibility());
        assertEquals(View.INVISIBLE, juego.layoutBtns.getVisibility());

        assertTrue(esperar(() -> juego.txtRotulo1.getVisibility() == View.VISIBLE, 30000));
        assertTrue(tierra.getPosY() >= nave.getPosY());
        assertEquals(R.drawable.nave13, imagen(nave.getDrawable()));
        assertEquals(app.getString(R.string.txtOleada1), juego.txtRotulo1.getText().toString());
        assertEquals(app.getString(R.string.txtOleada), juego.txtRotulo2.getText().toString());

        esperarPartida();
        assertEquals(View.INVISIBLE, juego.txtRotulo1.getVisibility());
        assertEquals(View.INVISIBLE, juego.txtRotulo2.getVisibility());
        assertEquals(View.VISIBLE, juego.layoutBtns.getVisibility());
        // Level 1 lasts 150 s. The display reads one less as soon as play starts, then drops by
        // one for each second of looper time: 149, then 148.
        assertEquals("149", texto(R.id.txtCuentaAtras));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("148", texto(R.id.txtCuentaAtras));
        // listaHilosEnemigos holds the hunter threads; level 1 starts three of type 1, and all of
        // them are running.
        List<?> cazas = campo(vista(), "listaHilosEnemigos");
        assertEquals(3, cazas.size());
        for (Object caza : cazas) {
            assertEquals(HiloCaza_Tipo1.class, caza.getClass());
            assertTrue(((Thread) caza).isAlive());
        }
        Intent musica = shadowOf(app).getNextStartedService();
        assertEquals(ServicioMusica.class.getName(), musica.getComponent().getClassName());
        int numCancion = musica.getIntExtra("numCancion", -1);
        // The track for play is chosen between 0 and 3.
        assertTrue(numCancion >= 0 && numCancion <= 3);
    }

    @Test
    public void mantenerIzquierdaODerechaMueveLaNaveDentroDeLaRejilla() throws Exception {
        abrirJuego();
        esperarPartida();
        Objeto nave = campo(vista(), "nave");
        // valdosaLimite_x is the highest column the ship may reach.
        int limite = campo(vista(), "valdosaLimite_x");
        int columna = nave.getPosicionColumna();
        ImageView izquierda = juego.findViewById(R.id.btnIzq);

        tocar(R.id.btnIzq, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.left2, imagen(izquierda.getDrawable()));
        // Holding left swaps the button image and moves the ship one column at a time, drawn with
        // its left-turn sprite.
        assertTrue(esperar(() -> nave.getPosicionColumna() < columna, 1000));
        assertEquals(R.drawable.nave_izq_1, imagen(nave.getDrawable()));
        // Once at column 0, holding for 300 ms more of real time checks that the ship does not go
        // past the edge.
        assertTrue(esperar(() -> nave.getPosicionColumna() == 0, 3000));
        Thread.sleep(300);
        assertEquals(0, nave.getPosicionColumna());
        tocar(R.id.btnIzq, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.left1, imagen(izquierda.getDrawable()));
        // After release the ship returns to its straight sprite, nave13.
        assertTrue(esperar(() -> imagen(nave.getDrawable()) == R.drawable.nave13, 1000));

        tocar(R.id.btnDrch, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.rgh2, imagen(((ImageView) juego.findViewById(R.id.btnDrch)).getDrawable()));
        assertTrue(esperar(() -> nave.getPosicionColumna() == limite, 3000));
        Thread.sleep(300);
        assertEquals(limite, nave.getPosicionColumna());
        tocar(R.id.btnDrch, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.rgh1, imagen(((ImageView) juego.findViewById(R.id.btnDrch)).getDrawable()));
        assertTrue(esperar(() -> imagen(nave.getDrawable()) == R.drawable.nave13, 1000));
        // After the move, the tile at the ship's row and the limit column holds the ship, so the
        // grid follows the ship's position.
        assertEquals(nave, ((Valdosa[][]) campo(vista(), "arrayValdosas"))[nave.getPosicionFila()][limite].getObjetoContenido());
    }

    @Test
    public void elDisparoSubeYDestruyeAlCazaQueEncuentra() throws Exception {
        abrirJuego();
        esperarPartida();
        Objeto nave = campo(vista(), "nave");
        Objeto[] cazas = {campo(vista(), "naveEnemiga1"), campo(vista(), "naveEnemiga2"), campo(vista(), "naveEnemiga3")};
        // A hunter high enough above the ship to be reached.
        Objeto[] blanco = new Objeto[1];
        assertTrue(esperar(() -> {
            for (Objeto caza : cazas) {
                // Hunters already marked eliminar are skipped.
                if (!caza.isEliminar() && caza.getPosicionFila() <= 6) {
                    blanco[0] = caza;
                    return true;
                }
            }
            return false;
        }, 15000));
        Objeto caza = blanco[0];
        // The direction comes from comparing columns; for example, a hunter in column 3 and the
        // ship in column 10 means holding left until the columns match. When they already match,
        // nothing is pressed.
        int id = caza.getPosicionColumna() < nave.getPosicionColumna() ? R.id.btnIzq : R.id.btnDrch;
        if (caza.getPosicionColumna() != nave.getPosicionColumna()) {
            tocar(id, MotionEvent.ACTION_DOWN);
            assertTrue(esperar(() -> nave.getPosicionColumna() == caza.getPosicionColumna(), 3000));
            tocar(id, MotionEvent.ACTION_UP);
        }

        // Pressing fire shows btn2 and releasing shows btn1; the shot uses the first slot of
        // arrayLasers.
        tocar(R.id.btnPush, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.btn2, imagen(((ImageView) juego.findViewById(R.id.btnPush)).getDrawable()));
        tocar(R.id.btnPush, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.btn1, imagen(((ImageView) juego.findViewById(R.id.btnPush)).getDrawable()));
        Objeto laser = ((Objeto[]) campo(vista(), "arrayLasers"))[0];
        // A laser in flight has eliminar false, and it starts in the ship's column.
        assertTrue(esperar(() -> !laser.isEliminar(), 1000));
        assertEquals(nave.getPosicionColumna(), laser.getPosicionColumna());

        // These are the eleven explosion frames; a hunter showing any one of them is being
        // destroyed.
        List<Integer> explosion = Arrays.asList(R.drawable.explosion1, R.drawable.explosion2, R.drawable.explosion3,
                R.drawable.explosion4, R.drawable.explosion5, R.drawable.explosion6, R.drawable.explosion7,
                R.drawable.explosion8, R.drawable.explosion9, R.drawable.explosion10, R.drawable.explosion11);
        // The laser destroys the first hunter it meets in that column.
        Objeto[] destruido = new Objeto[1];
        assertTrue(esperar(() -> {
            for (Objeto otro : cazas) {
                // Hunters with no drawable are skipped because imagen needs a drawable.
                if (otro.getDrawable() != null && explosion.contains(imagen(otro.getDrawable()))) {
                    destruido[0] = otro;
                    return true;
                }
            }
            return false;
        }, 3000));
        // Once the explosion ends, both the hunter and the laser are marked eliminar, and the
        // SoundPool shadow shows that the laser sound and the enemy explosion were played.
        assertTrue(esperar(destruido[0]::isEliminar, 3000));
        assertTrue(laser.isEliminar());
        SoundPool sonidos = campo(juego, "soundPool");
        assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.laser));
        assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.xplosion_enemigo));
    }

    /** On a screen one column wide every hunter comes down onto the ship. */
    @Test
    @Config(qualifiers = "w40dp-h470dp")
    public void losCazasQueAlcanzanLaNaveGastanEscudoYUnaVida() throws Exception {
        // The qualifiers give a screen 40dp wide and 470dp tall.
        abrirJuego();
        esperarPartida();
        Objeto nave = campo(vista(), "nave");
        Objeto escudo = campo(vista(), "escudo");
        List<?> cazas = campo(vista(), "listaHilosEnemigos");
        Object primerCaza = cazas.get(0);

        // Each hunter that reaches the ship takes 20 off the shield: from 100 it drops to 80, the
        // shield sprite appears and the HUD reads " = 80%" in green.
        assertTrue(esperar(() -> nave.getNivelEscudo() < 100, 20000));
        assertEquals(80, nave.getNivelEscudo());
        assertTrue(esperar(() -> !escudo.isEliminar(), 1000));
        assertTrue(esperar(() -> texto(R.id.txtEscudos).equals(" = 80%"), 1000));
        assertEquals(juego.colorVerde, juego.txtEscudos.getCurrentTextColor());

        // The first destroyed ship shows " X 3"; the new ship has a full shield, its straight
        // sprite, and its collision flag cleared.
        assertTrue(esperar(() -> texto(R.id.txtVidas).equals(" X 3"), 60000));
        assertEquals(100, nave.getNivelEscudo());
        assertEquals(" = 100%", texto(R.id.txtEscudos));
        assertEquals(R.drawable.nave13, imagen(nave.getDrawable()));
        assertFalse(nave.isColisionado());
        assertEquals(3, cazas.size());
        // The hunter that struck is replaced by a new thread, so the list still has three entries
        // and no longer holds the first one.
        assertFalse(cazas.contains(primerCaza));
    }

    @Test
    public void cadaOleadaRepelidaLlevaAlSiguienteNivelHastaElJuegoCompletado() throws Exception {
        abrirJuego();
        esperarPartida();
        String[] rotulos = {app.getString(R.string.txtOleada2), app.getString(R.string.txtOleada3),
                app.getString(R.string.txtOleada4), app.getString(R.string.txtOleada5), app.getString(R.string.txtOleada)};
        // segundos gives the countdown lengths of levels 2 to 6; level 1's 150 is the starting
        // value of duracion.
        int[] segundos = {150, 150, 200, 200, 200};
        Class<?>[][] hilos = {
                {HiloCaza_Tipo1.class, HiloCaza_Tipo1.class, HiloCaza_Tipo1.class, HiloCaza_Tipo1.class},
                {HiloCaza_Tipo1.class, HiloCaza_Tipo1.class, HiloCaza_Tipo2.class, HiloCaza_Tipo2.class},
                {HiloCaza_Tipo1.class, HiloCaza_Tipo1.class, HiloCaza_Tipo2.class, HiloCaza_Tipo2.class},
                {HiloCaza_Tipo1.class, HiloCaza_Tipo2.class, HiloCaza_Tipo3.class, HiloCaza_Tipo3.class},
                {HiloCaza_Tipo1.class, HiloCaza_Tipo2.class, HiloCaza_Tipo4.class, HiloCaza_Tipo4.class}};
        // Each row lists, for naveEnemiga1 to naveEnemiga4, the thread class and the tipo. Tipo 21
        // runs on HiloCaza_Tipo2, from level 3 onward.
        int[][] tipos = {{1, 1, 1, 1}, {1, 1, 2, 2}, {1, 1, 21, 21}, {1, 21, 3, 3}, {1, 21, 4, 4}};
        Class<?>[] vistas = {VistaNivel2.class, VistaNivel3.class, VistaNivel4.class, VistaNivel5.class, VistaNivel6.class};
        // duracion is always the length of the level being played, so each pass waits out the
        // previous level before checking the next one.
        int duracion = 150;
        // For example, with nivel 0 the loop waits 150 s, then expects VistaNivel2, the txtOleada2
        // banner and a countdown of 149.
        for (int nivel = 0; nivel < 5; nivel++) {
            repelerOleada(duracion);
            assertEquals(vistas[nivel], vista().getClass());
            assertEquals(1, juego.layoutVistaJuego.getChildCount());
            assertEquals(rotulos[nivel], juego.txtRotulo1.getText().toString());
            duracion = segundos[nivel];
            assertEquals(String.valueOf(duracion - 1), texto(R.id.txtCuentaAtras));
            List<?> cazas = campo(vista(), "listaHilosEnemigos");
            for (int i = 0; i < 4; i++) {
                assertEquals(hilos[nivel][i], cazas.get(i).getClass());
                assertEquals(tipos[nivel][i], ((Objeto) campo(vista(), "naveEnemiga" + (i + 1))).getTipo());
            }
        }
        // On the sixth level the second banner line reads the final wave.
        assertEquals(app.getString(R.string.txtOleadaFinal), juego.txtRotulo2.getText().toString());

        // Waiting out level 6's 200 s opens the completion screen and finishes the game activity.
        repelerOleada(duracion);
        assertEquals(PantallaJuegoCompletado.class.getName(),
                shadowOf(juego).getNextStartedActivity().getComponent().getClassName());
        assertTrue(juego.isFinishing());
    }

    @Test
    public void pausarDetieneCazasCuentaYMusicaYReanudarSigueDondeIba() throws Exception {
        abrirJuego();
        esperarPartida();
        // After 5 s the countdown has moved from 149 to 144.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        String quedan = texto(R.id.txtCuentaAtras);
        List<?> cazas = campo(vista(), "listaHilosEnemigos");
        // The list is copied because the view later refills the same list object with new threads.
        List<Object> antes = new ArrayList<>(cazas);
        // Clearing the records makes the music started by resume the next entry.
        shadowOf(app).clearStartedServices();

        controlador.pause();
        assertEquals(ServicioMusica.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The hunter threads sleep in real time, so the test waits in real time, up to 8 s, for
        // all of them to end.
        assertTrue(esperar(() -> {
            for (Object caza : antes) {
                if (((Thread) caza).isAlive()) {
                    return false;
                }
            }
            return true;
        }, 8000));
        // Five more seconds of looper time while paused leave the countdown unchanged.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(quedan, texto(R.id.txtCuentaAtras));

        controlador.resume();
        shadowOf(getMainLooper()).idle();
        // Resume takes one off at once and one more each second: "144" becomes "143", then "142".
        assertEquals(String.valueOf(Integer.parseInt(quedan) - 1), texto(R.id.txtCuentaAtras));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.valueOf(Integer.parseInt(quedan) - 2), texto(R.id.txtCuentaAtras));
        assertEquals(3, cazas.size());
        for (Object caza : cazas) {
            // A Java Thread cannot be started twice, and resume puts new running threads in the
            // list.
            assertFalse(antes.contains(caza));
            assertTrue(((Thread) caza).isAlive());
        }
        assertEquals(ServicioMusica.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unaPausaAntesDeAcabarElRotuloDejaLaPartidaParaLaReanudacion() throws Exception {
        abrirJuego();
        assertTrue(esperar(() -> juego.txtRotulo1.getVisibility() == View.VISIBLE, 30000));
        // The pause comes while the banner shows, before play has started.
        controlador.pause();
        shadowOf(app).clearStartedServices();

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The HUD is visible, but the countdown is empty, there are no hunters and no music, so
        // play has not started.
        assertEquals(View.VISIBLE, juego.layoutHud.getVisibility());
        assertEquals("", texto(R.id.txtCuentaAtras));
        assertTrue(((List<?>) campo(vista(), "listaHilosEnemigos")).isEmpty());
        assertEquals(null, shadowOf(app).getNextStartedService());

        controlador.resume();
        shadowOf(getMainLooper()).idle();
        // Resume starts play from its beginning: 149, three hunters and the music.
        assertEquals("149", texto(R.id.txtCuentaAtras));
        assertEquals(3, ((List<?>) campo(vista(), "listaHilosEnemigos")).size());
        assertEquals(ServicioMusica.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unaPausaYUnaVueltaDuranteElRotuloDejanQueLaPartidaEmpiece() throws Exception {
        abrirJuego();
        assertTrue(esperar(() -> juego.txtRotulo1.getVisibility() == View.VISIBLE, 30000));
        // A pause resumed at once still lets the pending start of play go ahead.
        controlador.pause().resume();

        esperarPartida();
        assertEquals("149", texto(R.id.txtCuentaAtras));
        assertEquals(3, ((List<?>) campo(vista(), "listaHilosEnemigos")).size());
    }

    /** On a screen more than twice as wide as it is tall, every level puts the ship mid-grid. */
    @Test
    public void enUnaPantallaMuyAnchaCadaNivelUsaTodasLasColumnas() throws Exception {
        abrirJuego();
        Class<?>[] vistas = {VistaNivel1.class, VistaNivel2.class, VistaNivel3.class, VistaNivel4.class, VistaNivel5.class, VistaNivel6.class};
        for (Class<?> clase : vistas) {
            // Each level view is built through its (Context, AttributeSet) constructor, with the
            // game as context and no attributes.
            View vista = (View) clase.getConstructor(Context.class, AttributeSet.class).newInstance(juego, null);
            // A 1000 by 400 layout gives a width 2.5 times the height.
            vista.layout(0, 0, 1000, 400);
            ((InterfaceVistaJuego) vista).detenerHilos();
            Valdosa[][] valdosas = campo(vista, "arrayValdosas");
            // The limit is 38, and the ship sits in column 19, half of 38; the earth is as wide as
            // the X of the tile in column 39.
            assertEquals(38, (int) campo(vista, "valdosaLimite_x"));
            assertEquals(19, ((Objeto) campo(vista, "nave")).getPosicionColumna());
            assertEquals(valdosas[0][39].getPosX(), ((Objeto) campo(vista, "tierra")).getAncho());
        }
    }

    @Test
    public void cambiarLaVelocidadDeUnCazaCambiaLaSuyaYNoLaDeLaNave() {
        abrirJuego();
        Objeto nave = campo(vista(), "nave");
        Objeto alarma = campo(vista(), "fondoAlarma");
        Valdosa[][] valdosas = campo(vista(), "arrayValdosas");
        SoundPool sonidos = campo(juego, "soundPool");
        int velocidadNave = nave.getVelocidad();
        // The threads are built but never started, so only setVelocidad is exercised.
        Objeto[] cazas = {new Objeto(), new Objeto(), new Objeto()};
        InterfaceHilosCazas[] hilos = {
                new HiloCaza_Tipo1(juego, nave, cazas[0], alarma, valdosas, 5, 15, 180, sonidos, 0, false),
                new HiloCaza_Tipo2(juego, nave, cazas[1], alarma, valdosas, 5, 15, 240, sonidos, 0, false),
                new HiloCaza_Tipo4(juego, nave, cazas[2], alarma, valdosas, campo(vista(), "arrayLasers"), 5, 15, 330, sonidos, 0, false)};
        for (int i = 0; i < hilos.length; i++) {
            // setVelocidad(90) sets each thread's own velocidad field, whatever its type.
            hilos[i].setVelocidad(90);
            assertEquals(90, (int) campo(hilos[i], "velocidad"));
            // Types 2 and 4 read their step delay from the enemy itself.
            if (i > 0) {
                assertEquals(90, cazas[i].getVelocidad());
            }
        }
        assertEquals(velocidadNave, nave.getVelocidad());
    }

    @Test
    public void elColorDelEscudoVaDeVerdeAAmarilloYARojoYNuncaBajaDeCero() {
        abrirJuego();
        Objeto nave = new Objeto();
        // Above 60 the text is green, from 31 to 60 yellow, and 30 or less red. A negative level
        // shows as " = 0%", so -20 reads " = 0%" in red.
        int[] niveles = {61, 60, 31, 30, 0, -20};
        String[] textos = {" = 61%", " = 60%", " = 31%", " = 30%", " = 0%", " = 0%"};
        int[] colores = {juego.colorVerde, juego.colorAmarillo, juego.colorAmarillo, juego.colorRojo, juego.colorRojo, juego.colorRojo};
        for (int i = 0; i < niveles.length; i++) {
            nave.setNivelEscudo(niveles[i]);
            juego.actualizarNivelEscudos(nave);
            assertEquals(textos[i], texto(R.id.txtEscudos));
            assertEquals(colores[i], juego.txtEscudos.getCurrentTextColor());
        }
    }

    @Test
    public void cadaNaveDestruidaGastaUnaVidaYSinVidasEsElFinDelJuego() throws Exception {
        abrirJuego();
        esperarPartida();
        Objeto nave = campo(vista(), "nave");
        // Four destructions bring the lives through 3, 2, 1 and 0. Each resets the shield to 100
        // and clears the collision; the lives text is green while lives remain and red at 0.
        for (int vidas = 3; vidas >= 0; vidas--) {
            nave.setNivelEscudo(-20);
            nave.setColisionado(true);
            juego.naveDestruida(nave);
            assertEquals(" X " + vidas, texto(R.id.txtVidas));
            assertEquals(vidas > 0 ? juego.colorVerde : juego.colorRojo, juego.txtVidas.getCurrentTextColor());
            assertEquals(100, nave.getNivelEscudo());
            assertFalse(nave.isColisionado());
            assertEquals(" = 100%", texto(R.id.txtEscudos));
        }
        List<?> cazas = campo(vista(), "listaHilosEnemigos");
        shadowOf(app).clearStartedServices();

        // A destruction with no lives left ends the game: the GAME OVER banner, no HUD or buttons,
        // the ship marked eliminar and the music stopped.
        juego.naveDestruida(nave);
        assertEquals("GAME", juego.txtRotulo1.getText().toString());
        assertEquals("OVER", juego.txtRotulo2.getText().toString());
        assertEquals(View.VISIBLE, juego.txtRotulo1.getVisibility());
        assertEquals(View.GONE, juego.layoutHud.getVisibility());
        assertEquals(View.GONE, juego.layoutBtns.getVisibility());
        assertTrue(nave.isEliminar());
        assertEquals(ServicioMusica.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        String cuenta = texto(R.id.txtCuentaAtras);
        // Leaving the Game Over screen and coming back starts nothing again.
        controlador.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(cuenta, texto(R.id.txtCuentaAtras));
        assertEquals(null, shadowOf(app).getNextStartedService());
        // The run field of each hunter thread from the list taken before the game ended is false.
        for (Object caza : cazas) {
            assertFalse((Boolean) campo(caza, "run"));
        }
    }

    /** Fires one laser of the player's from the ship at an enemy set on the tile five rows above it. */
    private void dispararA(Objeto enemigo) throws InterruptedException {
        Objeto nave = campo(vista(), "nave");
        Valdosa[][] valdosas = campo(vista(), "arrayValdosas");
        // The ship's row must be at least 5, or this index falls outside the grid.
        Valdosa valdosa = valdosas[nave.getPosicionFila() - 5][nave.getPosicionColumna()];
        enemigo.setPosicionFila(nave.getPosicionFila() - 5);
        enemigo.setPosicionColumna(nave.getPosicionColumna());
        valdosa.setObjetoContenido(enemigo);
        Objeto laser = new Objeto();
        laser.setEliminar(true);
        HiloDisparo disparo = new HiloDisparo(juego, nave, laser, valdosas, campo(juego, "soundPool"), 0, false);
        disparo.start();
        // join lets the shot thread run to its end before the tile is cleared and the main looper
        // drains what the thread posted.
        disparo.join();
        valdosa.setObjetoContenido(null);
        shadowOf(getMainLooper()).idle();
    }

    private static Objeto enemigo(int tipo, int escudo) {
        Objeto enemigo = new Objeto();
        enemigo.setTipo(tipo);
        enemigo.setNivelEscudo(escudo);
        return enemigo;
    }

    @Test
    public void elCazaDeTipoDosAguantaTresImpactosYCambiaDeImagen() throws Exception {
        abrirJuego();
        // A type 2 hunter with shield 100 and speed 240: the first hit leaves 50, speed 100 and
        // the image caza2_2; the second shows caza2_3; the third marks it colisionado.
        Objeto caza = enemigo(2, 100);
        caza.setVelocidad(240);

        dispararA(caza);
        assertEquals(50, caza.getNivelEscudo());
        assertEquals(100, caza.getVelocidad());
        assertEquals(R.drawable.caza2_2, imagen(caza.getDrawable()));
        assertFalse(caza.isColisionado());
        dispararA(caza);
        assertEquals(R.drawable.caza2_3, imagen(caza.getDrawable()));
        assertFalse(caza.isColisionado());
        dispararA(caza);
        assertTrue(caza.isColisionado());

        // A type with no rule lets the laser through.
        Objeto otro = enemigo(7, 100);
        dispararA(otro);
        assertEquals(100, otro.getNivelEscudo());
        assertFalse(otro.isColisionado());
    }

    @Test
    public void losCazasQueDisparanAlSerAlcanzadosQuitanVeinteDeEscudo() throws Exception {
        abrirJuego();
        esperarPartida();
        for (int nivel = 1; nivel < 4; nivel++) {
            // Levels 1, 2 and 3 each last 150 s, so three waves bring the game to level 4.
            repelerOleada(150);
        }
        assertTrue(vista() instanceof VistaNivel4);
        juego.detenerHilos();
        Objeto nave = campo(vista(), "nave");
        // Type 21 fires when destroyed, type 3 whenever hit, type 4 only while it survives.
        Objeto[] enemigos = {enemigo(21, 0), enemigo(3, 50), enemigo(4, 50), enemigo(4, 0), enemigo(21, 100)};
        // disparan follows enemigos: type 21 at 0 is destroyed, types 3 at 50 and 4 at 50 are hit,
        // so these fire; type 4 at 0 and type 21 at 100 do not.
        boolean[] disparan = {true, true, true, false, false};
        for (int i = 0; i < enemigos.length; i++) {
            // The shield is reset to 100 on each pass, so a shot that lands reads exactly 80.
            nave.setNivelEscudo(100);
            dispararA(enemigos[i]);
            if (disparan[i]) {
                assertTrue(esperar(() -> nave.getNivelEscudo() == 80, 3000));
                assertTrue(esperar(() -> texto(R.id.txtEscudos).equals(" = 80%"), 1000));
            } else {
                // When no shot is expected, a fixed 1.5 s of real time passes and the shield must
                // still be 100.
                Thread.sleep(1500);
                assertEquals(100, nave.getNivelEscudo());
            }
            // The shield sprite ends hidden before the next pass.
            assertTrue(esperar(() -> ((Objeto) campo(vista(), "escudo")).isEliminar(), 2000));
        }

        // An enemy laser passes over a ship that is already exploding.
        nave.setNivelEscudo(100);
        nave.setColisionado(true);
        dispararA(enemigos[0]);
        Thread.sleep(1500);
        assertEquals(100, nave.getNivelEscudo());
    }

    @Test
    public void elCazaQueLlegaAbajoSinChocarQuitaCincoYEnciendeLaAlarma() throws Exception {
        abrirJuego();
        Objeto nave = campo(vista(), "nave");
        Objeto alarma = campo(vista(), "fondoAlarma");
        // A type 1 hunter with shield 0 and the ship's size.
        Objeto caza = enemigo(1, 0);
        caza.setAncho(nave.getAncho());
        caza.setAlto(nave.getAlto());
        // Columns left of the ship's only, down to row 4.
        HiloCaza_Tipo1 hilo = new HiloCaza_Tipo1(juego, nave, caza, alarma, campo(vista(), "arrayValdosas"),
                nave.getPosicionColumna() - 1, 4, 20, campo(juego, "soundPool"), 0, false);
        hilo.start();
        // The alarm may show only briefly, so the loop polls every millisecond and alarmaVista
        // records whether it was ever visible.
        boolean alarmaVista = false;
        long limite = System.currentTimeMillis() + 10000;
        // The loop stops when the shield first changes, or after 10 s of real time.
        while (nave.getNivelEscudo() == 100 && System.currentTimeMillis() < limite) {
            alarmaVista |= !alarma.isEliminar();
            Thread.sleep(1);
        }
        hilo.detenerHilo();
        assertTrue(alarmaVista);
        // A hunter that reaches the bottom without hitting the ship costs 5: the shield goes from
        // 100 to 95, and the HUD reads " = 95%".
        assertEquals(95, nave.getNivelEscudo());
        assertTrue(esperar(() -> texto(R.id.txtEscudos).equals(" = 95%"), 1000));
        // join after detenerHilo waits for the thread to end before teardown.
        hilo.join();
    }
}
