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
import calretor.com.juegoreptilianos.hilos.HiloCaza_Tipo3;
import calretor.com.juegoreptilianos.hilos.HiloDisparo;
import calretor.com.juegoreptilianos.hilos.HiloDisparoEnemigo;
import calretor.com.juegoreptilianos.hilos.HiloImpactoNave;
import calretor.com.juegoreptilianos.hilos.HiloMovDrch;
import calretor.com.juegoreptilianos.hilos.HiloMovIzq;
import calretor.com.juegoreptilianos.hilos.InterfaceHilosCazas;

import java.util.ArrayList;
import java.util.List;

/**
 * Level 5 screen. It owns the tile grid and every drawable object; the threads started here move
 * those same objects and tiles, and this view only paints them.
 */
public class VistaNivel5 extends View implements InterfaceVistaJuego {

    // Referencia al context que utiliza la vista
    private Context context;

    // REferencia a la actividad principal
    private Activity activity;

    // Referencia a los distintos hilos
    private HiloImpactoNave hiloImpactoNave;
    private HiloMovDrch hiloMovDrch;
    private HiloMovIzq hiloMovIzq;

    /**
     * The context is cast to Activity, so the view must be inflated from an Activity or the
     * constructor throws ClassCastException.
     */
    public VistaNivel5(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Arrays de dibujos
        array_ancho = 40;
        array_alto = 60;
        // Indexed [row][column]: 60 rows by 40 columns, more than any view is expected to fit.
        arrayValdosas = new Valdosa[array_alto][array_ancho];
        arrayLasers = new Objeto[4];
        arrayLasersEnemigos = new Objeto[10];
        listaHilosEnemigos = new ArrayList<>();

        // Recogemos el context
        this.context = context;

        // Recogemos la actividad
        activity = (Activity) this.context;

        // Rellenamos la info de la Tierra
        tierra = new Objeto();
        tierra.setDrawable(ContextCompat.getDrawable(context, R.drawable.tierra_small));

        // La propia nave del jugador
        nave = new Objeto();
        nave.setDrawable(ContextCompat.getDrawable(context, R.drawable.nave13));
        nave.setEliminar(false);
        nave.setColisionado(false);
        nave.setTipo(10);   // 10 si jugador
        nave.setNivelEscudo(100);

        // Capa de Alarma
        fondoAlarma = new Objeto();
        fondoAlarma.setDrawable(ContextCompat.getDrawable(context, R.drawable.alarma1));
        // Alarm overlay starts hidden; setting eliminar to false makes onDraw paint it.
        fondoAlarma.setEliminar(true);

        // Nave Enemiga1
        naveEnemiga1 = new Objeto();
        // Enemies start hidden until their threads show them.
        naveEnemiga1.setEliminar(true);
        naveEnemiga1.setTipo(1);

        // Nave Enemiga2
        naveEnemiga2 = new Objeto();
        naveEnemiga2.setEliminar(true);
        naveEnemiga2.setTipo(21);

        // Nave Enemiga3
        naveEnemiga3 = new Objeto();
        naveEnemiga3.setEliminar(true);
        naveEnemiga3.setTipo(3);

        // Nave Enemiga4
        naveEnemiga4 = new Objeto();
        naveEnemiga4.setEliminar(true);
        naveEnemiga4.setTipo(3);

        // Array laser
        Objeto objetoAux;
        for (int i = 0; i < 4; i++) {
            objetoAux = new Objeto();
            // eliminar true marks a free laser slot; the firing methods pick the first such slot.
            objetoAux.setEliminar(true);
            objetoAux.setTipo(0);
            arrayLasers[i] = objetoAux;
        }
        // Array laser Enemigo
        for (int i = 0; i < 10; i++) {
            objetoAux = new Objeto();
            objetoAux.setEliminar(true);
            objetoAux.setTipo(0);
            arrayLasersEnemigos[i] = objetoAux;
        }

        // Escudo de la nave
        escudo = new Objeto();
        escudo.setDrawable(ContextCompat.getDrawable(context, R.drawable.escudo1));
        escudo.setEliminar(true);

        // Inicializamos array de baldosas
        for (int j = 0; j < array_alto; j++) {
            for (int i = 0; i < array_ancho; i++) {
                arrayValdosas[j][i] = new Valdosa();
                arrayValdosas[j][i].setObjetoContenido(null);
            }
        }
    }


    // Metodo para redimensionar las imagenes segun el tamaño de la vista
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: h = 1200 gives 60 px cells, so tile (row j, column i) sits at x = 60*i + 5, y =
        // 60*j.
        int ancho_minimo = h / 20;    // Cada celda ocupa 1/20 del alto de la vista

        // Nuestra nave
        nave.setAncho(ancho_minimo);
        nave.setAlto(ancho_minimo);

        // Nos preparamos el Escudo
        escudo.setAncho(nave.getAncho());
        escudo.setAlto(nave.getAlto());

        // Nos preparamos para las naves enemigas
        naveEnemiga1.setAncho(nave.getAncho());
        naveEnemiga1.setAlto(nave.getAlto());

