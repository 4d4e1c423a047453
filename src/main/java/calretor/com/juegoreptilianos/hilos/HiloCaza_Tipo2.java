/*
 * Drives a second kind of enemy hunter on its own thread, with the same cycle as the first kind.
 * It waits a random time, spawns in a free top-row column, and descends half a tile per step until
 * it collides with the player's ship or reaches the limit row, then it is removed and waits again.
 * Unlike the first kind, the step pause is stored on the enemy figure itself, and the figure's
 * shield is reset to 100 on each spawn. Redraws, shield display and impact handling are posted to
 * the UI thread through PantallaJuego.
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

public class HiloCaza_Tipo2 extends Thread implements InterfaceHilosCazas {
    private Valdosa[][] arrayValdosas;
    private int velocidad;
    /**
     * Volatile because detenerHilo writes it from another thread while run reads it here.
     */
    private volatile boolean run;
    private Activity activity;
    private Objeto nave;
    private Objeto naveEnemiga;
    private Objeto fondoAlarma;
    private PantallaJuego pantallaJuego;
    private Random random;
    /**
     * Row index at which a descent stops and the alarm path is taken.
     */
    private int valdosaLimiteY;
    private int valdosaLimiteX;
    private SoundPool soundPool;
    private int idExplosionEnemigo;
    private boolean sonido;
    public HiloCaza_Tipo2(Activity activity, Objeto nave, Objeto naveCaza, Objeto fondoAlarma, Valdosa[][] arrayValdosas, int limiteX,
                          int limiteY, int velocidad, SoundPool soundPool, int idExplosionEnemigo, boolean sonido){
        this.activity = activity;
        this.nave = nave;
        naveEnemiga = naveCaza;
        this.fondoAlarma = fondoAlarma;
        this.arrayValdosas = arrayValdosas;
        this.velocidad = velocidad;
        valdosaLimiteY = limiteY;
        valdosaLimiteX = limiteX;
        this.velocidad = velocidad;
        this.soundPool = soundPool;
        this.idExplosionEnemigo = idExplosionEnemigo;
        this.sonido = sonido;

        // Fails with ClassCastException if the given activity is not a PantallaJuego.
        pantallaJuego = (PantallaJuego) activity;
        random = new Random();
        run = true;
    }

    @Override
    public void run() {
        super.run();

        try{
            // Staggers the first appearance by a random 0 to 3999 ms.
            sleep(random.nextInt(4000));
            while(run){
                int pos = obtenerPosicion();

                // Every pass reuses one figure, so its image, step pause, shield, flags and grid
                // cell are all reset before it enters row 0.
                naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza2));
                naveEnemiga.setVelocidad(velocidad);
                naveEnemiga.setNivelEscudo(100);
                naveEnemiga.setEliminar(false);
                naveEnemiga.setColisionado(false);
                naveEnemiga.setPosY(arrayValdosas[0][pos].getPosY());
                naveEnemiga.setPosX(arrayValdosas[0][pos].getPosX());
                naveEnemiga.setPosicionFila(0);
                naveEnemiga.setPosicionColumna(pos);

                arrayValdosas[0][pos].setObjetoContenido(naveEnemiga);
                actualizarVista();

                boolean mitad_valdosa = false;

                // Checks for a collision, then moves half a tile, so one row takes two pauses of
                // the figure's velocidad; at 150 ms per pause that is about 300 ms per row.
                while(run && (naveEnemiga.getPosicionFila() < valdosaLimiteY)){
                    detectarColisionNave(naveEnemiga.getPosicionFila(), naveEnemiga.getPosicionColumna(), naveEnemiga);

                    if(naveEnemiga.isColisionado()){
                        mostrarExplosion(naveEnemiga);
                        break;
                    }

                    // Half step inside the same tile: posY grows by alto/2, and the grid cell is
                    // left unchanged.
                    if(!mitad_valdosa){
                        naveEnemiga.setPosY(naveEnemiga.getPosY() + (naveEnemiga.getAlto()/2));
                        mitad_valdosa = true;
                    }else{
                        // Completing the tile: the old cell is emptied, the row index advances,
                        // the new cell takes the figure and posY snaps to the new tile's top.
                        arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                        naveEnemiga.setPosicionFila(naveEnemiga.getPosicionFila() + 1);
                        arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(naveEnemiga);
                        naveEnemiga.setPosY(arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].getPosY());
                        mitad_valdosa = false;
                    }
                    actualizarVista();
                    // The pause comes from the figure rather than the thread's field, which
                    // setVelocidad keeps in step with it.
                    sleep(naveEnemiga.getVelocidad());
                }

                // Reached only without a collision, since a collision leaves the loop earlier. A
                // stop request in mid-descent leaves the row below the limit, so no alarm plays.
                if(naveEnemiga.getPosicionFila() >= valdosaLimiteY){
                    mostrar_FondoAlarma();
                }

                // Hides the figure and empties its final cell before a random 0 to 2499 ms gap
                // ahead of the next spawn.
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
        // Also updates the figure, so a descent under way uses the new pause from its next step.
        naveEnemiga.setVelocidad(v);
    }

    @Override
    public void detenerHilo() {
        // Sets the flag only; the thread leaves at its next check of run, after any current sleep
        // or animation.
        run = false;
    }

    private int obtenerPosicion(){
        // Picks columns from 0 to valdosaLimiteX inclusive and redraws until one has both row 0
        // and row 1 empty.
        int posicion = random.nextInt(valdosaLimiteX + 1);
        while(arrayValdosas[0][posicion].getObjetoContenido() != null
                || arrayValdosas[1][posicion].getObjetoContenido() != null){
            posicion = random.nextInt(valdosaLimiteX + 1);
        }
        return posicion;
    }

    /**
     * Looks one row down first and checks the enemy's own row only when that cell is empty.
     * Finding a tipo 10 figure flags the collision, removes 20 shield points from the ship and
     * requests the impact handling on the UI thread.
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
        // Played once at full left and right volume when sound is enabled.
        if(sonido){
            soundPool.play(idExplosionEnemigo,1,1,1,0,0);
        }

        int i = 0;
        // Cycles through 11 explosion frames 20 ms apart, redrawing after each.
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
        // Flashes 7 alarm frames 5 ms apart.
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
        // Puts the alarm back to hidden on its first frame, then charges the ship for the enemy
        // that got past.
        fondoAlarma.setEliminar(true);
        fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma1));
        actualizarVista();
        naveColada();
    }

    private void naveColada(){
        // Subtracts 5, so a shield of 4 becomes -1; any value below zero triggers the impact
        // handling.
        nave.setNivelEscudo(nave.getNivelEscudo() - 5);
        actualizarNivelEscudos();
        if (nave.getNivelEscudo() < 0){
            iniciarHiloImpactoNave();
        }
    }

    /**
     * Android views may only be touched from the thread that owns them, hence runOnUiThread.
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
     * Queues a redraw on the UI thread without blocking this thread.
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
