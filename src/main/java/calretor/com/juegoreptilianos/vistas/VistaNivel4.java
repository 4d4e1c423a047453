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
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo1;
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo2;
import calretor.com.juegoreptilianos.hilos.HiloDisparo;
import calretor.com.juegoreptilianos.hilos.HiloDisparoEnemigo;
import calretor.com.juegoreptilianos.hilos.HiloImpactoNave;
import calretor.com.juegoreptilianos.hilos.HiloMovDrch;
import calretor.com.juegoreptilianos.hilos.HiloMovIzq;
import calretor.com.juegoreptilianos.hilos.InterfaceHilosCazas;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa la vista del Nivel 4, con dos cazas de tipo 1 y dos cazas de tipo 2.
 */
public class VistaNivel4 extends View implements InterfaceVistaJuego{


    private int valdosaLimite_x;
    private int valdosaLimite_y; //Valdosas que van a configurar el tamaño de la plataforma

    private Activity activity;
    private Context context;

    private Objeto nave;
    private Objeto tierra;
    private Objeto escudo;

    private Objeto fondoAlarma;
    private Objeto[] arrayLasers; //Objetos


    private Valdosa[][] arrayValdosas; //Array de valdosas


    //Hilo de movimiento
    private HiloMovIzq hiloMovIzq;
    private HiloMovDrch hiloMovDrch;
    private HiloImpactoNave hiloImpactoNave;

    //Naves enemigas
    private Objeto naveEnemiga1;
    private Objeto naveEnemiga2;
    private Objeto naveEnemiga3;
    private Objeto naveEnemiga4;


    private List<InterfaceHilosCazas> listaHilosEnemigos; //Hilos de cazas

    private Objeto[] arrayLasersEnemigos; //Listado de lasers de los enemigos

    public VistaNivel4(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        //Creo el array que dibuja el mapa del juego
        arrayValdosas = new Valdosa[60][40];
        arrayLasers = new Objeto[4]; //Hasta 4 lasers
        arrayLasersEnemigos = new Objeto[10]; //Objeto de los disparo de los enemigos

        listaHilosEnemigos = new ArrayList<InterfaceHilosCazas>();

        //Almaceno el contexto
        this.context = context;


        //Almaceno la actividad
        activity = (Activity) context;


        tierra = new Objeto();
        tierra.setDrawable(ContextCompat.getDrawable(context, R.drawable.tierra_small));


        //Creao la nave del jugador
        nave = new Objeto();
        nave.setDrawable(ContextCompat.getDrawable(context, R.drawable.nave13));
        nave.setEliminar(false);
        nave.setColisionado(false);
        nave.setTipo(10); //tipo 10 es el jugador
        //Cargo su escudo
        nave.setNivelEscudo(100);

        fondoAlarma = new Objeto();
        fondoAlarma.setDrawable(ContextCompat.getDrawable(context, R.drawable.alarma1));
        // The alarm starts hidden and is only drawn once its eliminar flag is cleared.
        fondoAlarma.setEliminar(true);

        //Enemigos cazas 1
        naveEnemiga1 = new Objeto();
        // Enemies start with eliminar set, so onDraw skips them until something clears the flag.
        naveEnemiga1.setEliminar(true);
        naveEnemiga1.setTipo(1);

        naveEnemiga2 = new Objeto();
        naveEnemiga2.setEliminar(true);
        naveEnemiga2.setTipo(1);

        //Enemigos cazas 2
        naveEnemiga3 = new Objeto();
        naveEnemiga3.setEliminar(true);
        naveEnemiga3.setTipo(21);

        naveEnemiga4 = new Objeto();
        naveEnemiga4.setEliminar(true);
        naveEnemiga4.setTipo(21);

        //Inicializa los lasers del jugador y les indico el tipo 0 (laser jugador)
        for(int i = 0; i < 4; i++){
            Objeto objeto = new Objeto();
            // Every laser slot starts free (eliminar true), which realizarDisparo relies on to
            // find a slot.
            objeto.setEliminar(true);
            objeto.setTipo(0);
            arrayLasers[i] = objeto; //Cargo en el objeto en el array de lasers donde se almacenan
        }

        //Inicializa los lasers del array enemigo. Les indico el tipo 0 (disparo enemigo)
        for(int i = 0; i < 10; i++){
            Objeto objeto = new Objeto();
            objeto.setEliminar(true);
            objeto.setTipo(0);

            arrayLasersEnemigos[i] = objeto; //Cargo en el objeto en el array de lasers enemigos
        }

        //Escudo del jugador
        escudo = new Objeto();
        escudo.setDrawable(ContextCompat.getDrawable(context, R.drawable.escudo1));
        // The shield starts hidden too, and it is handed to the impact thread.
        escudo.setEliminar(true);


        //Relleno el array que dibuja el mapa del juego
        for(int filas = 0; filas < 60; filas++){

            for(int columnas = 0; columnas < 40; columnas++){
                //Creo cada una de las valdosas
                arrayValdosas[filas][columnas] = new Valdosa();
                // Empty tiles hold null. Only the player ship is placed in a tile here.
                arrayValdosas[filas][columnas].setObjetoContenido(null); //No cargo el objeto dentro
            }

        }
    }

