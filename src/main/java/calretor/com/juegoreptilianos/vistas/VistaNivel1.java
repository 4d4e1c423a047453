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
import calretor.com.juegoreptilianos.hilos.HiloDisparo;
import calretor.com.juegoreptilianos.hilos.HiloImpactoNave;
import calretor.com.juegoreptilianos.hilos.HiloInicioPartida;
import calretor.com.juegoreptilianos.hilos.HiloMovDrch;
import calretor.com.juegoreptilianos.hilos.HiloMovIzq;
import calretor.com.juegoreptilianos.hilos.InterfaceHilosCazas;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase donde se pondrán en marcha todos los hilos necesarios para poner en movimiento la nave del jugador
 * y todos nuestros enemigos de tipo 1
 */

public class VistaNivel1 extends View implements InterfaceVistaJuego {

    /**
     * Index of the last tile column and row that fit fully on screen. They are set in
     * onSizeChanged and are 0 until then.
     */
    private int valdosaLimite_x, valdosaLimite_y;
    /**
     * 60 rows by 40 columns, indexed [fila][columna]. The loops below hard-code these bounds.
     */
    private Valdosa[][] arrayValdosas = new Valdosa[60][40];
    private Objeto nave, motor, tierra, naveEnemiga1, naveEnemiga2, naveEnemiga3, fondoAlarma, escudo;
    /**
     * Four laser slots. A slot whose eliminar flag is true is free, so at most four shots exist at
     * once.
     */
    private Objeto[] arrayLasers = new Objeto[4];
    private HiloMovIzq hiloMovIzq;
    private HiloMovDrch hiloMovDrch;
    private List<InterfaceHilosCazas> listaHilosEnemigos = new ArrayList<>();
    private Context context;
    private Activity activity;
    private HiloInicioPartida hiloInicioPartida;
    private HiloImpactoNave hiloImpactoNave;


