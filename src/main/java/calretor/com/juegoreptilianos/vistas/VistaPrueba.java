/*
 * A custom Android view for a shooter game that lays out a 60 by 40 grid of tiles, sizes the
 * player ship, shield and tiles from the view height, and paints them with the alarm overlay and
 * lasers. The ship, shield, laser objects and the tile grid are shared with worker threads for
 * moving left or right, firing, enemy fire and ship impact. The screen layout must run in
 * onSizeChanged before any movement or shot thread is started. A thread gets its targets when it
 * is created and asks for a redraw through actualizarVista.
 */
package calretor.com.juegoreptilianos.vistas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import calretor.com.juegoreptilianos.InterfaceVistaJuego;
import calretor.com.juegoreptilianos.R;
import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.figuras.Valdosa;
import calretor.com.juegoreptilianos.hilos.HiloDisparo;
import calretor.com.juegoreptilianos.hilos.HiloDisparoEnemigo;
import calretor.com.juegoreptilianos.hilos.HiloImpactoNave;
import calretor.com.juegoreptilianos.hilos.HiloMovDrch;
import calretor.com.juegoreptilianos.hilos.HiloMovIzq;
import calretor.com.juegoreptilianos.hilos.InterfaceHilosCazas;

import java.util.ArrayList;
import java.util.List;

public class VistaPrueba extends View implements InterfaceVistaJuego{


    private Context context;
    private int valdosaLimite_x;
    private int valdosaLimite_y;

    /**
     * Indexed as [row][column]; each tile may hold a reference to the object standing on it, and
     * the same array is handed to the movement and shot threads.
     */
    private Valdosa[][] arrayValdosas = new Valdosa [60][40];

    private Objeto nave;
    private Objeto laser;
    private Objeto fondoAlarma;
    private Objeto naveEnemiga1;
    private Objeto naveEnemiga2;
    private Objeto naveEnemiga3;
    /**
     * Fixed pools of player and enemy lasers; a slot whose eliminar flag is true counts as free
     * and is neither drawn nor flying.
     */
    private Objeto[] arrayLasers = new Objeto[4];
    private Objeto[] arrayLasersEnemigos = new Objeto[10];
    private Objeto escudo;

    private List<Objeto> listaLasers = new ArrayList<>();
    private List<Objeto> listaEnemigos = new ArrayList<>();
    private List<InterfaceHilosCazas> listaHilosEnemigos = new ArrayList<>();

    private HiloMovIzq hiloMovIzq;
    private HiloMovDrch hiloMovDrch;
    private HiloImpactoNave hiloImpactoNave;

    private Activity activity;


    /**
     * The context is cast to Activity, so creating this view with a non-Activity context throws
     * ClassCastException.
     */
    public VistaPrueba(Context context, AttributeSet atrs) {
        super(context,atrs);

        this.context = context;
        activity = (Activity) context;

        nave = new Objeto();
        nave.setDrawable(ContextCompat.getDrawable(context,R.drawable.nave13));
        nave.setEliminar(false);
        nave.setColisionado(false);
        nave.setTipo(10);
        nave.setNivelEscudo(100);

        fondoAlarma = new Objeto();
        fondoAlarma.setDrawable(ContextCompat.getDrawable(context,R.drawable.alarma1));
        fondoAlarma.setEliminar(true);

        // Lasers start as eliminated, which marks every pool slot as free before the first shot.
        for(int i = 0 ; i < 4 ; i++) {
            Objeto laser = new Objeto();
            laser.setEliminar(true);
            laser.setTipo(0);
            arrayLasers[i] = laser;
        }

        for(int paso = 0 ; paso <10 ; paso++) {
            Objeto laser = new Objeto();
            laser.setEliminar(true);
            laser.setTipo(0);
            arrayLasersEnemigos[paso] = laser;
        }

        escudo = new Objeto();
        escudo.setDrawable(ContextCompat.getDrawable(context,R.drawable.escudo1));
        escudo.setEliminar(true);

        /*inicializamos el array de valdosas*/
        for (int i = 0 ; i< 60 ; i++){
            for (int j = 0 ; j<40 ; j++ ){
                arrayValdosas[i][j] = new Valdosa();
                arrayValdosas[i][j].setDrawable(ContextCompat.getDrawable(context,R.drawable.valdosa));
                arrayValdosas[i][j].setObjetoContenido(null);
            }
        }

    }