    @Override
    protected void onSizeChanged(int nuevoAncho, int nuevaAlto, int anchoAntiguo, int altoAntigua) {
        super.onSizeChanged(nuevoAncho, nuevaAlto, anchoAntiguo, altoAntigua);



        // The tile size comes only from the height, so 20 rows always fill the view whatever its
        // aspect. The ship is square, and every tile, enemy and the shield copy its size.
        nave.setAncho(nuevaAlto / 20);
        nave.setAlto(nuevaAlto / 20);

        escudo.setAncho(nave.getAncho());
        escudo.setAlto(nave.getAlto());

        naveEnemiga1.setAncho(nave.getAncho());
        naveEnemiga1.setAlto(nave.getAlto()); //Cazas enemigo1. La 1

        naveEnemiga2.setAncho(nave.getAncho());
        naveEnemiga2.setAlto(nave.getAlto());

        naveEnemiga3.setAncho(nave.getAncho());
        naveEnemiga3.setAlto(nave.getAlto()); //Cazas enemigo2. La 3

        naveEnemiga4.setAncho(nave.getAncho());
        naveEnemiga4.setAlto(nave.getAlto());

        //El fondo de la alarma ocupa toda la vista
        fondoAlarma.setAlto(nuevaAlto);
        fondoAlarma.setAncho(nuevoAncho);
        fondoAlarma.setPosY(0);
        fondoAlarma.setPosX(0);




        for(int fila = 0; fila < 60; fila++){
            //Recorro el array de valdosas y asigno tamaño y posicion a cada una

            for(int columna = 0; columna < 40; columna++){
                arrayValdosas[fila][columna].setAlto( nave.getAlto());
                arrayValdosas[fila][columna].setAncho( nave.getAncho());
                //Estoy diciendo que cada valdosa mide tantos pixeles de ancho como la nave
                arrayValdosas[fila][columna].setPosX(5 + (nave.getAncho() * columna));
                // The row step uses the width instead of the height. This is only correct because
                // the ship is square.
                arrayValdosas[fila][columna].setPosY(nave.getAncho() * fila);
                //Particiono la pantalla
            }
        }


        //Recorro el array para averiguar cual es la valdosa limite en pantalla
        //Lo mismo para la y

        // When every column fits, the limit is the last column but one, so that the ground can
        // still end at the column after it.
        valdosaLimite_x = 38;
        for(int i = 0; i < 40; i++){

            // The limit column is the one before the first tile whose right edge passes the view
            // width. For example, a 1080x1920 view gives 96 px tiles; column 10 ends at
            // 5+960+96=1061 px and column 11 at 1157 px, so valdosaLimite_x is 10.
            if(arrayValdosas[0][i].getPosX() + arrayValdosas[0][i].getAncho() > nuevoAncho){
                valdosaLimite_x = i - 1; //El ultimo valor que esta valdosa es el i - 1
                break; //Rompemos el bucle
            }
        }


        // Same rule for rows. With 96 px tiles and a height of 1920, row 19 ends exactly at 1920
        // (not greater), row 20 passes it, so valdosaLimite_y is 19.
        for(int i = 0; i < 60; i++){
            //EL metodo getAlto es el mismo que nave.getAlto
            if(arrayValdosas[i][0].getPosY() + arrayValdosas[i][0].getAlto() > nuevaAlto){
                valdosaLimite_y = i - 1;
                break;
            }
        }


        //Tierra recibe valores del array valdosas
        tierra.setAncho(arrayValdosas[0][valdosaLimite_x + 1].getPosX());
        tierra.setAlto(nave.getAlto() * 8); //8 valdosas
        tierra.setPosX(0);
        // The ground and the ship both sit three rows above the last visible row (row 16, y=1536
        // in the example). This needs at least four visible rows, or the index goes negative.
        tierra.setPosY(arrayValdosas[valdosaLimite_y - 3][0].getPosY());
        //Tierra comienza 3 valdosas antes del final

        // A new size moves the ship, so the cell it held before is freed first.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
        nave.setPosX(arrayValdosas[0][valdosaLimite_x / 2].getPosX());
        nave.setPosY(arrayValdosas[valdosaLimite_y - 3][0].getPosY());
        nave.setPosicionColumna(valdosaLimite_x / 2);
        nave.setPosicionFila(valdosaLimite_y - 3);
        // The ship is registered in its tile so the threads that share arrayValdosas can find it.
        // This must come after its row and column are set.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave);


    }

