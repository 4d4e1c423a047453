package calretor.com.juegoreptilianos.hilos;

import android.app.Activity;
import android.media.SoundPool;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.PantallaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;

import java.util.Random;

//Este caza, además de caer de frente, esquiva los lasers y dispara.
//Cada vez que este caza va a moverse, 1-Primero comprueba si debe disparar o no, esto lo comprueba buscando algún laser activo en su misma columna y mas abajo
//2-Si debe disparar, se desplaza lateralmente a izquierda o derecha y al terminar el desplazamiento dispara el laser.
//3-Una vez este caza ha realizado 2 disparos ya no vuelve a verificar si debe o no disparar, únicamente avanza hacia abajo hasta ser destruido o llegar a la última valdosa,
// y entonces vuelve al bucle principal y se reactiva como una nueva nave comenzando el proceso de nuevo en una posición aleatoria.
// Las acciones de este hilo tienen que ejecutarse a través del hilo principal (UIHILO).


public class HiloCaza_Tipo4 extends Thread implements InterfaceHilosCazas {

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
    private Objeto[] arrayLasers;

    /**
     * activity must be a PantallaJuego, or the cast throws. Every element of arrayLasers must be
     * non-null, because detectarLaser reads each one.
     */
    public HiloCaza_Tipo4(Activity activity, Objeto nave, Objeto naveEnemiga, Objeto fondoAlarma, Valdosa[][] arrayValdosas, Objeto[] arrayLasers, int valdosaLimiteX, int valdosaLimiteY, int velocidad, SoundPool soundPool, int idExplosionEnemigo, boolean sonido) {
        this.activity = activity;
        this.nave = nave;
        this.naveEnemiga = naveEnemiga;
        this.fondoAlarma = fondoAlarma;
        this.arrayValdosas = arrayValdosas;
        this.arrayLasers = arrayLasers;
        this.velocidad = velocidad;
        this.valdosaLimiteY = valdosaLimiteY;
        this.valdosaLimiteX = valdosaLimiteX;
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
                // naveEnemiga is reused for every life. Each field is reset here, including shield
                // 50 and both flags.
                int posicion = obtenerPosicion();
                naveEnemiga.setDrawable(ContextCompat.getDrawable(activity, R.drawable.caza4));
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
                // contador alternates half-row drops (0) with entering the next row (1), so a
                // row costs 2 × velocidad ms. numDisparos counts dodges and restarts at 0 each
                // life.
                int contador = 0;
                int numDisparos = 0;
                while (run) {//Se mantiene en bucle hasta que llegue a la última valdosa.Sale del bucle si la nave es destruida o si ésta llega a colisionar con la valdosa de la nave,
                    // The row test runs before detectarColisionNave, so row y + 1 is only read
                    // with y below valdosaLimiteY.
                    if (naveEnemiga.getPosicionFila() >= valdosaLimiteY)//o si el hilo es terminado por el usuario mediante el botón salir
                        break;

                    detectarColisionNave(naveEnemiga.getPosicionFila(), naveEnemiga.getPosicionColumna(), naveEnemiga);//Detecta si ha colisionado con la nave

                    if (naveEnemiga.isColisionado()) {//Si es así detiene en bucle
                        mostrarExplosion(naveEnemiga);
                        break;
                    }

                    if (contador == 0) {//En cada bucle mueve el caza alternativamente de frente hacia abajo o lateralmente izquierda derecha
                        // Lasers are only checked on the half-step turn, so there is at most one
                        // dodge per row and two per life.
                        if (numDisparos < 2) {//Si aún no ha disparado 2 veces
                            if (detectarLaser(naveEnemiga)) {//Si detecta algún laser debajo
                                int izq_der;

                                // The edges force the direction: column 0 goes right and
                                // valdosaLimiteX goes left. This keeps the new column within
                                // 0..valdosaLimiteX.
                                if (naveEnemiga.getPosicionColumna() == 0)//No puede ir a la izquierda
                                    izq_der = 0;
                                else if (naveEnemiga.getPosicionColumna() == valdosaLimiteX)//No puede ir a la derecha
                                    izq_der = 1;
                                else
                                    izq_der = random.nextInt(2);//Puede ir a la izquierda o derecha

                                // izq_der 0 moves right and 1 moves left.
                                if (izq_der == 0) {//Se mueve a la derecha
                                    naveEnemiga.setPosX(naveEnemiga.getPosX() + naveEnemiga.getAncho());
                                    // Clear the old tile before changing the column, then claim
                                    // the new one. Reversing this would empty the new tile and
                                    // leave the old one holding the caza.
                                    arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                                    naveEnemiga.setPosicionColumna(naveEnemiga.getPosicionColumna() + 1);
                                    arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(naveEnemiga);
                                    // The shot is posted after the move. The Runnable reads
                                    // naveEnemiga when it runs on the UI thread, not when it is
                                    // posted.
                                    realizarDisparoEnemigo(naveEnemiga);//Al terminar el desplazamiento se ejecuta el método para disparar
                                } else {//Se mueve a la izquierda
                                    naveEnemiga.setPosX(naveEnemiga.getPosX() - naveEnemiga.getAncho());
                                    arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                                    naveEnemiga.setPosicionColumna(naveEnemiga.getPosicionColumna() - 1);
                                    arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(naveEnemiga);
                                    realizarDisparoEnemigo(naveEnemiga);//Al terminar el desplazamiento se ejecuta el método para disparar
                                }
                                // After two dodges, lasers are ignored until the next respawn
                                // resets numDisparos.
                                numDisparos++;//Incrementa en uno las veces que ha disparado
                            }
                        }
                        // Only posY moves here. The row is entered and posY snapped on the next
                        // iteration.
                        naveEnemiga.setPosY(naveEnemiga.getPosY() + naveEnemiga.getAlto() / 2);//Se mueve de frente hacia abajo
                        contador = 1;
                    } else {
                        // Same clear-then-claim order, applied to the row index.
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
                if (naveEnemiga.getPosicionFila() >= valdosaLimiteY)
                    mostrar_FondoAlarma();
                // This cleanup also runs after detenerHilo, freeing the tile before exit.
                naveEnemiga.setEliminar(true);
                arrayValdosas[naveEnemiga.getPosicionFila()][naveEnemiga.getPosicionColumna()].setObjetoContenido(null);
                actualizarVista();
                sleep(random.nextInt(3000));
            }
        } catch (InterruptedException e) {
            // The try wraps the outer loop, so an interrupt ends the thread here and leaves the
            // caza's tile occupied.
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
        // This only sets a flag. The thread may still finish its current sleep and cleanup before
        // exiting.
        this.run = false;
    }

    private int obtenerPosicion() {//Obtiene una posicion libre aleatoriamente.Si la posición ya está ocupada elige otra hasta encontrar una libre
        int x;
        do {
            // The value ranges from 0 to valdosaLimiteX inclusive, and rows 0 and 1 must both be
            // empty in that column. While no column qualifies, this never returns.
            x = random.nextInt(valdosaLimiteX + 1);
        } while (arrayValdosas[0][x].getObjetoContenido() != null || arrayValdosas[1][x].getObjetoContenido() != null);
        return x;
    }

    private boolean detectarLaser(Objeto naveEnemiga) {//Detecta si existe algún laser debajo de este
        // A laser counts if it is not marked eliminar, is in the same column, and has a strictly
        // greater fila. Example: caza at fila 3, column 2, and laser at fila 5, column 2 gives
        // true. A laser at fila 3 gives false.
        for (int i = 0; i < arrayLasers.length; i++) {
            if (!arrayLasers[i].isEliminar()) {
                if (arrayLasers[i].getPosicionColumna() == naveEnemiga.getPosicionColumna()) {
                    if (arrayLasers[i].getPosicionFila() > naveEnemiga.getPosicionFila())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Tile y is checked only when tile y + 1 is empty, and only an object of tipo 10 counts. The
     * caller reads isColisionado, not the return value.
     */
    private boolean detectarColisionNave(int y, int x, Objeto naveEnemiga) {//Comprueba si este caza ha colisionado con la nave al través de un disparo o de el mismo directamente con el objeto de la nave.
        // Si es así se resta 20 de resistencia al nivel de escudos de la nave.

        if (arrayValdosas[y + 1][x].getObjetoContenido() != null) {
            if (arrayValdosas[y + 1][x].getObjetoContenido().getTipo() == 10) {
                naveEnemiga.setColisionado(true);
                // A hit always costs 20 and starts the impact thread. There is no lower bound on
                // the shield.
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
        // Eleven frames at 20 ms, about 220 ms. The tile is cleared afterwards in run.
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
        // Seven frames at 5 ms, about 35 ms.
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
        // Reset to the first frame while hidden, ready for the next alarm.
        fondoAlarma.setDrawable(ContextCompat.getDrawable(activity, R.drawable.alarma1));
        actualizarVista();
        naveColada();
    }

    private void naveColada() {//Resta 5 al nivel de escudos (La ejecución de este método implica que este caza ha llegado
        // a la última valdosa sin ser destruido por la nave
        nave.setNivelEscudo(nave.getNivelEscudo() - 5);
        actualizarNivelEscudos();
        // The comparison is strict: shield 5 becomes 0 and starts nothing, while shield 3 becomes
        // -2 and starts the impact thread.
        if (nave.getNivelEscudo() < 0)
            iniciarHiloImpactoNave();
    }

    //MÉTODOS EJECUTADOS A TRAVÉS DEL HILO PRINCIPAL(UIHILO)
    private void iniciarHiloImpactoNave() {
        // Posted to the UI thread. The call returns before the Runnable has run.
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.iniciarHiloImpactoNave();
            }
        });
    }

    private void realizarDisparoEnemigo(Objeto naveEnemiga) {
        pantallaJuego.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pantallaJuego.realizarDisparoEnemigo(naveEnemiga);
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