    public VistaNivel1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        tierra = new Objeto();
        tierra.setDrawable(ContextCompat.getDrawable(context, R.drawable.tierra_small));
        nave = new Objeto();
        nave.setDrawable(ContextCompat.getDrawable(context, R.drawable.nave0));
        nave.setEliminar(false);
        nave.setColisionado(false);
        nave.setTipo(10);
        nave.setNivelEscudo(100);
        motor = new Objeto();
        motor.setDrawable(ContextCompat.getDrawable(context, R.drawable.motor1));
        motor.setEliminar(false);
        fondoAlarma = new Objeto();
        fondoAlarma.setDrawable(ContextCompat.getDrawable(context, R.drawable.alarma1));
        fondoAlarma.setEliminar(true);
        //Naves_enemigas
        naveEnemiga1 = new Objeto();
        naveEnemiga1.setEliminar(true);
        naveEnemiga1.setTipo(1);
        naveEnemiga2 = new Objeto();
        naveEnemiga2.setEliminar(true);
        naveEnemiga2.setTipo(1);
        naveEnemiga3 = new Objeto();
        naveEnemiga3.setEliminar(true);
        naveEnemiga3.setTipo(1);
        //Disparos de la nave
        for (int i = 0; i < 4; i++) {
            Objeto objeto = new Objeto();
            objeto.setEliminar(true);
            objeto.setTipo(0);
            arrayLasers[i] = objeto;
        }
        //Escudo
        escudo = new Objeto();
        escudo.setDrawable(ContextCompat.getDrawable(context, R.drawable.escudo1));
        escudo.setEliminar(true);
        //Valdosas
        for (int i = 0; i < 60; i++) {
            for (int j = 0; j < 40; j++) {
                arrayValdosas[i][j] = new Valdosa();
                arrayValdosas[i][j].setObjetoContenido(null);
            }

        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tiles, ship, shield, motor and enemies share one square size of h/20. For h = 1920 that
        // is 96.
        nave.setAncho(h/20);
        nave.setAlto(h/20);
        escudo.setAncho(nave.getAncho());
        escudo.setAlto(nave.getAlto());
        motor.setAlto(nave.getAlto());
        motor.setAncho(nave.getAncho());
        //Medidas naves enemigas
        naveEnemiga1.setAncho(nave.getAncho());
        naveEnemiga1.setAlto(nave.getAlto());
        naveEnemiga2.setAncho(nave.getAncho());
        naveEnemiga2.setAlto(nave.getAlto());
        naveEnemiga3.setAncho(nave.getAncho());
        naveEnemiga3.setAlto(nave.getAlto());
        //Medidas imagen parpadeo alarma nave enemiga
        fondoAlarma.setAlto(h);
        fondoAlarma.setAncho(w);
        fondoAlarma.setPosY(0);
        fondoAlarma.setPosX(0);
        //Actualizamos las dimensiones y posiciones de las valdosas
        for (int i = 0; i < 60; i++) {
            for (int j = 0; j < 40; j++) {
                arrayValdosas[i][j].setAlto(nave.getAlto());
                arrayValdosas[i][j].setAncho(nave.getAncho());
                // X has a 5 px margin. Y reuses the width, which equals the height because tiles
                // are square. With size 96, row i and column j sit at (96j+5, 96i).
                arrayValdosas[i][j].setPosX(nave.getAncho()*j+5);
                arrayValdosas[i][j].setPosY(nave.getAncho()*i);
            }
        }
        //Determinar el numero de valdosas que caben en el ancho de la pantalla
        //Debemos coger una fila cualquiera
        // When every column fits, the limit is the last column but one, so that the ground can
        // still end at the column after it.
        valdosaLimite_x = 38;
        for (int i = 0; i < 40; i++) {
            if(arrayValdosas[0][i].getPosX()+arrayValdosas[0][i].getAncho()>w){
                // Ends as the last column index that fits. For w = 1080 and size 96, column 11 is
                // the first to overflow (1061+96 > 1080), giving 10.
                valdosaLimite_x = i-1;
                break;
            }
        }
        //Determinar el numero de valdosas que caben en el alto de la pantalla
        //Debemos coger una columna cualquiera
        for (int i = 0; i < 60; i++) {
            if(arrayValdosas[i][0].getPosY()+arrayValdosas[i][0].getAlto()>h){
                // Same for rows: h = 1920 first overflows at row 20, giving 19.
                valdosaLimite_y = i-1;
                break;
            }
        }
        //Medidas suelo y colocación de suelo
        tierra.setAncho(arrayValdosas[0][valdosaLimite_x +1].getPosX());
        tierra.setAlto(nave.getAlto()*8);
        tierra.setPosX(0);
        tierra.setPosY(arrayValdosas[valdosaLimite_y -4][0].getPosY());
        //Medidas nave y colocación de la nave en la valdosa correspondiente
        // A new size moves the ship, so the cell it held before is freed first.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
        nave.setPosX(arrayValdosas[0][valdosaLimite_x /2].getPosX());
        nave.setPosY(arrayValdosas[valdosaLimite_y -3][0].getPosY());
        nave.setPosicionColumna(valdosaLimite_x /2);
        nave.setPosicionFila(valdosaLimite_y -3);
        //Vinculamos la nave con la valdosa correspondiente
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave);
        //Colocación del motor
        motor.setPosX(nave.getPosX());
        // The motor sits one tile below the ship.
        motor.setPosY(nave.getPosY()+nave.getAlto());
        // Started here because tile positions exist only once the view has a size. Every size
        // change starts another one.
        hiloInicioPartida = new HiloInicioPartida(activity, nave, motor, tierra, arrayValdosas);
        hiloInicioPartida.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order sets the layering: ground, alarm overlay, ship, motor, shield, lasers,
        // then enemies on top. Any object whose eliminar flag is true is skipped.
        tierra.dibujar(canvas);
        if(!fondoAlarma.isEliminar()){
            fondoAlarma.dibujar(canvas);
        }
        if(!nave.isEliminar()){
            nave.dibujar(canvas);
        }

        if(!motor.isEliminar()){
            motor.dibujar(canvas);
        }