    @Override
    protected void onSizeChanged(int ancho,int alto,int ant_ancho,int ant_alto){
        super.onSizeChanged(ancho,alto,ant_ancho,ant_alto);

        // Every tile and the ship are square and one twentieth of the view height, for example
        // alto=1000 gives 50 by 50.
        nave.setAncho(alto/20);
        nave.setAlto(alto/20);
        escudo.setAncho(nave.getAncho());
        escudo.setAlto(nave.getAlto());

        fondoAlarma.setAlto(alto);
        fondoAlarma.setAncho(ancho);
        fondoAlarma.setPosY(0);
        fondoAlarma.setPosX(0);

        for (int i = 0 ; i < 60 ; i++){
            for (int j = 0 ; j<40 ; j++ ){
                arrayValdosas[i][j].setAlto(nave.getAlto());
                arrayValdosas[i][j].setAncho(nave.getAncho());
                // Columns are shifted 5 pixels right; rows use the width for their step, which
                // equals the height because tiles are square.
                arrayValdosas[i][j].setPosX((nave.getAncho()*j) + 5);
                arrayValdosas[i][j].setPosY(nave.getAncho()*i);
            }
        }

        // valdosaLimite_x is the last column that fits fully. For example, with alto=1000 and
        // ancho=600 the tiles are 50 wide with posX=50j+5. The first overflow is at j=11, so the
        // limit is 10. If no column overflows, the limit is the last column.
        valdosaLimite_x = 39;
        for(int i = 0 ; i<40 ; i++){
            if(arrayValdosas[0][i].getPosX() + arrayValdosas[0][i].getAncho()> ancho){
                valdosaLimite_x = (i-1);
                break;
            }
        }

        // Same search for rows, with no offset: at alto=1000, row i ends at 50i+50, so i=20 is the
        // first past 1000 and the limit is 19.
        for(int i = 0 ; i<60 ; i++){
            if(arrayValdosas[i][0].getPosY() + arrayValdosas[i][0].getAlto()> alto){
                valdosaLimite_y = (i-1);
                break;
            }
        }

        Log.e("valdosaLimite_y ",String.valueOf(valdosaLimite_y));
        Log.e("valdosaLimite_x ",String.valueOf(valdosaLimite_x));

        //colocación de la nave en el array de valdosas
        // A new size moves the ship, so the cell it held before is freed first.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
        // With the examples above, the ship sits at column 10/2=5 and row 19-3=16. At least four
        // rows must fit, or the row index goes negative.
        nave.setPosX(arrayValdosas[0][valdosaLimite_x/2].getPosX());
        nave.setPosY(arrayValdosas[valdosaLimite_y-3][0].getPosY());
        nave.setPosicionColumna(valdosaLimite_x/2);
        nave.setPosicionFila(valdosaLimite_y-3);

        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave);

    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);


        // Only the first 30 rows and 20 columns are painted. Later draws land on top, so the alarm
        // overlay covers the tiles, and the ship, shield and lasers cover the overlay.
        for (int i = 0 ; i < 30 ; i++){
            for (int j = 0 ; j<20 ; j++ ){
                arrayValdosas[i][j].dibujar(canvas);
            }
        }

        //dibujamos la alarma sino esta eliminado
        if(!fondoAlarma.isEliminar())
            fondoAlarma.dibujar(canvas);

        //dibujamos la nave
        if(!nave.isEliminar())
            nave.dibujar(canvas);

        //dibujamos el escudo
        if(!escudo.isEliminar())
            escudo.dibujar(canvas);

        //dibujamos los lasers
        for(int i = 0 ;i<10 ; i++)
            if(!arrayLasersEnemigos[i].isEliminar())arrayLasersEnemigos[i].dibujar(canvas);
        for(int j = 0 ; j<4 ; j++)
            if(!arrayLasers[j].isEliminar())arrayLasers[j].dibujar(canvas);


    }

    @Override
    public void iniciarHilosEnemigos(SoundPool sonidos, int sonido_id, boolean sonidoActivado) {
        // Clears any old enemy thread entries and logs the current grid limits; the sound
        // arguments are not used here.
        listaHilosEnemigos.clear();

        Log.e("hilo valdosaLimite_y ",String.valueOf(valdosaLimite_y));
        Log.e("hilo valdosaLimite_x ",String.valueOf(valdosaLimite_x));

    }

    @Override
    public void iniciarHiloImpactoNave(SoundPool sonidos, int sonido_id_escudo, int sonido_id_explosion, boolean sonidoActivado) {
        // A new impact thread is created and started on each call, sharing the same ship and
        // shield objects that onDraw paints.
        hiloImpactoNave = new HiloImpactoNave(activity, nave,escudo, sonidos, sonido_id_escudo, sonido_id_explosion,sonidoActivado);
        hiloImpactoNave.start();
    }

    @Override
    public void detenerHilos() {

        // Stops each listed enemy thread but leaves the entries in the list; they are only removed
        // by iniciarHilosEnemigos.
        if(listaHilosEnemigos.size() > 0){
            for(InterfaceHilosCazas i:listaHilosEnemigos){
                i.detenerHilo();
            }
        }
    }

    @Override
    public void actualizarVista() {
        // invalidate schedules onDraw, and requestLayout asks for a new measure and layout pass.
        invalidate();
        requestLayout();
    }

    @Override
    public void iniciarHiloMovIzq(Activity activity) {
        // No movement starts once the ship has collided. Each call makes a new thread, and the
        // field keeps only the latest one for detenerHiloMovIzq.
        if(!nave.isColisionado()){
            hiloMovIzq = new HiloMovIzq(activity,nave,arrayValdosas);
            hiloMovIzq.start();
        }

    }

    @Override
    public void detenerHiloMovIzq() {
        // The null check covers a stop request that comes before any left movement was started.
        if(hiloMovIzq!=null) hiloMovIzq.detenerHilo();
    }

    @Override
    public void iniciarHiloMovDch(Activity activity) {
        if(!nave.isColisionado()){
            // The right mover also gets valdosaLimite_x, the last column that fits fully, as
            // computed in onSizeChanged.
            hiloMovDrch = new HiloMovDrch(activity,nave,arrayValdosas, valdosaLimite_x);
            hiloMovDrch.start();
        }
    }

    @Override
    public void detenerHiloMovDch() {

        // The null check covers a stop request that comes before any right movement was started.
        if(hiloMovDrch!=null) hiloMovDrch.detenerHilo();
    }

    @Override
    public void realizarDisparo(Activity activity,SoundPool sonidos, int sonido_id,boolean sonidoActivado) {
        if(!nave.isColisionado()) {
            // Uses the first free slot and starts at most one shot per call; if all four lasers
            // are in use, the shot is dropped.
            for(int i = 0 ;i<4 ; i++){
                if(arrayLasers[i].isEliminar()){
                    new HiloDisparo(activity,nave,arrayLasers[i],arrayValdosas,sonidos,sonido_id,sonidoActivado).start();
                    break;
                }
            }
        }
    }

    @Override
    public void realizarDisparoEnemigo(Activity activity,Objeto naveEnemiga ,SoundPool soundPool,int sonido_id,boolean sonidoActivado){

        // Same slot search over the ten enemy lasers, with no collision check. The thread gets
        // valdosaLimite_y, the last row that fits fully.
        for(int i = 0 ;i<10 ; i++){
            if(arrayLasersEnemigos[i].isEliminar()){
                Log.e("Creacion","Disparo Enemigo");
                new HiloDisparoEnemigo(activity,naveEnemiga,arrayLasersEnemigos[i],arrayValdosas,valdosaLimite_y,soundPool,sonido_id,sonidoActivado).start();
                break;
            }
        }

    }
}
