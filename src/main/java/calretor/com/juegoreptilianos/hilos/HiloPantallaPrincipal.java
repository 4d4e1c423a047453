/*
 * Animates the ship climbing on the main screen on a worker thread. The ship rises half its height
 * per step and leaves a row every second step, with the engine kept under it and cycled through
 * its flame frames. On reaching row valdosaLimite_y - 4 it transforms, fires the laser up the
 * column twice and transforms back. When its row reaches -4, the ship and engine are flagged for
 * removal. All drawing goes through redraws posted to the PantallaPrincipal activity, and the
 * sleeps set the pace.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaPrincipal;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

public class HiloPantallaPrincipal extends Thread {

    /**
     * Sets where the ship stops to shoot: the transformation and shots happen at row
     * valdosaLimite_y - 4.
     */
    private int valdosaLimite_y;
    private Activity activity;
    private PantallaPrincipal pantallaPrincipal;

    private Objeto nave; // Nave de los protagonistas.
    private Objeto motor;
    /**
     * Reused for both shots: realizarDisparo sizes, places and shows it each time and hides it
     * when done.
     */
    private Objeto laser;
    private Valdosa arrayValdosas[][];

    public HiloPantallaPrincipal(Activity activity, Objeto nave, Objeto motor, Objeto laser, Valdosa arrayValdosas[][], int valdosaLimite_y) {
        this.activity = activity;
        this.nave = nave;
        this.motor = motor;
        this.laser = laser; // Laser de la nave
        this.arrayValdosas = arrayValdosas;
        this.valdosaLimite_y = valdosaLimite_y;
        pantallaPrincipal = (PantallaPrincipal) activity;
    }

    /**
     * Has no stop flag: the climb runs until row -4 unless an interrupt ends it, in which case the
     * ship and engine stay shown.
     */
    public void run() {
        super.run();
        try {
            // iVuelta alternates 0 and 1, so two half-height steps make one row. Example: height
            // 100, Y 800, row 8 go to Y 750 in row 8, then Y 700 in row 7.
            int iVuelta = 0;
            // Ends at row -4, four rows above row 0.
            while (nave.getPosicionFila() > -4) {
                if (iVuelta == 0) {
                    nave.setPosY(nave.getPosY() - nave.getAlto() / 2);
                    // Keeps the engine right under the ship: its Y is the ship's Y plus the ship's
                    // height.
                    motor.setPosY(nave.getPosY() + nave.getAlto());
                    iVuelta++;
                } else {
                    nave.setPosY(nave.getPosY() - nave.getAlto() / 2);
                    motor.setPosY(nave.getPosY() + nave.getAlto());
                    nave.setPosicionFila(nave.getPosicionFila() - 1);
                    iVuelta = 0;
                }
                // Requiring iVuelta == 0 fires this only on the step that just changed the row, so
                // it runs once: with valdosaLimite_y 10 it happens as the ship enters row 6. The
                // stop lasts about 1.8 s + 0.5 s + two shots + 0.1 s + 0.5 s + 2 s.
                if (nave.getPosicionFila() == valdosaLimite_y - 4 && iVuelta == 0) {
                    transformarNave();
                    sleep(500);
                    realizarDisparo();
                    sleep(100);
                    realizarDisparo();
                    sleep(500);
                    destransformarNave();
                    mostrarMotores();
                    sleep(40);
                } else {
                    mostrarMotores();
                    sleep(40);
                }
            }
            // Flagged and redrawn once; the laser is already hidden by the end of its last shot.
            nave.setEliminar(true);
            motor.setEliminar(true);
            actualizarVista();
        } catch (InterruptedException i) {
            i.printStackTrace();
        }
    } // Fin metodo run

    private void actualizarVista(){
        pantallaPrincipal.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaPrincipal.actualizarVista();
            }
        });
    }

    /**
     * Steps the flame through motor1..motor13, one redraw and a 5 ms sleep per frame, at least 65
     * ms per call.
     */
    private void mostrarMotores() throws InterruptedException{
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
     * Hides the engine, then plays nave1..nave13 at 140 ms per frame, about 1.8 s. The engine
     * stays hidden until destransformarNave finishes.
     */
    private void transformarNave() throws InterruptedException{
        motor.setEliminar(true);
        for (int i = 0; i < 13; i++) {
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
            actualizarVista();
            sleep(140);
        }

    }

    /**
     * Counts from 13 down to 0, 14 steps of 140 ms (about 2 s), so the frames run back from nave13
     * to nave1. The engine is shown again only after the last step.
     */
    private void destransformarNave() throws InterruptedException{
        motor.setEliminar(true);
        for (int i = 13; i >=0; i--) {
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
            actualizarVista();
            sleep(140);
        }
        motor.setEliminar(false);
    }

    /**
     * Needs the ship in row 1 or higher, since the start tile is read from row posicionFila - 1.
     * The laser takes the ship's size, column and X, shows laser1 then laser2 50 ms apart, then
     * climbs one row every 50 ms to row 0 and is hidden.
     */
    private void realizarDisparo() throws InterruptedException{
        laser.setDrawable(ContextCompat.getDrawable(activity, R.drawable.laser1));
        laser.setEliminar(false);
        laser.setAncho(nave.getAncho());
        laser.setAlto(nave.getAlto());
        laser.setPosicionColumna(nave.getPosicionColumna());
        laser.setPosicionFila(nave.getPosicionFila() - 1);
        laser.setPosX(nave.getPosX());
        // The Y comes from the tile grid, so the laser lines up with the row above rather than
        // with an offset from the ship.
        laser.setPosY(arrayValdosas[nave.getPosicionFila()-1][nave.getPosicionColumna()].getPosY());
        actualizarVista();
        sleep(50);
        laser.setDrawable(ContextCompat.getDrawable(activity, R.drawable.laser2));
        actualizarVista();
        sleep(50);
        // Avanza disparo
        while(laser.getPosicionFila() > 0){
            laser.setPosicionFila(laser.getPosicionFila() -1);
            laser.setPosY(arrayValdosas[laser.getPosicionFila()][laser.getPosicionColumna()].getPosY());
            actualizarVista();
            sleep(50);
        }
        laser.setEliminar(true);
    }
}