        naveEnemiga2.setAncho(nave.getAncho());
        naveEnemiga2.setAlto(nave.getAlto());

        naveEnemiga3.setAncho(nave.getAncho());
        naveEnemiga3.setAlto(nave.getAlto());

        naveEnemiga4.setAncho(nave.getAncho());
        naveEnemiga4.setAlto(nave.getAlto());

        // Ajustamos el tamaño de la imagen de Alarma
        fondoAlarma.setAlto(h);
        fondoAlarma.setAncho(w);
        fondoAlarma.setPosY(0);
        fondoAlarma.setPosX(0);

        // Dimensionamos y posicionamos las baldosas
        for (int j = 0; j < array_alto; j++) {
            for (int i = 0; i < array_ancho; i++) {
                arrayValdosas[j][i].setAlto(nave.getAlto());
                arrayValdosas[j][i].setAncho(nave.getAncho());
                arrayValdosas[j][i].setPosX((nave.getAncho() * i) + 5);
                arrayValdosas[j][i].setPosY(nave.getAncho() * j);
            }
        }

        // Calculamos el array máximo que se puede generar
        // Ancho
        // When every column fits, the limit is the last column but one, so that the ground can
        // still end at the column after it.
        valdosaLimite_x = array_ancho - 2;
        for (int i = 0; i < array_ancho; i++) {
            // Last column whose right edge fits in w. With 60 px cells and w = 720, column 11 ends
            // at 725, so the limit is 10.
            if ((arrayValdosas[0][i].getPosX() + arrayValdosas[0][i].getAncho()) > w) {
                valdosaLimite_x = i - 1;
                break;
            }
        }
        // Alto
        for (int i = 0; i < array_alto; i++) {
            // Last row that fits in h. With 60 px cells and h = 1200, row 20 ends at 1260, so the
            // limit is 19.
            if ((arrayValdosas[i][0].getPosY() + arrayValdosas[i][0].getAlto()) > h) {
                valdosaLimite_y = i - 1;
                break;
            }
        }

        // Reposicionamos a la Tierra
        tierra.setAncho(arrayValdosas[0][valdosaLimite_x + 1].getPosX());
        // The Earth is 8 cells tall and starts on the ship's row, three rows above the last
        // visible row. Its width reaches the left edge of the first column that does not fit. This
        // needs valdosaLimite_y of at least 3.
        tierra.setAlto(nave.getAlto() * 8);
        tierra.setPosX(0);
        tierra.setPosY(arrayValdosas[valdosaLimite_y - 3][0].getPosY());

