/*
 * Shows the result of a hit on the ship, on a background thread. It reads the ship's shield once
 * at the start. A negative value plays the explosion; any other value, including 0, plays the
 * shield flash. The shield path posts a shield-level update, shows the escudo object for 9 frames
 * 30 ms apart placed on the ship, then hides it. The explosion path marks the ship collided and
 * asks the screen to stop other threads. It then posts the shield level, plays 34 frames 50 ms
 * apart, and finally reports the ship destroyed. Every call into PantallaJuego is posted with
 * runOnUiThread and not waited for.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;
import android.media.SoundPool;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;

/**
 * Each instance handles one hit and is started by its caller. run reads the shield only once, so a
 * hit that lands while the animation is running is not seen by this thread.
 */
public class HiloImpactoNave extends Thread{

    private Activity activity;
    private PantallaJuego pantallaJuego;
    private Objeto nave;//objeto a impactar
    private Objeto escudo;

    //sonido
    private SoundPool soundPool;
    private int idEscudos;
    private int idExplosion;
    private boolean sonido;//variable que indica si el sonido esta actvivado

    public HiloImpactoNave(Activity activity, Objeto nave, Objeto escudo, SoundPool soundPool, int idEscudos, int idExplosion, boolean sonido){
        this.activity = activity;
        // The activity must be a PantallaJuego, or this cast throws ClassCastException.
        pantallaJuego = (PantallaJuego)activity;
        this.nave = nave;
        this.escudo = escudo;

        this.soundPool = soundPool;
        this.idEscudos = idEscudos;
        this.idExplosion = idExplosion;
        this.sonido = sonido;
    }

    @Override
    public void run() {
        super.run();
        try{
            // si el nivel de escudos es negativo la nave se destruye
            if(nave.getNivelEscudo() < 0){
                mostrarExplosion();
            }else{
                mostrarEscudo();
            }
        }catch(InterruptedException e){
            // If interrupted, the animation stops at once. On the shield path escudo is not hidden
            // again, and on the explosion path naveDestruida is never posted.
            e.printStackTrace();
        }
    }

    private void mostrarEscudo() throws InterruptedException{

        // The new level is posted before the animation so the display changes at the moment of the
        // hit.
        actualizarNivelEscudos();

        //activo el escudo para comenzar la nueva animacion
        escudo.setEliminar(false);

        //sonido de escudo
        if(sonido) {
            soundPool.play(idEscudos, 1.0f, 1.0f, 1, 0, 0);
        }

        // Frame i shows drawable escudo(i+1); 9 frames × 30 ms give about 270 ms of flash.
        for(int i = 0; i < 9; i++) {

            //posicion del escudo
            escudo.setPosX(nave.getPosX());
            escudo.setPosY(nave.getPosY());

            switch(i){

                case 0:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo1));
                    break;

                case 1:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo2));
                    break;

                case 2:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo3));
                    break;

                case 3:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo4));
                    break;

                case 4:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo5));
                    break;

                case 5:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo6));
                    break;

                case 6:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo7));
                    break;

                case 7:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo8));
                    break;

                case 8:
                    escudo.setDrawable(ContextCompat.getDrawable(activity, R.drawable.escudo9));
                    break;
            }

            actualizarVista();
            sleep(30);
        }

        //apago el escudo al terminar la animacion
        escudo.setEliminar(true);
        actualizarVista();
    }

    private void mostrarExplosion() throws InterruptedException{

        // The ship is marked collided first, so enemy lasers, which skip collided type 10 objects,
        // stop lowering its shield while it explodes.
        nave.setColisionado(true);

        //detengo el resto de hilos
        detenerHilos();

        actualizarNivelEscudos();

        //sonido de explosion
        if(sonido) {
            soundPool.play(idExplosion, 1.0f, 1.0f, 1, 0, 0);
        }

        // Frame i shows nave_explosion(i+1); 34 frames × 50 ms give about 1.7 s before the ship is
        // reported destroyed.
        for(int i = 0; i < 34; i++) {

            switch(i){

                case 0:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion1));
                    break;

                case 1:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion2));
                    break;

                case 2:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion3));
                    break;

                case 3:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion4));
                    break;

                case 4:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion5));
                    break;

                case 5:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion6));
                    break;

                case 6:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion7));
                    break;

                case 7:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion8));
                    break;

                case 8:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion9));
                    break;
                case 9:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion10));
                    break;
                case 10:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion11));
                    break;
                case 11:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion12));
                    break;
                case 12:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion13));
                    break;

                case 13:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion14));
                    break;

                case 14:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion15));
                    break;

                case 15:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion16));
                    break;

                case 16:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion17));
                    break;

                case 17:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion18));
                    break;

                case 18:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion19));
                    break;

                case 19:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion20));
                    break;

                case 20:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion21));
                    break;

                case 21:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion22));
                    break;

                case 22:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion23));
                    break;

                case 23:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion24));
                    break;

                case 24:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion25));
                    break;

                case 25:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion26));
                    break;

                case 26:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion27));
                    break;

                case 27:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion28));
                    break;

                case 28:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion29));
                    break;

                case 29:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion30));
                    break;

                case 30:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion31));
                    break;

                case 31:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion32));
                    break;

                case 32:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion33));
                    break;

                case 33:
                    nave.setDrawable(ContextCompat.getDrawable(activity, R.drawable.nave_explosion34));
                    break;
            }

            actualizarVista();
            sleep(50);
        }

        //aviso de que la nave fue derribada
        naveDestruida();
    }

    /**
     * This posts a redraw and returns at once, so the sleep after it sets the frame rate.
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
     * The ship object is passed so the screen can act on the ship that was destroyed.
     */
    private void naveDestruida(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.naveDestruida(nave);
            }
        });
    }

    /**
     * Both paths call this before their animation. The value the screen reads is the one current
     * when the Runnable runs on the UI thread.
     */
    private void actualizarNivelEscudos(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarNivelEscudos(nave);
            }
        });
    }

    /**
     * What stopping covers is decided by PantallaJuego.detenerHilos; here the request is only
     * posted to the UI thread.
     */
    private void detenerHilos(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.detenerHilos();
            }
        });
    }
}
