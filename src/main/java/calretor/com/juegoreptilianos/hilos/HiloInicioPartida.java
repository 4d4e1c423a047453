/*
 * Runs the launch sequence of a match on a worker thread. While tierra's Y is below the ship's Y,
 * it loops the engine sound and flame frames and raises tierra's Y in steps. Then it stops the
 * loop sound, plays a one-shot engine-off sound, hides the flame, plays 13 ship frames and asks
 * the PantallaJuego activity to start the game on the UI thread. Every change to the shared Objeto
 * instances is followed by a redraw posted to the UI thread, and the sleeps set the pace.
 * detenerHilo cuts both loops short, and the sound pool is released when run returns.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

public class HiloInicioPartida extends Thread {

    /**
     * Set only by detenerHilo; volatile so that a write from another thread is seen by the loop
     * checks in run.
     */
    private volatile boolean run;

    private Activity activity;
    private PantallaJuego pantallaJuego;

    /**
     * Read once in the constructor from the default preferences under the key "sonido", true when
     * missing; when false nothing is played, but both samples are still loaded.
     */
    private boolean sonido;

    private Objeto nave; // Nave de los protagonistas.
    private Objeto motor;
    private Objeto tierra;
    private Valdosa arrayValdosas[][];

    /**
     * The pool holds up to three streams. idMotorOn and idMotorOff are sample ids from load, and
     * idStreamMotor is the stream id returned by play, which stop needs later.
     */
    private SoundPool soundPool;
    private int idMotorOn;
    private int idMotorOff;
    private int idStreamMotor;

    /**
     * activity must be a PantallaJuego, or the cast throws ClassCastException before any sound is
     * loaded.
     */
    public HiloInicioPartida(Activity activity, Objeto nave, Objeto motor, Objeto tierra, Valdosa arrayValdosas[][]) {
        this.activity = activity;
        this.pantallaJuego = (PantallaJuego) activity;
        this.nave = nave;
        this.motor = motor;
        this.tierra = tierra;
        this.arrayValdosas = arrayValdosas;

        run = true;
        // Cargar sonidos
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder audioBuilder = new AudioAttributes.Builder();
            audioBuilder.setUsage(AudioAttributes.USAGE_GAME);
            audioBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);

            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder.setMaxStreams(3);
            soundPoolBuilder.setAudioAttributes(audioBuilder.build());

            soundPool = soundPoolBuilder.build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        // load returns a sample id at once and decodes the sound in the background.
        idMotorOn = soundPool.load(activity, R.raw.motor_on, 0);
        idMotorOff = soundPool.load(activity, R.raw.motor_off, 0);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        sonido = sharedPreferences.getBoolean("sonido", true);
    } // Fin constructor

    @Override
    public void run() {
        // Thread.run does nothing here, because no Runnable was passed to the Thread constructor.
        super.run();
        try {
            // A loop count of -1 repeats motor_on until stop is called with the returned stream
            // id.
            if (sonido)
                idStreamMotor = soundPool.play(idMotorOn, 1, 1, 1, -1, 0);
            int iTransformarNave = 0;
            // iMoverPlaneta is checked before it is incremented, so the first shift comes on the
            // 10th pass and later ones every 9th pass after the reset (passes 10, 19, 28...). Each
            // pass also spends at least 65 ms in mostrarMotores.
            int iMoverPlaneta = 0;
            // Mover en nivel de tierra
            while (run && tierra.getPosY() < nave.getPosY()) {
                // Mover tierra
                if (iMoverPlaneta == 9) {
                    // Each shift adds a tenth of the ship's height to tierra's Y: with a height of
                    // 200 a shift is 20, so closing a gap of 400 takes 20 shifts.
                    tierra.setPosY(tierra.getPosY() + nave.getAlto() / 10);
                    iMoverPlaneta = 0;
                }
                mostrarMotores();
                iMoverPlaneta++;
            } // FIn de movimiento
            // Runs even when detenerHilo ended the loop early: the looping stream is stopped, then
            // motor_off plays once (loop count 0).
            if (sonido) {
                soundPool.stop(idStreamMotor);
                soundPool.play(idMotorOff, 1, 1, 1, 0, 0);
            }
            // The flame object is flagged for removal and redrawn before the transformation
            // starts, with a 40 ms pause after it.
            motor.setEliminar(true); // Eliminar animación de motores.
            actualizarVista();
            sleep(40);

            // Mostrar transformación de nave
            while (run && iTransformarNave < 13) {
                transformarNave(iTransformarNave);
                ++iTransformarNave;
                actualizarVista();
                sleep(150);
            } // Fin de trasnformación.

            // Reached after both loops, even when detenerHilo ended them early. An
            // InterruptedException from any sleep skips this and goes straight to the finally
            // block.
            iniciarPartida();
        } catch (InterruptedException i) {
            i.printStackTrace();
        } finally {
            // Each launch builds its own pool, so its samples are freed when the sequence ends.
            soundPool.release();
        }
    } // Fin metodo run

    /**
     * Only clears the flag; the thread leaves its loop at the next check, after the current frame
     * batch and sleep.
     */
    public void detenerHilo(){
        this.run = false;
    }

    /**
     * Posts the redraw to the UI thread and returns at once, so the worker never waits for
     * drawing; the following sleep gives the frame time to appear.
     */
    private void actualizarVista() {
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarVista();
            }
        });
    }

    // Una vez terminado el viaje de la nave el usuario podrá acceder a la pantalla de la partida
    private void iniciarPartida() {
        // Posted the same way as the redraws, so comenzarJuego runs on the UI thread after the
        // redraws already queued.
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.comenzarJuego();
            }
        });
    }

    /**
     * Steps the flame through motor1..motor13, one redraw and a 5 ms sleep per frame, so one call
     * takes at least 65 ms; an interrupt during a sleep propagates to run.
     */
    private void mostrarMotores() throws InterruptedException {
        for (int i = 0; i < 13; i++) {
            switch (i) {
                case 0:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor1));
                    break;
                case 1:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor2));
                    break;
                case 2:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor3));
                    break;
                case 3:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor4));
                    break;
                case 4:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor5));
                    break;
                case 5:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor6));
                    break;
                case 6:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor7));
                    break;
                case 7:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor8));
                    break;
                case 8:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor9));
                    break;
                case 9:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor10));
                    break;
                case 10:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor11));
                    break;
                case 11:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor12));
                    break;
                case 12:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor13));
                    break;
                case 13:
                    motor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.motor14));
                    break;
            }
            actualizarVista();
            sleep(5);
        }
    }

    /**
     * Maps frame index 0..12 to nave1..nave13; any other value leaves the current drawable
     * unchanged.
     */
    private void transformarNave(int i) {
        switch (i) {
            case 0:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave1));
                break;
            case 1:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave2));
                break;
            case 2:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave3));
                break;
            case 3:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave4));
                break;
            case 4:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave5));
                break;
            case 5:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave6));
                break;
            case 6:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave7));
                break;
            case 7:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave8));
                break;
            case 8:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave9));
                break;
            case 9:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave10));
                break;
            case 10:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave11));
                break;
            case 11:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave12));
                break;
            case 12:
                nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave13));
                break;
        }
    }
} // Fin clase
