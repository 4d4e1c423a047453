package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;
import android.media.SoundPool;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

import java.util.Random;

//Este caza además de caer de frente se mueve lateralmente alternando izquierda y derecha, su resistencia es de 50. En todo momento se
//comprueba si ha habido una colisión de este caza con la nave, si esto ocurre este caza se destruye y también disminuye el nivel de escudos de la nave. Todas las acciones de este hilo tienen que ejecutarse a
//través del hilo principal (UIHILO).

public class HiloCaza_Tipo3 extends Thread implements InterfaceHilosCazas {

    private PantallaJuego pantallaJuego;
    private Activity activity;
    private Objeto nave;
    private Objeto naveEnemiga;
    private Objeto fondoAlarma;
    private Valdosa[][] arrayValdosas;
    private int valdosaLimiteX;
    private int valdosaLimiteY;
    private volatile boolean run;
    private Random random;
    private int velocidad;
    private SoundPool soundPool;
    private int idExplosionEnemigo;
    private boolean sonido;

    /**
     * activity must be a PantallaJuego, or the cast below throws ClassCastException. Every screen
     * update from this thread goes through that object.
     */
    public HiloCaza_Tipo3(Activity activity, Objeto nave, Objeto naveEnemiga, Objeto fondoAlarma, Valdosa[][] arrayValdosas, int valdosaLimiteX, int valdosaLimiteY, int velocidad, SoundPool soundPool, int idExplosionEnemigo, boolean sonido) {
        this.activity = activity;
        this.nave = nave;
        this.naveEnemiga = naveEnemiga;
        this.fondoAlarma = fondoAlarma;
        this.arrayValdosas = arrayValdosas;
        this.velocidad = velocidad;
        this.valdosaLimiteY = valdosaLimiteY;
        this.valdosaLimiteX = valdosaLimiteX;
        this.velocidad = velocidad;
        this.soundPool = soundPool;
        this.idExplosionEnemigo = idExplosionEnemigo;
        this.sonido = sonido;
        this.pantallaJuego = (PantallaJuego) activity;
        this.random = new Random();
        run = true;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Staggers the first appearance by 0 to 2999 ms.
            sleep(random.nextInt(3000));
            while (run) {
                // The same naveEnemiga object is reused for every life, so each field the loop
                // depends on is reset here: shield back to 50, both flags cleared, and row 0 of
                // the chosen column claimed.
                int posicion = obtenerPosicion();
                naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza3));
                naveEnemiga.setVelocidad(velocidad);
                naveEnemiga.setNivelEscudo(50);
                naveEnemiga.setEliminar(false);
                naveEnemiga.setColisionado(false);
                naveEnemiga.setPosY(arrayValdosas[0][posicion].getPosY());
                naveEnemiga.setPosX(arrayValdosas[0][posicion].getPosX());
                naveEnemiga.setPosicionFila(0);
                naveEnemiga.setPosicionColumna(posicion);
                arrayValdosas[0][posicion].setObjetoContenido(naveEnemiga);
                actualizarVista();
                // One row takes two iterations. With contador 0 the caza makes a lateral step and
                // drops half a tile. With contador 1 it enters the next row and snaps posY to that
                // tile. Example: alto 80 and tile posY 0 gives 0, then 40, then the next row's
                // posY. That is 2 × velocidad ms per row.
                int contador = 0;
                // Starting at 1 makes the first lateral step go left. ejeX flips on every lateral
                // turn, even when the edge blocks the step.
                int ejeX = 1;//0=izquierda a derecha,1=derecha a izquierda

