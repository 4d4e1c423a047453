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
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo4;
import calretor.com.juegoreptilianos.hilos.HiloDisparo;
import calretor.com.juegoreptilianos.hilos.HiloDisparoEnemigo;
import calretor.com.juegoreptilianos.hilos.HiloImpactoNave;
import calretor.com.juegoreptilianos.hilos.HiloMovDrch;
import calretor.com.juegoreptilianos.hilos.HiloMovIzq;
import calretor.com.juegoreptilianos.hilos.InterfaceHilosCazas;

import java.util.ArrayList;
import java.util.List;

/**
 * Game view for level 6, built on a 60-row by 40-column grid of tiles. An object is drawn only
 * while its eliminar flag is false, so true means hidden or inactive.
 */
public class VistaNivel6 extends View implements InterfaceVistaJuego {
    private int valdosaLimite_x,valdosaLimite_y;
    private Valdosa arrayValdosas[][];
    private Objeto arrayLasers[]; //Armamento de la nave
    private List<InterfaceHilosCazas> listaHilosEnemigos; //Recopilamos los hilos de los enemigos para su posterior finalizacion de alguno de ellos (si fuese necesario)
    private Objeto arrayLasersEnemigos[]; //Armamento de las naves enemigas(se compartira entre todas)
    private Objeto nave, tierra,fondoAlarma,naveEnemiga1,naveEnemiga2,naveEnemiga3,naveEnemiga4,escudo;
    private Context context;
    private Activity activity;
    private HiloMovIzq hiloMovIzq;
    private HiloMovDrch hiloMovDrch;
    private HiloImpactoNave hiloImpactoNave;
    public VistaNivel6(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrayValdosas=new Valdosa[60][40];
        arrayLasers=new Objeto[4];
        arrayLasersEnemigos=new Objeto[10];
        listaHilosEnemigos=new ArrayList<>();
        this.context=context;
        // The context must be an Activity or this cast throws; the worker threads receive this
        // Activity.
        activity=(Activity)context;

        //!Objeto que representara el suelo en este caso.
        tierra=new Objeto();
        tierra.setDrawable(ContextCompat.getDrawable(context,R.drawable.tierra_small));

        //Nuestra nave controlada por el jugador
        nave=new Objeto();
        nave.setDrawable(ContextCompat.getDrawable(context,R.drawable.nave13));
        nave.setEliminar(false);
        nave.setColisionado(false);
        // The ship uses type 10; the pooled lasers below use type 0.
        nave.setTipo(10);
        nave.setNivelEscudo(100);//Nos aseguramos que el nivel de escudo esta al 100%

        // Objeto que representa la alarma del nivel
        fondoAlarma=new Objeto();
        fondoAlarma.setDrawable(ContextCompat.getDrawable(context,R.drawable.alarma1));
        // The alarm, enemies, lasers and shield all start hidden until a thread shows them.
        fondoAlarma.setEliminar(true);

        //Naves enemigas
        naveEnemiga1=new Objeto();
        naveEnemiga1.setEliminar(true);
        naveEnemiga1.setTipo(1);

        naveEnemiga2=new Objeto();
        naveEnemiga2.setEliminar(true);
        naveEnemiga2.setTipo(21);

        naveEnemiga3=new Objeto();
        naveEnemiga3.setEliminar(true);
        naveEnemiga3.setTipo(4);

        naveEnemiga4=new Objeto();
        naveEnemiga4.setEliminar(true);
        naveEnemiga4.setTipo(4);

        //! lasers de la nave
        for(int i = 0; i < 4; i++){
            Objeto laser= new Objeto();
            laser.setEliminar(true);
            laser.setTipo(0);
            arrayLasers[i]=laser;
        }

        //! lasers de las naves enemigas
        for(int i = 0; i < 10; i++){
            Objeto laserEnemigo= new Objeto();
            laserEnemigo.setEliminar(true);
            laserEnemigo.setTipo(0);
            arrayLasersEnemigos[i]=laserEnemigo;
        }

        escudo=new Objeto();
        escudo.setDrawable(ContextCompat.getDrawable(context,R.drawable.escudo1));
        escudo.setEliminar(true);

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
        nave.setAlto( h /20 );
        escudo.setAncho(nave.getAncho());
        escudo.setAlto(nave.getAlto());
        naveEnemiga1.setAncho(nave.getAncho());
        naveEnemiga1.setAlto(nave.getAlto());
        naveEnemiga2.setAncho(nave.getAncho());
        naveEnemiga2.setAlto(nave.getAlto());
        naveEnemiga3.setAncho(nave.getAncho());
        naveEnemiga3.setAlto(nave.getAlto());
        naveEnemiga4.setAncho(nave.getAncho());
        naveEnemiga4.setAlto(nave.getAlto());
        fondoAlarma.setAlto(h);
        fondoAlarma.setAncho(w);
        fondoAlarma.setPosY(0);
        fondoAlarma.setPosX(0);

        for( int y = 0; y < 60; y++){
            for(int x = 0; x < 40; x++) {
                arrayValdosas[y][x].setAlto(nave.getAlto()); // Cada cuadricula tendra el mismo tamaño
                arrayValdosas[y][x].setAncho(nave.getAncho()); // Cada cuadricula tendra el mismo tamaño
                arrayValdosas[y][x].setPosX((nave.getAncho() * x) + 5); //En cada intervalo de valldosa se pintara una cierta imagen.
                // The row step uses the width, which equals the height because both are h/20.
                arrayValdosas[y][x].setPosY((nave.getAncho() * y));
            }
        }

        // Se almacenan las dimensiones finales del tablero para poder desplazar nuestro personaje dentro de los limites.
        // When every column fits, the limit is the last column but one, so that the ground can
        // still end at the column after it.
        valdosaLimite_x = 38;
        for( int x = 0; x < 40; x++) {
            if((arrayValdosas[0][x].getPosX()+arrayValdosas[0][x].getAncho()) > w ) {
                valdosaLimite_x = x - 1;
                break;
            }
        }

        // Keeps the last row that fits in h. With h = 1200, row 20 ends at 1260, so the limit is
        // 19.
        for( int y = 0; y < 60; y++) {
            if((arrayValdosas[y][0].getPosY()+arrayValdosas[y][0].getAlto()) > h ) {
                valdosaLimite_y= y - 1;
                break;
            }
        }

        //Dibujamos suelo
        tierra.setAncho(arrayValdosas[0][valdosaLimite_x+1].getPosX());
        tierra.setAlto(nave.getAlto()*8);
        tierra.setPosX(0);
        tierra.setPosY(arrayValdosas[valdosaLimite_y-3][0].getPosY());

        //! Configuracion de la nave (tanto en el eje "x" como en "y")
        // A new size moves the ship, so the cell it held before is freed first.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
        nave.setPosX(arrayValdosas[0][valdosaLimite_x/2].getPosX());
        nave.setPosY(arrayValdosas[valdosaLimite_y-3][0].getPosY());

        //! Asignamos a la nave una posicion dentro de la matriz de posiciones cuadricula (con sus pertinentes valores, en este caso comenzara tres valdosas por encima del limite inferior y en la mitad a lo largo)
        nave.setPosicionColumna(valdosaLimite_x/2);
        nave.setPosicionFila(valdosaLimite_y-3);
        // Threads find the ship through this tile, so the grid cell and the ship's row and column
        // must agree.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave); //!Asociamos el objeto nave a su valdosa correspondiente en el mapa.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Painting order sets stacking: ground first, then alarm, ship and shield, then lasers,
        // with enemies last and on top.
        tierra.dibujar(canvas);
        if(!fondoAlarma.isEliminar()){
            fondoAlarma.dibujar(canvas);
        }
        if(!nave.isEliminar()){
            nave.dibujar(canvas);
        }
        if(!escudo.isEliminar()){
            escudo.dibujar(canvas);
        }
        for(int i = 0; i < 10; i++){
            if(!arrayLasersEnemigos[i].isEliminar()){
                arrayLasersEnemigos[i].dibujar(canvas);
            }
        }
        for(int i = 0; i < 4; i++){
            if(!arrayLasers[i].isEliminar()){
                arrayLasers[i].dibujar(canvas);
            }

        }
        if(!naveEnemiga1.isEliminar()){
            naveEnemiga1.dibujar(canvas);
        }
        if(!naveEnemiga2.isEliminar()){
            naveEnemiga2.dibujar(canvas);
        }
        if(!naveEnemiga3.isEliminar()){
            naveEnemiga3.dibujar(canvas);
        }
        if(!naveEnemiga4.isEliminar()){
            naveEnemiga4.dibujar(canvas);
        }
    }