        // Reposicionamos a la nave del jugador
        // A new size moves the ship, so the cell it held before is freed first.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
        nave.setPosX(arrayValdosas[0][valdosaLimite_x / 2].getPosX());
        // The ship starts in the middle visible column, three rows above the bottom limit.
        nave.setPosY(arrayValdosas[valdosaLimite_y - 3][0].getPosY());
        nave.setPosicionColumna(valdosaLimite_x / 2);
        nave.setPosicionFila(valdosaLimite_y - 3);
        // The tile records the ship so the threads sharing the grid can find it.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave);

    }

    /**
     * Paint order is layering: Earth, alarm, ship, shield, enemy lasers, player lasers, and
     * enemies last, on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dibujamos la Tierra
        tierra.dibujar(canvas);

        // Si se ha activado, tambien tenemos que pintar el fondo de Alarma
        if (!fondoAlarma.isEliminar()) {
            fondoAlarma.dibujar(canvas);
        }

        // Dibujamos la nave del jugador siempre y cuando no se haya eliminado
        if (!nave.isEliminar()) {
            nave.dibujar(canvas);
        }

        if (!escudo.isEliminar()) {
            escudo.dibujar(canvas);
        }

        // Pintamos los laseres Enemigos
        for (int i = 0; i < 10; i++) {
            if (!arrayLasersEnemigos[i].isEliminar()) {
                arrayLasersEnemigos[i].dibujar(canvas);
            }
        }
        // Pintamos los laseres
        for (int i = 0; i < 4; i++) {
            if (!arrayLasers[i].isEliminar()) {
                arrayLasers[i].dibujar(canvas);
            }
        }

        // Naves enemigas
        if (!naveEnemiga1.isEliminar()) {
            naveEnemiga1.dibujar(canvas);
        }
        if (!naveEnemiga2.isEliminar()) {
            naveEnemiga2.dibujar(canvas);
        }
        if (!naveEnemiga3.isEliminar()) {
            naveEnemiga3.dibujar(canvas);
        }
        if (!naveEnemiga4.isEliminar()) {
            naveEnemiga4.dibujar(canvas);
        }
    }

    // Dibujos
    private Objeto tierra;
    private Objeto naveEnemiga1;
    private Objeto naveEnemiga2;
    private Objeto naveEnemiga3;
    private Objeto naveEnemiga4;
    private Objeto nave;
    private Objeto escudo;
    private Objeto fondoAlarma;
    private Objeto[] arrayLasers;
    private Objeto[] arrayLasersEnemigos;

    //Otros
    private int valdosaLimite_x, valdosaLimite_y, array_ancho, array_alto;
    private Valdosa[][] arrayValdosas;

    // Hilos
    private List<InterfaceHilosCazas> listaHilosEnemigos;


    /**
     * Uses the limits computed in onSizeChanged, so call it after the view has been measured.
     * Enemies 3 and 4 share the Tipo3 behaviour and the same value 300.
     */
    @Override
    public void iniciarHilosEnemigos(SoundPool sp, int sound, boolean fx) {
        // Por si es la segunda vez que se llama desde la misma partida paramos los hilos anteriores
        if (listaHilosEnemigos.size() > 0) {
            detenerHilos();
        }
        // Limpiamos la lista
        listaHilosEnemigos.clear();
        // Creamos los hilos Enemigos
        HiloCaza_Tipo1 hiloCaza1 = new HiloCaza_Tipo1(this.activity, nave, naveEnemiga1, fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 180, sp, sound, fx);
        HiloCaza_Tipo2 hiloCaza2 = new HiloCaza_Tipo2(this.activity, nave, naveEnemiga2, fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 240, sp, sound, fx);
        HiloCaza_Tipo3 hiloCaza3 = new HiloCaza_Tipo3(this.activity, nave, naveEnemiga3, fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 300, sp, sound, fx);
        HiloCaza_Tipo3 hiloCaza4 = new HiloCaza_Tipo3(this.activity, nave, naveEnemiga4, fondoAlarma, arrayValdosas, valdosaLimite_x, valdosaLimite_y, 300, sp, sound, fx);
        listaHilosEnemigos.add(hiloCaza1);
        listaHilosEnemigos.add(hiloCaza2);
        listaHilosEnemigos.add(hiloCaza3);
        listaHilosEnemigos.add(hiloCaza4);

        // Ponemos a ejecutar los hilos Enemigos
        hiloCaza1.start();
        hiloCaza2.start();
        hiloCaza3.start();
        hiloCaza4.start();
    }

    @Override
    public void iniciarHiloImpactoNave(SoundPool sp, int fxEscudos, int fxExplosion, boolean fxSiONo) {
        hiloImpactoNave = new HiloImpactoNave(this.activity, nave, escudo, sp, fxEscudos, fxExplosion, fxSiONo);
        hiloImpactoNave.start();
    }

    /**
     * Only signals the threads. The list is kept and is cleared on the next iniciarHilosEnemigos.
     */
    @Override
    public void detenerHilos() {
        if (listaHilosEnemigos.size() > 0) {
            for (InterfaceHilosCazas hiloEnemigo : listaHilosEnemigos) {
                hiloEnemigo.detenerHilo();
            }
        }
    }


    @Override
    public void actualizarVista() {
        // Repaints, and also asks for a new layout pass.
        invalidate();
        requestLayout();
    }

    @Override
    public void iniciarHiloMovIzq(Activity activity) {
        // No movement once the ship has collided. Each call starts a new thread, and only the last
        // one started is kept for detenerHiloMovIzq.
        if (!nave.isColisionado()) {
            hiloMovIzq = new HiloMovIzq(activity, nave, arrayValdosas);
            hiloMovIzq.start();
        }
    }

    @Override
    public void detenerHiloMovIzq() {
        if (hiloMovIzq != null) {
            hiloMovIzq.detenerHilo();
        }
    }

    @Override
    public void iniciarHiloMovDch(Activity activity) {
        // Same as the left move, with the right-hand column limit passed in as well.
        if (!nave.isColisionado()) {
            hiloMovDrch = new HiloMovDrch(activity, nave, arrayValdosas, valdosaLimite_x);
            hiloMovDrch.start();
        }
    }

    @Override
    public void detenerHiloMovDch() {
        if (hiloMovDrch != null) {
            hiloMovDrch.detenerHilo();
        }
    }

    @Override
    public void realizarDisparo(Activity activity, SoundPool sp, int sound, boolean fx) {
        if (!nave.isColisionado()) {
            // Buscamos un hueco en el array para ejecutar un disparo
            for (int i = 0; i < 4; i++) {
                // At most 4 player shots at once. If every slot is busy, the shot is dropped
                // without notice.
                if (arrayLasers[i].isEliminar()) {
                    HiloDisparo hilodisparo = new HiloDisparo(activity, nave, arrayLasers[i], arrayValdosas, sp, sound, fx);
                    hilodisparo.start();
                    break;
                }
            }
        }
    }

    @Override
    public void realizarDisparoEnemigo(Activity activity, Objeto naveEnemiga, SoundPool sp, int sound, boolean fx) {
        // Buscamos un hueco en el array para ejecutar un disparo
        for (int i = 0; i < 10; i++) {
            if (arrayLasersEnemigos[i].isEliminar()) {
                HiloDisparoEnemigo hilodisparoEnemigo = new HiloDisparoEnemigo(activity, naveEnemiga, arrayLasersEnemigos[i], arrayValdosas, valdosaLimite_y, sp, sound, fx);
                hilodisparoEnemigo.start();
                break;
            }
        }
    }
}
