package calretor.com.juegoreptilianos.hilos;

/**
 * Contract for threads that can be stopped and have their speed changed while running.
 */
public interface InterfaceHilosCazas {

    void detenerHilo(); // Detener el hilo en ejecución
    void setVelocidad(int velocidad);
}
