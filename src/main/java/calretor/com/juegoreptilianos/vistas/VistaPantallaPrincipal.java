package calretor.com.juegoreptilianos.vistas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.InterfaceVistaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;
import calretor.com.juegoreptilianos.hilos.HiloPantallaPrincipal;

/**
 * Main-screen view. It uses the same 60 by 40 tile grid to animate the ship, its engine and one
 * laser. The game-control methods of the interface are left empty here.
 */
public class VistaPantallaPrincipal extends View implements InterfaceVistaJuego {
    private int valdosaLimite_x,valdosaLimite_y;
    private Valdosa arrayValdosas[][];
    private Objeto nave,motor,laser;
    private Context context;
    private Activity activity;
    public VistaPantallaPrincipal(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrayValdosas=new Valdosa[60][40];
        this.context=context;
        // The context must be an Activity or this cast throws.
        activity=(Activity)context;
        //Nuestra nave.
        nave=new Objeto();
        nave.setDrawable(ContextCompat.getDrawable(context,R.drawable.nave0));
        nave.setEliminar(false);
        nave.setColisionado(false);
        nave.setTipo(10);
        nave.setNivelEscudo(100);//Nos aseguramos que el nivel de escudo esta al 100%

        //! Objeto que representara el motor
        motor=new Objeto();
        motor.setDrawable(ContextCompat.getDrawable(context,R.drawable.motor1));
        motor.setEliminar(false);

        laser= new Objeto();
        // The laser starts hidden; the main-screen thread decides when it is shown.
        laser.setEliminar(true);
        laser.setTipo(0);

            //! Se crean las valdosas y se le asocian los objetos elementos anteriores a las valdosas. Cada objeto tendra una posicion/valdosa definida en el eje x,y.
        for( int y = 0; y < 60; y++){
            for(int x = 0; x < 40; x++) {
                arrayValdosas[y][x] = new Valdosa();
                arrayValdosas[y][x].setObjetoContenido(null); //Todas las valdosas inicialmente estaran vacias.
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Se definen las valdosas, tendran unas medidas de 40x60 y todas igual tamaño para asi tener un asignado a cada elemento para venir mejor desplazar dichos objetos.
        nave.setAncho( h / 20 );
        // Tile side is h/20, so for h = 1200 the ship and each tile are 60 px.
        nave.setAlto( h /20 );
        motor.setAlto(nave.getAlto());
        motor.setAncho(nave.getAncho());

        for( int y = 0; y < 60; y++){
            for(int x = 0; x < 40; x++) {
                arrayValdosas[y][x].setAlto(nave.getAlto()); // Cada cuadricula tendra el mismo tamaño
                arrayValdosas[y][x].setAncho(nave.getAncho()); // Cada cuadricula tendra el mismo tamaño
                arrayValdosas[y][x].setPosX((nave.getAncho() * x) + 5); //En cada intervalo de valldosa se pintara una cierta imagen.
                arrayValdosas[y][x].setPosY((nave.getAncho() * y));
            }
        }

        // Se almacenan las dimensiones finales del tablero para poder desplazar nuestro personaje dentro de los limites.
        // When every column fits, the limit is the last column.
        valdosaLimite_x = 39;
        for( int x = 0; x < 40; x++) {
            if((arrayValdosas[0][x].getPosX()+arrayValdosas[0][x].getAncho()) > w ) {
                valdosaLimite_x = x - 1;
                break;
            }
        }

        for( int y = 0; y < 60; y++) {
            if((arrayValdosas[y][0].getPosY()+arrayValdosas[y][0].getAlto()) > h ) {
                valdosaLimite_y= y - 1;
                break;
            }
        }

        //! Configuracion de la nave (tanto en el eje "x" como en "y")
        nave.setPosX(arrayValdosas[0][valdosaLimite_x/2].getPosX());
        // The ship starts 3 rows below the last row that fits, off the bottom edge. With h = 1200
        // the limit is 19, so row 22 at y = 1320. The row limit plus 3 must stay under 60.
        nave.setPosY(arrayValdosas[valdosaLimite_y+3][0].getPosY());

        //! Asignamos a la nave una posicion dentro de la matriz de posiciones cuadricula (con sus pertinentes valores, en este caso comenzara por debajo del limite inferior y en la mitad a lo largo)
        nave.setPosicionColumna(valdosaLimite_x/2);
        nave.setPosicionFila(valdosaLimite_y+3);

        motor.setPosX(nave.getPosX());
        // The engine sits directly under the ship at the same x, so it must be placed after the
        // ship.
        motor.setPosY(nave.getPosY()+nave.getAlto());




    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!nave.isEliminar()){
            nave.dibujar(canvas);
        }
        if(!motor.isEliminar()){
            motor.dibujar(canvas);
        }
        if(!laser.isEliminar()){
            laser.dibujar(canvas);
        }
    }

    /**
     * Call only after onSizeChanged, since the thread uses the limit and positions computed there.
     * Each call starts another thread.
     */
    public void iniciarHiloPantallaPrincipal(Activity activity) {
        HiloPantallaPrincipal hiloPantallaPrincipal = new HiloPantallaPrincipal(activity,nave,motor, laser,arrayValdosas,valdosaLimite_y);
        hiloPantallaPrincipal.start();
    }
    @Override
    public void actualizarVista() {
        invalidate(); // Dibujamos de nuevo todas las vistas
        requestLayout(); // Forzamos el redimensionamiento de las vistas.
    }

    /**
     * These interface methods do nothing on the main screen.
     */
    @Override
    public void iniciarHilosEnemigos(SoundPool soundPool,int idSonido,boolean sonidoActivado) {

    }

    @Override
    public void iniciarHiloImpactoNave(SoundPool soundPool,int idEscudos,int idExplosion,boolean sonidoActivado) {

    }

    @Override
    public void detenerHilos() {

    }

    @Override
    public void iniciarHiloMovIzq(Activity activity) {

    }

    @Override
    public void detenerHiloMovIzq() {

    }

    @Override
    public void iniciarHiloMovDch(Activity activity) {

    }

    @Override
    public void detenerHiloMovDch() {

    }

    @Override
    public void realizarDisparo(Activity activity, SoundPool soundPool, int idSonido, boolean sonidoActivado) {

    }

    @Override
    public void realizarDisparoEnemigo(Activity activity, Objeto objetoEnemigo, SoundPool soundPool, int idSonido, boolean sonidoActivado) {

    }
}