                while (run) {//Se mantiene en bucle hasta que llegue a la última valdosa.Sale del bucle si la nave es destruida o si ésta llega a colisionar con la valdosa de la nave,
                    // The row test runs before detectarColisionNave, so that method, which reads
                    // row y + 1, is only called with y below valdosaLimiteY.
                    if (naveEnemiga.getPosicionFila() >= valdosaLimiteY)//o si el hilo es terminado por el usuario mediante el botón salir
                        break;

                    detectarColisionNave(naveEnemiga.getPosicionFila(), naveEnemiga.getPosicionColumna(), naveEnemiga);//Detecta si ha colisionado con la nave

                    if (naveEnemiga.isColisionado()) {//Si es así detiene en bucle
                        mostrarExplosion(naveEnemiga);
                        break;
                    }

                    if (contador == 0) {//En cada bucle mueve el caza alternativamente de frente hacia abajo o lateralmente izquierda derecha
                        if (ejeX == 0) {//Se mueve lateralmente izquierda-derecha

                            // At the last column the step is skipped, but ejeX still flips, so the
                            // next lateral turn goes left.
                            if (naveEnemiga.getPosicionColumna() < valdosaLimiteX) {
                                naveEnemiga.setPosX(naveEnemiga.getPosX() + naveEnemiga.getAncho());
                                // Clear the old tile before changing the column, then claim the
                                // new one. In the reverse order the new tile would be emptied and
                                // the old one would keep pointing at the caza.
                                arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                                naveEnemiga.setPosicionColumna(naveEnemiga.getPosicionColumna() + 1);
                                arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(naveEnemiga);
                            }
                            ejeX = 1;
                        } else {//Se mueve lateralmente derecha-izquierda
                            if (naveEnemiga.getPosicionColumna() > 0) {
                                naveEnemiga.setPosX(naveEnemiga.getPosX() - naveEnemiga.getAncho());
                                arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                                naveEnemiga.setPosicionColumna(naveEnemiga.getPosicionColumna() - 1);
                                arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(naveEnemiga);
                            }
                            ejeX = 0;
                        }
                        // Only posY changes. The row index stays the same, so the next collision
                        // check still uses the current tile.
                        naveEnemiga.setPosY(naveEnemiga.getPosY() + naveEnemiga.getAlto() / 2);
                        contador = 1;
                    } else {
                        // Same clear-then-claim order as the lateral step, this time on the row
                        // index.
                        arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                        naveEnemiga.setPosicionFila(naveEnemiga.getPosicionFila() + 1);
                        arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(naveEnemiga);
                        naveEnemiga.setPosY(arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].getPosY());
                        contador = 0;
                    }
                    actualizarVista();
                    sleep(naveEnemiga.getVelocidad());

                }
                // Only reaching the limit row triggers the alarm and its shield penalty.
                // Destruction and detenerHilo do not.
                if (naveEnemiga.getPosicionFila() >= valdosaLimiteY)
                    mostrar_FondoAlarma();
                // This cleanup also runs after detenerHilo, so the tile is freed before the thread
                // ends.
                naveEnemiga.setEliminar(true);
                arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                actualizarVista();
                sleep(random.nextInt(3000));//Espera entre 0 y 3 segundos antes de volver al bucle principal y reactivar la nave
            }
        } catch (InterruptedException e) {
            // The try wraps the outer loop, so an interrupt ends the thread here without freeing
            // the caza's tile.
            e.printStackTrace();
        }
    }

    @Override
    public void setVelocidad(int velocidad) {
        // The caza's step delay is read from naveEnemiga, and the velocidad field is reapplied on
        // each respawn.
        this.velocidad = velocidad;
        naveEnemiga.setVelocidad(velocidad);
    }

    @Override
    public void detenerHilo() {
        // This only sets a flag. The thread notices it at the next loop check, so it may first
        // finish a sleep (up to velocidad ms or 2999 ms) and the cleanup.
        this.run = false;
    }

    private int obtenerPosicion() {//Obtiene una posicion libre aleatoriamente.Si la posición ya está ocupada elige otra hasta encontrar una libre
        int x;
        do {
            // The value ranges from 0 to valdosaLimiteX inclusive (limit 5 gives 6 columns). A
            // column is taken only if rows 0 and 1 are both empty. While every column has
            // something in either row, this never returns.
            x = random.nextInt(valdosaLimiteX + 1);
        } while (arrayValdosas[0][x].getObjetoContenido() != null || arrayValdosas[1][x].getObjetoContenido() != null);
        return x;
    }

    /**
     * Tile y is checked only when tile y + 1 is empty. If the tile below holds an object of
     * another tipo, the result is false without looking at y. The caller ignores the return value
     * and reads isColisionado instead.
     */
    private boolean detectarColisionNave(int y, int x, Objeto naveEnemiga) {//Comprueba si este caza ha colisionado con la nave al través de un disparo o de el mismo directamente con el objeto de la nave.
        // Si es así se resta 20 de resistencia al nivel de escudos de la nave.

        if (arrayValdosas[y + 1][x].getObjetoContenido() != null) {
            if (arrayValdosas[y + 1][x].getObjetoContenido().getTipo() == 10) {
                naveEnemiga.setColisionado(true);
                // A hit costs 20 and always starts the impact thread, with no lower bound (shield
                // 10 becomes -10).
                nave.setNivelEscudo(nave.getNivelEscudo() - 20);
                iniciarHiloImpactoNave();
                return true;
            }
        } else if (arrayValdosas[y][x].getObjetoContenido() != null) {
            if (arrayValdosas[y][x].getObjetoContenido().getTipo() == 10) {
                naveEnemiga.setColisionado(true);
                nave.setNivelEscudo(nave.getNivelEscudo() - 20);
                iniciarHiloImpactoNave();
                return true;
            }
        }
        return false;
    }

    private void mostrarExplosion(Objeto naveEnemiga) throws InterruptedException {//Muestra la animacion de explosión
        if (sonido)
            soundPool.play(idExplosionEnemigo, 1, 1, 1, 0, 0);
        // Eleven frames at 20 ms each, about 220 ms. The caza keeps its tile until run clears it
        // afterwards.
        for (int i = 0; i < 11; i++) {
            switch (i) {
                case 0:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion1));
                    break;
                case 1:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion2));
                    break;
                case 2:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion3));
                    break;
                case 3:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion4));
                    break;
                case 4:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion5));
                    break;
                case 5:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion6));
                    break;
                case 6:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion7));
                    break;
                case 7:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion8));
                    break;
                case 8:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion9));
                    break;
                case 9:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion10));
                    break;
                case 10:
                    naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.explosion11));
                    break;
            }
            actualizarVista();
            sleep(20);
        }
    }

    private void mostrar_FondoAlarma() throws InterruptedException {//Muestra el imagen de fondo con un texto indicando que han llegado los cazas
        fondoAlarma.setEliminar(false);
        // Seven frames at 5 ms each, about 35 ms.
        for (int i = 0; i < 7; i++) {
            switch (i) {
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
            actualizarVista();
            sleep(5);
        }
        fondoAlarma.setEliminar(true);
        // Put back on the first frame so the next alarm starts from it. setEliminar(true) hides it
        // meanwhile.
        fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma1));
        actualizarVista();
        naveColada();
    }

    private void naveColada() {//Resta 5 al nivel de escudos (La ejecución de este método implica que este caza ha llegado
        // a la última valdosa sin ser destruido por la nave
        nave.setNivelEscudo(nave.getNivelEscudo() - 5);
        actualizarNivelEscudos();
        // The comparison is strict: shield 5 drops to 0 and starts nothing, while shield 3 drops
        // to -2 and starts the impact thread.
        if (nave.getNivelEscudo() < 0)
            iniciarHiloImpactoNave();
    }

    //MÉTODOS EJECUTADOS A TRAVÉS DEL HILO PRINCIPAL(UIHILO)
    private void iniciarHiloImpactoNave() {
        // From this worker thread, runOnUiThread posts the Runnable and returns immediately. The
        // Runnable reads shared state later, when it runs.
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.iniciarHiloImpactoNave();
            }
        });
    }

    private void actualizarNivelEscudos() {
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarNivelEscudos(nave);
            }
        });
    }

    private void actualizarVista() {
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.actualizarVista();
            }
        });
    }
}