    @Override
    protected void onDraw(Canvas lienzo) {
        super.onDraw(lienzo);
        // The drawing order sets the layering: ground at the bottom, then the alarm, player,
        // shield, lasers, and enemies on top.
        tierra.dibujar(lienzo);

        //Si el fondo alarma esta se dibuja y si no no.
        if(!fondoAlarma.isEliminar()){
            fondoAlarma.dibujar(lienzo);
        }


        //Si el objeto navee no esta eliminado se debe dibujar por pantalla
        if(!nave.isEliminar()){
            nave.dibujar(lienzo);
        }

        //Dibuja el escudo del jugador si es necesario
        if(!escudo.isEliminar()){
            escudo.dibujar(lienzo);
        }

        //Dibuja todos los lasers si no estan eliminados
        for(int i = 0; i < 10; i++){
            if(!arrayLasersEnemigos[i].isEliminar()){
                arrayLasersEnemigos[i].dibujar(lienzo);
            }
        }

        for(int i = 0; i < 4; i++){
            if(!arrayLasers[i].isEliminar()){
                arrayLasers[i].dibujar(lienzo);
            }
        }


        //Dibuja las naves enemigas si no estan eliminadas

        if(!naveEnemiga1.isEliminar()){
            naveEnemiga1.dibujar(lienzo);
        }

        if(!naveEnemiga2.isEliminar()){
            naveEnemiga2.dibujar(lienzo);
        }

        if(!naveEnemiga3.isEliminar()){
            naveEnemiga3.dibujar(lienzo);
        }

        if(!naveEnemiga4.isEliminar()){
            naveEnemiga4.dibujar(lienzo);
        }

    }


    /*
    |-----------------------------------------------------------------------------------------------------------------|
    |                                             MÉTODOS COMUNES A LOS RESTANTES NIVELES                             |
    |-----------------------------------------------------------------------------------------------------------------|
    */