    @Override
    public void iniciarHilosEnemigos(SoundPool soundPoolFXNivel6,int idSonido,boolean activoFX){
        // Stops any running enemy threads before the list is cleared, so no earlier thread keeps
        // running untracked.
        if(listaHilosEnemigos.size()>0){
            detenerHilos();
        }
        listaHilosEnemigos.clear();
        HiloCaza_Tipo1 hiloNaveEnemiga1 = new HiloCaza_Tipo1(activity,nave,naveEnemiga1,fondoAlarma,arrayValdosas,valdosaLimite_x,valdosaLimite_y,180,soundPoolFXNivel6,idSonido,activoFX);
        HiloCaza_Tipo2 hiloNaveEnemiga2 = new HiloCaza_Tipo2(activity,nave,naveEnemiga2,fondoAlarma,arrayValdosas,valdosaLimite_x,valdosaLimite_y,220,soundPoolFXNivel6,idSonido,activoFX);
        // The Tipo4 hunters also receive the player's laser array.
        HiloCaza_Tipo4 hiloNaveEnemiga3 = new HiloCaza_Tipo4(activity,nave,naveEnemiga3,fondoAlarma,arrayValdosas,arrayLasers,valdosaLimite_x,valdosaLimite_y,330,soundPoolFXNivel6,idSonido,activoFX);
        HiloCaza_Tipo4 hiloNaveEnemiga4 = new HiloCaza_Tipo4(activity,nave,naveEnemiga4,fondoAlarma,arrayValdosas,arrayLasers,valdosaLimite_x,valdosaLimite_y,330,soundPoolFXNivel6,idSonido,activoFX);
        listaHilosEnemigos.add(hiloNaveEnemiga1);
        listaHilosEnemigos.add(hiloNaveEnemiga2);
        listaHilosEnemigos.add(hiloNaveEnemiga3);
        listaHilosEnemigos.add(hiloNaveEnemiga4);
        hiloNaveEnemiga1.start();
        hiloNaveEnemiga2.start();
        hiloNaveEnemiga3.start();
        hiloNaveEnemiga4.start();
    }

