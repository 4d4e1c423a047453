package calretor.com.juegoreptilianos.figuras;

/**
 * One tile of the 60 by 40 grid. Besides its own position and size it holds the Objeto that
 * stands on it, or null when it is empty; the collision checks read that object.
 */
public class Valdosa extends Objeto {
    private Objeto objetoContenido;

    public void setObjetoContenido(Objeto o){
        objetoContenido = o;
    }

    public Objeto getObjetoContenido(){
        return objetoContenido;
    }
}