    /*
    -------------------------------------------------------------------------------------------------------------------
        Método para inicar los hilos de los enemigos.
    -------------------------------------------------------------------------------------------------------------------
    */
    @Override
    public void iniciarHilosEnemigos(SoundPool soundPool, int idSonido, boolean sonidoActivado) {

        //Si hay hilos los destruyo
        if(listaHilosEnemigos.size() > 0){
            // The old threads are stopped before the list is cleared. Once their references are
            // dropped, they could no longer be reached.
            detenerHilos();
        }

        listaHilosEnemigos.clear(); //Vaciao la lista

        //Crea los objetos cazas
        HiloCaza_Tipo1 hiloCaza_tipo1 = new HiloCaza_Tipo1(activity,nave, naveEnemiga1,fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 180,
                soundPool, idSonido, sonidoActivado);
        HiloCaza_Tipo1 hiloCaza_tipo1_2 = new HiloCaza_Tipo1(activity,nave, naveEnemiga2,fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 180,
                soundPool, idSonido, sonidoActivado);

        HiloCaza_Tipo2 hiloCaza_tipo2_1 = new HiloCaza_Tipo2(activity,nave, naveEnemiga3,fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 240,
                soundPool, idSonido, sonidoActivado);
        HiloCaza_Tipo2 hiloCaza_tipo2_2 = new HiloCaza_Tipo2(activity,nave, naveEnemiga4,fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 240,
                soundPool, idSonido, sonidoActivado);

        //Antes de iniciar lo hilos los añado a un lista
        listaHilosEnemigos.add(hiloCaza_tipo1);
        listaHilosEnemigos.add(hiloCaza_tipo1_2);
        listaHilosEnemigos.add(hiloCaza_tipo2_1);
        listaHilosEnemigos.add(hiloCaza_tipo2_2);

        //Inicio los hilos
        hiloCaza_tipo1.start();
        hiloCaza_tipo1_2.start();
        hiloCaza_tipo2_1.start();
        hiloCaza_tipo2_2.start();
    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Inicio el hilo del impacto de una nave
    -------------------------------------------------------------------------------------------------------------------
    */
    @Override
    public void iniciarHiloImpactoNave(SoundPool soundPool, int idSonido, int idSonidoImpactoNave, boolean sonidoActivado) {

        // The impact thread shares the player ship and its shield.
        hiloImpactoNave = new HiloImpactoNave(activity, nave, escudo,
                soundPool, idSonido, idSonidoImpactoNave, sonidoActivado);
        hiloImpactoNave.start();
    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Detiene los hilos de los cazas
    -------------------------------------------------------------------------------------------------------------------
    */

    @Override
    public void detenerHilos() {

        // When the list is empty, nothing is stopped.
        if(listaHilosEnemigos.size() > 0){

            for(InterfaceHilosCazas hiloEnemigos : listaHilosEnemigos){
                hiloEnemigos.detenerHilo();
            }

        }
    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Actualiza la vista (repinta)
    -------------------------------------------------------------------------------------------------------------------
    */
    @Override
    public void actualizarVista() {
        // invalidate asks for onDraw to run again with the positions the threads have updated.
        invalidate();
        requestLayout();
    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Inicia el hilo del movimiento de la nave hacia la izquierda.
    -------------------------------------------------------------------------------------------------------------------
    */

    @Override
    public void iniciarHiloMovIzq(Activity activity) {

        // Once the ship has collided, no new movement thread starts.
        if(!nave.isColisionado()){
            //Si al nave no se ha colisionado se produce el movimiento
            hiloMovIzq = new HiloMovIzq(activity, nave, arrayValdosas);
            hiloMovIzq.start();

        }

    }


    /*
    -------------------------------------------------------------------------------------------------------------------
        Detiene el hilo del movimiento de la nave hacia la izquierda.
    -------------------------------------------------------------------------------------------------------------------
    */

    @Override
    public void detenerHiloMovIzq() {

        //Si el hilo se ha creado lo detengo
        if(hiloMovIzq != null){
            hiloMovIzq.detenerHilo();
        }

    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Inicia el hilo del movimiento de la nave hacia la derecha.
    -------------------------------------------------------------------------------------------------------------------
    */

    @Override
    public void iniciarHiloMovDch(Activity activity) {
        if(!nave.isColisionado()){
            // The right-hand movement receives the last visible column as its bound.
            hiloMovDrch = new HiloMovDrch(activity, nave, arrayValdosas, valdosaLimite_x);
            hiloMovDrch.start();
        }
    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Detiene el hilo del movimiento de la nave hacia la derecha.
    -------------------------------------------------------------------------------------------------------------------
    */
    @Override
    public void detenerHiloMovDch() {

        // The field is null until the first right move.
        if (hiloMovDrch != null) {
            hiloMovDrch.detenerHilo();
        }
    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Inicia el hilo del disparo de la nave.
    -------------------------------------------------------------------------------------------------------------------
    */
    @Override
    public void realizarDisparo(Activity activity, SoundPool soundPool, int idSonidoDisparoNave, boolean sonidoActivo) {
        if (!nave.isColisionado()) {
            // A laser whose eliminar flag is true is a free slot. The first free one is reused, so
            // at most four player shots exist at once. When all four are in flight the shot is
            // ignored.
            for (int i = 0; i < 4; i++) {
                if (arrayLasers[i].isEliminar()) {
                    new HiloDisparo(activity, nave, arrayLasers[i], arrayValdosas, soundPool, idSonidoDisparoNave, sonidoActivo).start();
                    break;
                }
            }
        }

    }

    /*
    -------------------------------------------------------------------------------------------------------------------
        Inicia el hilo del disparo de la nave enemiga.
    -------------------------------------------------------------------------------------------------------------------
    */

    @Override
    public void realizarDisparoEnemigo(Activity activity, Objeto naveEnemiga, SoundPool soundPool, int idSonidoDisparoEnemigo, boolean sonidoActivo) {
        //Recorro el array de disparo enemigo

        for (int i = 0; i < 10; i++) {
            if (arrayLasersEnemigos[i].isEliminar()) {
                new HiloDisparoEnemigo(activity, naveEnemiga, arrayLasersEnemigos[i], arrayValdosas, valdosaLimite_y, soundPool, idSonidoDisparoEnemigo, sonidoActivo).start();
                break;
            }
        }
    }

}
