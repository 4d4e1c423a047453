/*
 * Moves the ship one column to the left every 100 ms on a worker thread until detenerHilo clears
 * the flag. It stops at column 0 and keeps the tile grid pointing at the ship's current cell.
 * Before the loop the ship tilts left through two frames; after it, the tilt is undone and the
 * ship shows nave13 again. Each change is followed by a redraw posted to the UI thread.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

public class HiloMovIzq extends Thread {

    private volatile boolean run;
    private PantallaJuego pantallaJuego;
    private Activity activity;
    private Objeto nave;
    private Valdosa[][] arrayValdosas;

    public HiloMovIzq(Activity activity, Objeto nave, Valdosa[][] arrayValdosas) {
        this.activity = activity;
        this.pantallaJuego = (PantallaJuego) activity;
        this.nave = nave;
        this.arrayValdosas = arrayValdosas;
        this.run = true;
    }

    public void run() {
        super.run();
        inclinarNave();
        while (run) {
            try {
                // Column 0 is the left bound: from column 1 with width 80 and X 80 the ship moves
                // to column 0 and X 0, then stays there while the loop keeps redrawing.
                if (nave.getPosicionColumna() > 0) {
                    // The old tile is cleared before the move and the new one filled after, so the
                    // grid holds the ship in one cell only.
                    arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
                    nave.setPosX(nave.getPosX() - nave.getAncho());
                    nave.setPosicionColumna(nave.getPosicionColumna() - 1);
                    arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave);
                }
                actualizarVista();
                sleep(100);
            } catch (InterruptedException i) {
                i.printStackTrace();
            }
        } // fin while
        desinclinarNave();
    }

    public void detenerHilo(){
        this.run = false;
    }

    private void inclinarNave(){
        // Mostrar como se inclina la nave hacia la izquierda
        try {
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_izq_0));
            actualizarVista();
            sleep(80);
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_izq_1));
            actualizarVista();
        } catch (InterruptedException i) {
            i.printStackTrace();
        }
    }

    private void desinclinarNave(){
        // Volver a poner la nave en su posición original
        try {
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_izq_0));
            actualizarVista();
            sleep(80);
            // Same resting frame as the end of the launch transformation and the right-move
            // thread.
            nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave13));
            actualizarVista();

        } catch (InterruptedException i) {
            i.printStackTrace();
        }
    }

    // Volver al hilo principal
    private void actualizarVista() {
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarVista();
            }
        });
    }
} // Fin clase
