/*
 * Animates one player laser shot on a background thread. If sound is on it plays the laser sound,
 * then puts the given laser object one tile row above the ship in the ship's column. It shows two
 * launch frames, then moves the laser up one row every 50 ms until it reaches row 0 or hits
 * something. Each step changes the shared laser object and then posts a redraw to the UI thread
 * through the PantallaJuego activity. A hit's effect depends on the hit object's type code: shield
 * loss, sprite change, being marked collided and, for some types, firing back.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;
import android.media.SoundPool;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

/**
 * The constructor only stores its arguments; all work happens in run, so the caller must call
 * start and must not reuse the same laser object for a second shot while this one is still flying.
 */
public class HiloDisparo extends Thread{

    private Activity activity;
    private Objeto laser;
    private Objeto nave;
    private Valdosa[][] arrayValdosas;
    private PantallaJuego pantallaJuego;

    //sonido
    private SoundPool soundPool;
    private int idLaser;
    private boolean sonido;

    public HiloDisparo(Activity activity, Objeto nave, Objeto laser, Valdosa[][] arrayValdosas, SoundPool soundPool, int idLaser, boolean sonido){
        this.activity = activity;

        // The activity must be a PantallaJuego; any other Activity makes this cast throw
        // ClassCastException before a thread exists.
        pantallaJuego = (PantallaJuego)this.activity;

        this.nave = nave;
        this.laser = laser;

        this.arrayValdosas = arrayValdosas;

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

            //disparo
            laser.setDrawable(ContextCompat.getDrawable(activity, R.drawable.laser1));

            // Both flags are cleared first, because the laser object comes in from outside and may
            // still carry the collided or remove marks set by an earlier shot.
            laser.setColisionado(false);
            laser.setEliminar(false);

            laser.setAncho(nave.getAncho());
            laser.setAlto(nave.getAlto());

            laser.setPosicionColumna(nave.getPosicionColumna());
            // The ship's row must be at least 1, or the tile lookup below indexes row -1. For
            // example, a ship in row 7 starts the laser in row 6 at that tile's Y, while X stays
            // the ship's X for the whole flight.
            laser.setPosicionFila(nave.getPosicionFila() - 1);

            laser.setPosX(nave.getPosX());
            laser.setPosY(arrayValdosas[nave.getPosicionFila() - 1][nave.getPosicionColumna()].getPosY());

            actualizarVista();
            sleep(50);
            laser.setDrawable(ContextCompat.getDrawable(activity, R.drawable.laser2));
            actualizarVista();
            sleep(50);

            // The row > 0 test also guards detectarColisionLaser, which reads row fila - 1.
            // Starting at row 6, the laser steps through rows 5 to 0, one step every 50 ms, unless
            // a hit ends it sooner.
            while (laser.getPosicionFila() > 0 && !detectarColisionLaser(laser.getPosicionFila(), laser.getPosicionColumna())){

                //actualizo posicion
                laser.setPosicionFila(laser.getPosicionFila() - 1);
                laser.setPosY(arrayValdosas[laser.getPosicionFila()][laser.getPosicionColumna()].getPosY());

                actualizarVista();
                sleep(50);
            }

            //fuera del bucle while indico que el objeto debe ser eliminado
            laser.setEliminar(true);
            actualizarVista();

        }catch(InterruptedException e){
            // If the thread is interrupted, the flight stops here and the laser is not marked for
            // removal.
            e.printStackTrace();
        }
    }

    /**
     * runOnUiThread only posts the redraw, so this thread does not wait for it. The screen may
     * therefore draw a state a little newer than the one just set.
     */
    private void actualizarVista(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarVista();
            }
        });
    }

    /**
     * The ship is final so the posted Runnable can capture it. The screen's realizarDisparoEnemigo
     * runs later on the UI thread.
     */
    private void realizarDisparoEnemigo(final Objeto naveEnemiga){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.realizarDisparoEnemigo(naveEnemiga);
            }
        });
    }

    /**
     * The tile ahead is checked first. Only when it is empty is the laser's own tile checked, so
     * an object ahead hides one in the current tile. An object whose type impactoLaser does not
     * know gives false, and the laser flies on.
     */
    private boolean detectarColisionLaser(int fila, int columna){

        if(arrayValdosas[fila - 1][columna].getObjetoContenido() != null){
            return impactoLaser(arrayValdosas[fila - 1][columna].getObjetoContenido());
        }else if(arrayValdosas[fila][columna].getObjetoContenido() != null){
            return impactoLaser(arrayValdosas[fila][columna].getObjetoContenido());
        }
        return false;
    }

    //si colisiona el laser con alguna nave detecto que tipo y le resto niveles de escudo
    private boolean impactoLaser(Objeto objeto){

        // Types 2 and 21 (from 100, say) go 100 → 50, which sets speed 100 and sprite caza2_2. The
        // next hit goes 50 → 0, which gives sprite caza2_3. The next goes 0 → -50, which marks the
        // object collided. Type 3 fires back on every hit, even the destroying one. Type 4 fires
        // back only while it survives. Type 21 fires back only when destroyed.
        switch(objeto.getTipo()){

            case 1://asteroide
                objeto.setColisionado(true);
                return true;

            case 2://nave reptil
                objeto.setNivelEscudo(objeto.getNivelEscudo() - 50);

                if(objeto.getNivelEscudo() < 0){
                    objeto.setColisionado(true);
                }else if(objeto.getNivelEscudo() == 50){
                    objeto.setVelocidad(100);
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza2_2));
                }else{
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza2_3));
                }

                return true;

            case 3://nave enemiga 1
                objeto.setNivelEscudo(objeto.getNivelEscudo() - 50);

                if(objeto.getNivelEscudo() < 0){
                    objeto.setColisionado(true);
                }else{
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza3_1));
                }

                //disparo
                realizarDisparoEnemigo(objeto);
                return true;

            case 4://nave enemiga 2
                objeto.setNivelEscudo(objeto.getNivelEscudo() - 50);

                if(objeto.getNivelEscudo() < 0){
                    objeto.setColisionado(true);
                }else{
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza4_1));

                    //disparo
                    realizarDisparoEnemigo(objeto);
                }
                return true;

            case 21: //nave reptil objetivo
                objeto.setNivelEscudo(objeto.getNivelEscudo() - 50);
                if(objeto.getNivelEscudo() < 0){
                    objeto.setColisionado(true);

                    realizarDisparoEnemigo(objeto);

                }else if(objeto.getNivelEscudo() == 50){
                    objeto.setVelocidad(100);
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza2_2));
                }else{
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza2_3));
                }
                return true;
        }
        return false;
    }
}
