/*
 * Moves the ship one column to the right every 100 ms on a worker thread until detenerHilo clears
 * the flag. It stops at column valdosaLimite_x and keeps the tile grid pointing at the ship's
 * current cell. Before the loop the ship tilts through two frames; after it, the tilt is undone
 * and the ship shows nave13 again. Every change is followed by a redraw posted to the UI thread.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

    public class HiloMovDrch extends Thread {

    /**
     * Highest column index the ship may reach: with a limit of 5 the ship stops at column 5.
     */
    private int valdosaLimite_x = 0;
    private volatile boolean run;
    private Objeto nave;
    private Valdosa[][] arrayValdosas;
    private Activity activity;
    private PantallaJuego pantallaJuego;

    public HiloMovDrch(Activity activity, Objeto nave, Valdosa[][] arrayValdosas, int valdosaLimite_x) {
        this.activity = activity;
        this.nave = nave;
        this.arrayValdosas = arrayValdosas;
        this.valdosaLimite_x = valdosaLimite_x;
        this.pantallaJuego = (PantallaJuego) activity;
        this.run = true;
    }

    public void run() {
        super.run();
        inclinarNave();
        // Limitar el movimiento de la nave
        while(run) {
            try {
                // Clears the old tile before moving and fills the new one after, so only one tile
                // in the row holds the ship. Example: column 3, width 80 and X 240 become column 4
                // and X 320.
                if (nave.getPosicionColumna() < valdosaLimite_x) {
                    arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
                    nave.setPosX(nave.getPosX() + nave.getAncho());
                    nave.setPosicionColumna(nave.getPosicionColumna() + 1);
                    arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave);
                }
                // Redraws and sleeps even at the limit, so the thread keeps running until the flag
                // is cleared.
                actualizarVista();
                sleep(100);
            } catch (InterruptedException i){
                i.printStackTrace();
            }
        } // fin while
        desinclinarNave();
    }

    public void detenerHilo(){
        this.run = false;
    }

    private void inclinarNave() {
        try {
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_dch_0));
            actualizarVista();
            sleep(80);
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_dch_1));
            actualizarVista();
        } catch (InterruptedException i) {
            i.printStackTrace();
        }
    }

    private void desinclinarNave(){
        // Volver a poner la nave en su posición original
        try {
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_dch_0));
            actualizarVista();
            sleep(80);
            // nave13 is the last frame of the launch transformation, the ship's resting look.
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave13));
            actualizarVista();

        } catch (InterruptedException i) {
            i.printStackTrace();
        }
    }
    // Volver al hilo principal
    private void actualizarVista(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarVista();
            }
        });
    }
} // Fin clase