    @Override
    public void iniciarHiloImpactoNave(SoundPool soundPoolFXNivel6,int idEscudos,int idExplosion,boolean activoFX) {
        // Each call starts a new thread, and the reference kept is only to the latest one.
        hiloImpactoNave = new HiloImpactoNave(activity,nave,escudo,soundPoolFXNivel6,idEscudos,idExplosion,activoFX);
        hiloImpactoNave.start();
    }

    @Override
    public void detenerHilos() {
        // The threads stay in the list after being stopped. It is emptied only when new ones are
        // started.
        if(listaHilosEnemigos.size()>0){
            for (InterfaceHilosCazas hiloNavesEnemigas:listaHilosEnemigos){
                hiloNavesEnemigas.detenerHilo();
            }
        }
    }

    @Override
    public void actualizarVista() {
        invalidate(); // Dibujamos de nuevo todas las vistas
        // onSizeChanged runs again only if this layout pass changes the view's size.
        requestLayout(); // Forzamos el redimensionamiento de las vistas.
    }

    @Override
    public void iniciarHiloMovIzq(Activity activity) {
        // Movement is ignored once the ship has collided. Each call starts a new thread, and only
        // the latest one can be stopped.
        if(!nave.isColisionado()) {
            hiloMovIzq = new HiloMovIzq(activity, nave, arrayValdosas);
            hiloMovIzq.start();
        }
    }

    @Override
    public void detenerHiloMovIzq() {
        if(hiloMovIzq!=null){
            hiloMovIzq.detenerHilo();
        }
    }

    @Override
    public void iniciarHiloMovDch(Activity activity) {
        if(!nave.isColisionado()) {
            // Only the rightward thread receives the column limit.
            hiloMovDrch = new HiloMovDrch(activity, nave, arrayValdosas, valdosaLimite_x);
            hiloMovDrch.start();
        }
    }

    @Override
    public void detenerHiloMovDch() {
        if(hiloMovDrch!=null){
            hiloMovDrch.detenerHilo();
        }
    }

    @Override
    public void realizarDisparo(Activity activity, SoundPool soundPoolFXNivel6, int idSonido, boolean activoFX) {
        if(!nave.isColisionado()) {
            for (int posicionLaser = 0; posicionLaser < 4; posicionLaser++) {
                // If every laser is active the shot is dropped without notice.
                if (arrayLasers[posicionLaser].isEliminar()) { //! Buscara el primer laser inactivo hasta encontrar uno.
                    new HiloDisparo(activity, nave, arrayLasers[posicionLaser], arrayValdosas,soundPoolFXNivel6,idSonido,activoFX).start();
                    break;
                }
            }
        }
    }

    @Override
    public void realizarDisparoEnemigo(Activity activity, Objeto objetoEnemigo, SoundPool soundPoolFXNivel6, int idSonido, boolean activoFX) {
        for (int posicionLaser = 0; posicionLaser < 10; posicionLaser++) {
            // If no free slot is found, the enemy fires nothing.
            if (arrayLasersEnemigos[posicionLaser].isEliminar()) { //! Buscara el primer laser inactivo hasta encontrar uno.
                new HiloDisparoEnemigo(activity, objetoEnemigo, arrayLasersEnemigos[posicionLaser], arrayValdosas,valdosaLimite_y,soundPoolFXNivel6,idSonido,activoFX).start();
                break;
            }
        }
    }
}
