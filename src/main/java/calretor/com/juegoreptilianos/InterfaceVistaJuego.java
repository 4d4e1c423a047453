package calretor.com.juegoreptilianos;

import android.app.Activity;
import android.media.SoundPool;

import calretor.com.juegoreptilianos.figuras.Objeto;

/**
 * Contract of the game view. Player movement, player shots, ship impacts and enemy movement each
 * run on a thread started through these methods. detenerHilos stops all of them. The left and
 * right movement threads can also be stopped one at a time, and stopping one that is not running
 * is allowed. Sound and vibration choices are passed in on every call instead of being kept by the
 * view.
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
     * @param gongAtaque  SoundPool que contiene todos los sonidos elegidos para el ataque del jugador.
     * @param saundAtaque ID del sonido que se reproducira al disparar.
     * @param vibraActiva Se utiliza para conocer si el usuario ha elegido realizar vibraciones al hacer disparos o no.
     */
    void realizarDisparo(Activity activity, SoundPool gongAtaque, int saundAtaque, boolean vibraActiva);

    /**
     * Realiza el disparo del objeto enemigo.
     *
     * @param activity    Actividad en la cual se ejecuta el juego.
     * @param objeto      Objeto desde el cual se realizara el disparo.
     * @param poolSound   SoundPool desde el cual se reproducira el sonido de disparo.
     * @param sound       Sonido que se reproducira al realizar un disparo
     * @param vibraActiva Se utiliza para conocer si el usuario ha elegido realizar vibraciones al realizarse la colisión o no.
     */
    void realizarDisparoEnemigo(Activity activity, Objeto objeto, SoundPool poolSound, int sound, boolean vibraActiva);

    /**
     * Le asigna a la nave el movimiento que tendria al chocar un objeto.
     *
     * @param gongImpacto SoundPool desde el cual se reproducira el sonido del impacto.
     * @param saundGong   ID del sonido que se reproducira en el impacto.
     * @param modificador Modificador que será utilizado para realizar el movimiento.
     * @param vibraActiva Se utiliza para conocer si el usuario ha elegido realizar vibraciones al realizarse la colisión o no.
     */
    void iniciarHiloImpactoNave(SoundPool gongImpacto, int saundGong, int modificador, boolean vibraActiva);

    /**
     * Se realiza el proceso de movimiento para cada objeto enemigo.
     *
     * @param gongImpacto SoundPool desde el cual se reproducira el sonido del impacto.
     * @param saundGong   ID del sonido que se reproducira en el impacto.
     * @param vibraActiva Se utiliza para conocer si el usuario ha elegido realizar vibraciones al realizarse la colisión o no.
     */
    void iniciarHilosEnemigos(SoundPool gongImpacto, int saundGong, boolean vibraActiva);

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
