/*
 * Runs one enemy hunter on its own thread. After a random wait it drops the shared enemy figure
 * into a free column of the top grid row and moves it down half a tile per step, until it hits the
 * player's ship or reaches the limit row; then it hides the figure and starts over. A hit costs
 * the ship 20 shield points, and reaching the limit plays an alarm and costs 5. The grid, the ship
 * and the enemy are shared with the game screen, so every redraw, shield update and impact is
 * posted to the UI thread through PantallaJuego.
 */
package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;
import android.media.SoundPool;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

import java.util.Random;

public class HiloCaza_Tipo1 extends Thread implements InterfaceHilosCazas {
    private Valdosa[][] arrayValdosas;
    private int velocidad;
    private Random random;
    /**
     * Volatile so that a false written by detenerHilo from another thread is seen by the loops
     * here.
     */
    private volatile boolean run;
    private Activity activity;
    private Objeto nave;
    private Objeto naveEnemiga;
    private Objeto fondoAlarma;
    private PantallaJuego pantallaJuego;
    /**
     * Row index that ends a descent; reaching it counts as the enemy getting past the ship.
     */
    private int valdosaLimiteY;
    private int valdosaLimiteX;
    private SoundPool soundPool;
    private int idExplosionEnemigo;
    private boolean sonido;

    public HiloCaza_Tipo1(Activity activity, Objeto nave, Objeto naveCaza, Objeto fondoAlarma, Valdosa[][] array,
                          int limiteX, int limiteY, int velocidad, SoundPool soundPool, int idExplosionEnemigo,
                          boolean sonido){
        this.activity = activity;
        this.nave = nave;
        naveEnemiga = naveCaza;
        this.fondoAlarma = fondoAlarma;
        arrayValdosas = array;
        this.velocidad = velocidad;
        valdosaLimiteY = limiteY;
        valdosaLimiteX = limiteX;
        this.soundPool = soundPool;
        this.idExplosionEnemigo = idExplosionEnemigo;
        this.sonido = sonido;

        // The activity must be a PantallaJuego, or this cast throws ClassCastException during
        // construction.
        pantallaJuego = (PantallaJuego) activity;

        random = new Random();
        run = true;
    }

    @Override
    public void run() {
        super.run();

        try{
            // Waits a random 0 to 3999 ms before the first spawn, so that several hunters do not
            // appear at once.
            sleep(random.nextInt(4000));
            while(run){
                int pos = obtenerPosicion();

                // The same figure object is reused for every pass, so its image, flags, row and
                // column are reset here before it is placed in row 0.
                naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza1));
                naveEnemiga.setEliminar(false);
                naveEnemiga.setColisionado(false);
                naveEnemiga.setPosY(arrayValdosas[0][pos].getPosY());
                naveEnemiga.setPosX(arrayValdosas[0][pos].getPosX());
                naveEnemiga.setPosicionFila(0);
                naveEnemiga.setPosicionColumna(pos);

                arrayValdosas[0][pos].setObjetoContenido(naveEnemiga);
                actualizarVista();

                boolean mitad_valdosa = false;

                // Each iteration tests for a collision before it moves, then advances half a tile.
                // A full row takes two iterations, so with velocidad 100 a row costs about 200 ms.
                while(run && (naveEnemiga.getPosicionFila() < valdosaLimiteY)){
                    detectarColisionNave(naveEnemiga.getPosicionFila(), naveEnemiga.getPosicionColumna(), naveEnemiga);

                    if(naveEnemiga.isColisionado()){
                        mostrarExplosion(naveEnemiga);
                        break;
                    }

                    // The first half step only shifts the drawing down by half the figure's height
                    // (alto 80 moves posY from 0 to 40) and keeps the same grid cell.
                    if(!mitad_valdosa){
                        naveEnemiga.setPosY(naveEnemiga.getPosY() + (naveEnemiga.getAlto()/2));
                        mitad_valdosa = true;
                    }else{
                        // The second half step frees the old cell, moves to the next row and snaps
                        // posY to that tile's top, so the drawing and the grid cell agree again.
                        arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                        naveEnemiga.setPosicionFila(naveEnemiga.getPosicionFila() + 1);
                        arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(naveEnemiga);
                        naveEnemiga.setPosY(arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].getPosY());
                        mitad_valdosa = false;
                    }
                    actualizarVista();
                    // Reads the field on every step, so setVelocidad also changes the speed of a
                    // descent already under way.
                    sleep(velocidad);
                }

                // True only when the enemy got through without colliding, because a collision
                // breaks out earlier. If run goes false during the descent, the loop ends short of
                // the limit and no alarm plays.
                if(naveEnemiga.getPosicionFila() >= valdosaLimiteY){
                    mostrar_FondoAlarma();
                }

                // Marks the figure as removed and frees its last cell, then pauses 0 to 2499 ms
                // before the next spawn.
                naveEnemiga.setEliminar(true);

                arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                actualizarVista();

                sleep(random.nextInt(2500));
            }
        }catch (InterruptedException ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void setVelocidad(int v) {
        velocidad = v;
    }

    @Override
    public void detenerHilo() {
        // Only clears the flag. A sleep or animation in progress finishes first, and the thread
        // exits at the next check of run.
        run = false;
    }

    private int obtenerPosicion(){
        // nextInt(valdosaLimiteX + 1) yields 0 to valdosaLimiteX inclusive, so a limit of 4 gives
        // columns 0 to 4. A column is accepted only when rows 0 and 1 are both empty there, and
        // the loop keeps drawing until such a column turns up.
        int posicion = random.nextInt(valdosaLimiteX + 1);
        while(arrayValdosas[0][posicion].getObjetoContenido() != null
                || arrayValdosas[1][posicion].getObjetoContenido() != null){
            posicion = random.nextInt(valdosaLimiteX + 1);
        }
        return posicion;
    }

    /**
     * Tests the cell below first and looks at the enemy's own cell only when the cell below is
     * empty. A tipo 10 figure in either place marks the enemy as collided, takes 20 from the
     * ship's shield and asks the screen to start its impact handling.
     */
    private boolean detectarColisionNave(int fila, int columna, Objeto naveEnemiga){
        //colision con nave propia
        boolean impacto = false;
        //si justo en la siguiente valdosa al objeto de la fila de esta hay un objeto tipo 10 (nave) colisionan

        if(arrayValdosas[fila + 1][columna].getObjetoContenido() != null){
            if (arrayValdosas[fila + 1][columna].getObjetoContenido().getTipo() == 10){
                naveEnemiga.setColisionado(true);
                impacto = true;
                nave.setNivelEscudo(nave.getNivelEscudo() - 20);
                iniciarHiloImpactoNave();
            }
        }else{
            //colision cuando la nave en la valdosa del objeto nave
            if (arrayValdosas[fila][columna].getObjetoContenido() != null &&
                    arrayValdosas[fila][columna].getObjetoContenido().getTipo() == 10){
                naveEnemiga.setColisionado(true);
                impacto = true;
                nave.setNivelEscudo(nave.getNivelEscudo() - 20);
                iniciarHiloImpactoNave();
            }
        }
        return impacto;
    }

    private void mostrarExplosion(Objeto objeto) throws InterruptedException{
        if(sonido){
            // Plays the explosion once (loop 0) at full volume on both channels with priority 1.
            soundPool.play(idExplosionEnemigo,1,1,1,0,0);
        }
        int i = 0;
        // Shows 11 explosion frames in turn, redrawing and pausing 20 ms after each, about 220 ms
        // in all.
        while (i < 11){
            switch (i){
                case 0:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion1));
                    break;
                case 1:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion2));
                    break;
                case 2:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion3));
                    break;
                case 3:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion4));
                    break;
                case 4:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion5));
                    break;
                case 5:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion6));
                    break;
                case 6:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion7));
                    break;
                case 7:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion8));
                    break;
                case 8:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion9));
                    break;
                case 9:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion10));
                    break;
                case 10:
                    objeto.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion11));
                    break;
            }
            i = i + 1;

            actualizarVista();
            sleep(20);
        }
    }

    private void mostrar_FondoAlarma() throws InterruptedException {
        int i = 0;

        fondoAlarma.setEliminar(false);
        while(i < 7){
            switch (i){
                case 0:
                    fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma1));
                    break;
                case 1:
                    fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma2));
                    break;
                case 2:
                    fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma3));
                    break;
                case 3:
                    fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma4));
                    break;
                case 4:
                    fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma5));
                    break;
                case 5:
                    fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma6));
                    break;
                case 6:
                    fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma7));
                    break;
            }
            i = i + 1;

            actualizarVista();
            sleep(5);
        }
        // Hides the alarm and resets it to its first frame so the next alarm starts there, then
        // charges the pass to the ship.
        fondoAlarma.setEliminar(true);
        fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma1));
        actualizarVista();
        naveColada();
    }

    private void naveColada(){
        // Each enemy that gets past costs 5 shield points. A shield of 3, for example, drops to
        // -2, which also starts the screen's impact handling.
        nave.setNivelEscudo(nave.getNivelEscudo() - 5);
        actualizarNivelEscudos();
        if (nave.getNivelEscudo() < 0){
            iniciarHiloImpactoNave();
        }
    }

    /**
     * Posted with runOnUiThread because Android views may only be touched from the thread that
     * owns them.
     */
    private void iniciarHiloImpactoNave(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.iniciarHiloImpactoNave();
            }
        });
    }

    private void actualizarNivelEscudos(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarNivelEscudos(nave);
            }
        });
    }

    /**
     * Only posts the redraw; this thread carries on without waiting for it.
     */
    private void actualizarVista(){
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarVista();
            }
        });
    }
}
