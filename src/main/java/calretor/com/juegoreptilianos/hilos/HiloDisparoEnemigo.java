/*
 * Animates one enemy laser on a background thread, moving it down from the row below the firing
 * ship. The delay per step depends on the ship's type: 80 ms for type 3 and 60 ms for types 4 and
 * 21. It stops at row valdosaLimite_y or when it hits a type 10 object that is not yet collided. A
 * hit lowers that object's shield by 20 and asks the screen, on the UI thread, to start the impact
 * handling. Redraws are posted to the UI thread after each change.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;
import android.media.SoundPool;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

public class HiloDisparoEnemigo extends Thread{

    private Activity activity;
    private Objeto naveEnemiga;
    private Objeto laserEnemigo;
    private Valdosa[][] arrayValdosas;
    private PantallaJuego pantallaJuego;
    private int valdosaLimite_y;
    /**
     * This stays 0 for any ship type other than 3, 4 or 21, so for those types sleep(0) gives no
     * delay between steps.
     */
    private int velocidadLaser;

    //sonido
    private SoundPool soundPool;
    private int idLaser;
    private boolean sonido;

    //disparo enemigo
    public HiloDisparoEnemigo(Activity activity, Objeto naveEnemiga, Objeto laserEnemigo, Valdosa[][] arrayValdosas, int valdosaLimite_y, SoundPool soundPool, int idLaser, boolean sonido){
        this.activity = activity;
        pantallaJuego = (PantallaJuego)this.activity;

        this.naveEnemiga = naveEnemiga;
        this.laserEnemigo = laserEnemigo;
        this.arrayValdosas = arrayValdosas;
        this.valdosaLimite_y = valdosaLimite_y;

        this.soundPool = soundPool;
        this.idLaser = idLaser;
        this.sonido = sonido;
    }

    @Override
    public void run() {
        super.run();
        try{

            if(sonido) {
                soundPool.play(idLaser, 1.0f, 1.0f, 1, 0, 0);
            }

            // This must run before the first sleep, which reads the value it sets.
            setVelocidadLaser();

            //disparo
            laserEnemigo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.laser_enemigo1));

            laserEnemigo.setColisionado(false);
            laserEnemigo.setEliminar(false);

            laserEnemigo.setAncho(naveEnemiga.getAncho());
            laserEnemigo.setAlto(naveEnemiga.getAlto());

            laserEnemigo.setPosicionColumna(naveEnemiga.getPosicionColumna());
            // The row below the ship must exist in the tile array, or the Y lookup below throws
            // ArrayIndexOutOfBoundsException.
            laserEnemigo.setPosicionFila(naveEnemiga.getPosicionFila() + 1);

            laserEnemigo.setPosX(naveEnemiga.getPosX());
            laserEnemigo.setPosY(arrayValdosas[naveEnemiga.getPosicionFila() + 1][naveEnemiga.getPosicionColumna()].getPosY());

            actualizarVista();
            sleep(velocidadLaser);
            laserEnemigo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.laser_enemigo2));
            actualizarVista();
            sleep(velocidadLaser);

            // Because detectarColisionLaser reads row fila + 1 and the loop only runs while fila <
            // valdosaLimite_y, the limit must itself be a valid row index. For example, with a
            // limit of 10 and a start row of 3, the laser moves at most to row 10.
            while (laserEnemigo.getPosicionFila() < valdosaLimite_y && !detectarColisionLaser(laserEnemigo.getPosicionFila(), laserEnemigo.getPosicionColumna())){

                //actualizo posicion
                laserEnemigo.setPosicionFila(laserEnemigo.getPosicionFila() + 1);
                laserEnemigo.setPosY(arrayValdosas[laserEnemigo.getPosicionFila()][laserEnemigo.getPosicionColumna()].getPosY());

                actualizarVista();
                sleep(velocidadLaser);
            }

            //fuera del bucle while indico que el objeto debe ser eliminado
            laserEnemigo.setEliminar(true);
            actualizarVista();

        }catch(InterruptedException e){
            e.printStackTrace();
        }
    }

    /**
     * This only posts the redraw; the flight thread goes on without waiting for it.
     */
    private void actualizarVista(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarVista();
            }
        });
    }

    //esta se llama al impactar un laser con la nave reptil y sus escudos se reducen
    private void iniciarHiloImpactoNave(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.iniciarHiloImpactoNave();
            }
        });
    }

    private void setVelocidadLaser(){

        //la velocidad se define por el tipo de nave
        switch (naveEnemiga.getTipo()){

            case 3:
                velocidadLaser = 80;
                break;

            case 4:
                velocidadLaser = 60;
                break;

            case 21:
                velocidadLaser = 60;
                break;
        }
    }

    /**
     * When the tile below holds any object, only that tile is checked. If that object is not type
     * 10, or is already collided, the result is false and the current tile is never looked at. For
     * example, a shield of 100 drops to 80 on one hit.
     */
    private boolean detectarColisionLaser(int fila, int columna){

        if(arrayValdosas[fila + 1][columna].getObjetoContenido() != null){
            if(arrayValdosas[fila + 1][columna].getObjetoContenido().getTipo() == 10 && !arrayValdosas[fila + 1][columna].getObjetoContenido().isColisionado()){

                // Enemy lasers run on their own threads, so each hit lowers the shield of the ship it
                // read once, under that ship's lock, and none is lost.
                Objeto nave = arrayValdosas[fila + 1][columna].getObjetoContenido();
                synchronized (nave) {
                    nave.setNivelEscudo(nave.getNivelEscudo() - 20);
                }
                // The shield has already been lowered before the impact handling is posted, so the
                // screen sees the new value.
                iniciarHiloImpactoNave();

                return true;
            }
        }else{
            if(arrayValdosas[fila][columna].getObjetoContenido() != null){
                if(!arrayValdosas[fila][columna].getObjetoContenido().isColisionado()){
                    if(arrayValdosas[fila][columna].getObjetoContenido().getTipo() == 10){

                        Objeto nave = arrayValdosas[fila][columna].getObjetoContenido();
                        synchronized (nave) {
                            nave.setNivelEscudo(nave.getNivelEscudo() - 20);
                        }
                        iniciarHiloImpactoNave();

                        return true;
                    }
                }
            }
        }
        return false;
    }
}
