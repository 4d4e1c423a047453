package calretor.com.juegoreptilianos;

import android.app.Activity;
import android.media.SoundPool;

import calretor.com.juegoreptilianos.figuras.Objeto;

/**
 * Contract of the game view. Player movement, player shots, ship impacts and enemy movement each
 * run on a thread started through these methods. detenerHilos stops all of them. The left and
 * right movement threads can also be stopped one at a time, and stopping one that is not running
 * is allowed. The sound choice is passed in on every call instead of being kept by the view.
 */
public interface InterfaceVistaJuego {

    /**
     * Inicializa el hilo para mover la nave al lado izquierdo de la pantalla.
     *
     * @param activity Actividad actual donde se ejecuta el juego.
     */
    void iniciarHiloMovIzq(Activity activity);

    /**
     * Inicializa el hilo para mover la nave al lado derecho de la pantalla.
     *
     * @param activity Actividad actual donde se ejecuta el juego.
     */
    void iniciarHiloMovDch(Activity activity);

    /**
     * Inicializa el hilo para realizar disparos de la nave
     *
     * @param activity    Actividad en la cual se ejecuta el juego.
     * @param soundPool      SoundPool que contiene todos los sonidos elegidos para el ataque del jugador.
     * @param idSonido       ID del sonido que se reproducira al disparar.
     * @param sonidoActivado Se utiliza para conocer si el usuario ha activado el sonido o no.
     */
    void realizarDisparo(Activity activity, SoundPool soundPool, int idSonido, boolean sonidoActivado);

    /**
     * Realiza el disparo del objeto enemigo.
     *
     * @param activity       Actividad en la cual se ejecuta el juego.
     * @param objeto         Objeto desde el cual se realizara el disparo.
     * @param soundPool      SoundPool desde el cual se reproducira el sonido de disparo.
     * @param idSonido       Sonido que se reproducira al realizar un disparo
     * @param sonidoActivado Se utiliza para conocer si el usuario ha activado el sonido o no.
     */
    void realizarDisparoEnemigo(Activity activity, Objeto objeto, SoundPool soundPool, int idSonido, boolean sonidoActivado);

    /**
     * Le asigna a la nave el movimiento que tendria al chocar un objeto.
     *
     * @param soundPool      SoundPool desde el cual se reproducira el sonido del impacto.
     * @param idEscudos      ID del sonido que se reproducira en el impacto mientras quede escudo.
     * @param idExplosion    ID del sonido que se reproducira cuando la nave explote.
     * @param sonidoActivado Se utiliza para conocer si el usuario ha activado el sonido o no.
     */
    void iniciarHiloImpactoNave(SoundPool soundPool, int idEscudos, int idExplosion, boolean sonidoActivado);

    /**
     * Se realiza el proceso de movimiento para cada objeto enemigo.
     *
     * @param soundPool      SoundPool desde el cual se reproducira el sonido del impacto.
     * @param idSonido       ID del sonido que se reproducira en el impacto.
     * @param sonidoActivado Se utiliza para conocer si el usuario ha activado el sonido o no.
     */
    void iniciarHilosEnemigos(SoundPool soundPool, int idSonido, boolean sonidoActivado);

    /**
     * Detiene todos los hilos del juego.
     */
    void detenerHilos();

    /**
     * Detiene el hilo de movimiento del lado izquierdo si está en ejecución.
     */
    void detenerHiloMovIzq();

    /**
     * Detiene el hilo de movimiento del lado derecho si está en ejecución.
     */
    void detenerHiloMovDch();


    /**
     * Se actualizan todos los elementos gráficos de la vista del juego.
     */
    void actualizarVista();
}