        //Cuando la nave reciba un impacto de laser se activará el escudo durante un pequeño tiempo
        if(!escudo.isEliminar()){
            escudo.dibujar(canvas);
        }
        //-----------------------------------------------------------------------------------------
        //Dibujar_disparos
        for (int i = 0; i < 4; i++) {
            if (!arrayLasers[i].isEliminar())arrayLasers[i].dibujar(canvas);
        }
        //Naves enemigas
        if (!naveEnemiga1.isEliminar())naveEnemiga1.dibujar(canvas);
        if (!naveEnemiga2.isEliminar())naveEnemiga2.dibujar(canvas);
        if (!naveEnemiga3.isEliminar())naveEnemiga3.dibujar(canvas);
    }

    /**
     * Este método inicia las naves enemgias (cazas) tipo 1 y hace algunos ajustes necesarios
     */
    @Override
    public void iniciarHilosEnemigos(SoundPool sp, int idEnemigo, boolean sonidoActivado){
        // Old enemy threads are stopped before the list is cleared; otherwise they would keep
        // running with no reference left.
        if (listaHilosEnemigos.size()>0)detenerHilos();
        listaHilosEnemigos.clear();
        //Caza_tipo_1
        HiloCaza_Tipo1 hiloCaza1 = new HiloCaza_Tipo1(activity, nave, naveEnemiga1, fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 180, sp, idEnemigo, sonidoActivado);
        HiloCaza_Tipo1 hiloCaza2 = new HiloCaza_Tipo1(activity, nave, naveEnemiga2, fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 180, sp, idEnemigo, sonidoActivado);
        HiloCaza_Tipo1 hiloCaza3 = new HiloCaza_Tipo1(activity, nave, naveEnemiga3, fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 180, sp, idEnemigo, sonidoActivado);
        //Añadimos estos hilos a la lista
        listaHilosEnemigos.add(hiloCaza1);
        listaHilosEnemigos.add(hiloCaza2);
        listaHilosEnemigos.add(hiloCaza3);
        hiloCaza1.start();
        hiloCaza2.start();
        hiloCaza3.start();
    }

    /**
     * Este método inicia el hilo del impacto de la nave;
     * consta de un parámetro para el sonido del impacto amortiguado por el escudo,
     * otro para el sonido de la explosión de la nave y
     * un booleano para saber si el sonido está activado o desactivado desde los ajustes
     * @param idEscudos
     * @param idExplosion
     */
    @Override
    public void iniciarHiloImpactoNave(SoundPool sp, int idEscudos, int idExplosion, boolean sonidoActivado){
        hiloImpactoNave = new HiloImpactoNave(activity, nave, escudo, sp, idEscudos,  idExplosion, sonidoActivado);
        hiloImpactoNave.start();
    }

    /**
     * Se desactivan todos los hilos de los enemigos y el de inicio
     */
    @Override
    public void detenerHilos(){

        // Only enemy threads and the start thread are stopped here. Movement, shot and impact
        // threads are not.
        if (listaHilosEnemigos.size()>0){
            for (InterfaceHilosCazas hilosCaza: listaHilosEnemigos
            ) {  hilosCaza.detenerHilo(); }
        }
        if (hiloInicioPartida!=null)hiloInicioPartida.detenerHilo();

    }

    /**
     *Actualiza la vista con las posiciones de las Objetos
     */
    @Override
    public void actualizarVista(){ invalidate(); requestLayout(); }

    @Override
    public void iniciarHiloMovIzq(Activity activity){
        // A collided ship ignores both movement and shot requests.
        if (nave.isColisionado())return;
        hiloMovIzq = new HiloMovIzq(activity, nave, arrayValdosas);
        hiloMovIzq.start();
    }

    @Override
    public void detenerHiloMovIzq(){
        // Null until the first left move has started.
        if(hiloMovIzq != null) hiloMovIzq.detenerHilo();
    }

    @Override
    public void iniciarHiloMovDch(Activity activity){
        if (nave.isColisionado())return;
        hiloMovDrch = new HiloMovDrch(activity, nave, arrayValdosas, valdosaLimite_x);
        hiloMovDrch.start();
    }

    @Override
    public void detenerHiloMovDch(){
        if(hiloMovDrch != null) hiloMovDrch.detenerHilo();
    }

    @Override
    public void realizarDisparo(Activity activity, SoundPool sp, int idSonido, boolean sonidoActivado){
        if (nave.isColisionado())return;
        //Elegimos el primer disparo que esté disponible
        for (int i = 0; i < 4; i++) {
            if (arrayLasers[i].isEliminar()){
                HiloDisparo hiloDisparo = new HiloDisparo(activity, nave, arrayLasers[i], arrayValdosas,  sp, idSonido, sonidoActivado);
                hiloDisparo.start();
                break;
            }

        }
    }

    @Override
    public void realizarDisparoEnemigo(Activity activity, Objeto enemigo, SoundPool sp, int idSonido, boolean sonidoActivado) {

    }
}
