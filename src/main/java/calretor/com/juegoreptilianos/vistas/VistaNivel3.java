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
import calretor.com.juegoreptilianos.hilos.HiloImpactoNave;
import calretor.com.juegoreptilianos.hilos.HiloMovDrch;
import calretor.com.juegoreptilianos.hilos.HiloMovIzq;
import calretor.com.juegoreptilianos.hilos.InterfaceHilosCazas;

import java.util.ArrayList;
import java.util.List;

/**
 * La vista Nivel3.
 *
 * En este nivel participan dos cazas enemigos de tipo 1 y dos cazas enemigos de tipo 2.
 */

public class VistaNivel3 extends View implements InterfaceVistaJuego
{
    /**
     * Indexed as [row][column]: 60 rows by 40 columns, more than fit on screen. Only cells up to
     * valdosaLimite_y and valdosaLimite_x are visible. All threads started by this view share this
     * array by reference.
     */
    private Valdosa arrayValdosas[][];

    private Objeto tierra;
    private Objeto nave;
    private Objeto naveEnemiga1;
    private Objeto naveEnemiga2;
    private Objeto naveEnemiga3;
    private Objeto naveEnemiga4;
    private Objeto[] arrayLasers;
    private Objeto escudo;
    private Objeto fondoAlarma;
    private List<InterfaceHilosCazas> listaHilosEnemigos;

    private HiloMovIzq hiloMovIzq;
    private HiloMovDrch hiloMovDrch;
    private HiloImpactoNave hiloImpactoNave;

    /**
     * Last column and last row that fit wholly inside the view. Both are zero until onSizeChanged
     * has run.
     */
    private int valdosaLimite_x;
    private int valdosaLimite_y;

    private Context context;
    private Activity activity;

    /**
     * Constructor de la clase VistaNivel3
     *
     * @param context Contexto de la vista que usa esta clase
     * @param attrs La clase AttributeSet se usa para acceder al conjunto de atributos de una vista
     *              que se define en un archivo Layout
     */
    public VistaNivel3(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        arrayValdosas = new Valdosa[60][40]; //Esta vista soporta hasta 60x40 Valdosas
        arrayLasers = new Objeto[4]; //La nave podrá disparar hasta 4 lasers simultáneamente
        listaHilosEnemigos = new ArrayList<>();

        //Inicializo el fondo de pantalla:
        tierra = new Objeto();
        tierra.setDrawable(ContextCompat.getDrawable(context,R.drawable.tierra_small));

        //Inicializo la nave del usuario:
        nave = new Objeto();
        this.context = context;
        // Throws ClassCastException unless the view is inflated with an Activity context. The
        // threads started here use this Activity.
        activity = (Activity) context;
        nave.setDrawable(ContextCompat.getDrawable(context,R.drawable.nave13));
        nave.setEliminar(false);
        nave.setColisionado(false);
        nave.setTipo(10);
        nave.setNivelEscudo(100);

        //Inicializo el fondo rojo de alarma:
        fondoAlarma = new Objeto();
        fondoAlarma.setDrawable(ContextCompat.getDrawable(context,R.drawable.alarma1));
        // Hidden at the start. onDraw only draws objects whose eliminar flag is false.
        fondoAlarma.setEliminar(true);

        //Inicializo cada una de las naves enemigas:
        naveEnemiga1 = new Objeto();
        // All four enemies start hidden.
        naveEnemiga1.setEliminar(true);
        naveEnemiga1.setTipo(1);
        naveEnemiga2 = new Objeto();
        naveEnemiga2.setEliminar(true);
        naveEnemiga2.setTipo(1);
        naveEnemiga3 = new Objeto();
        naveEnemiga3.setEliminar(true);
        // Enemies 3 and 4 are type 2. In iniciarHilosEnemigos they are driven by HiloCaza_Tipo2
        // instead of HiloCaza_Tipo1.
        naveEnemiga3.setTipo(2);
        naveEnemiga4 = new Objeto();
        naveEnemiga4.setEliminar(true);
        naveEnemiga4.setTipo(2);

        for(int i=0; i<4; i++)
        {
            Objeto laser = new Objeto();
            // A laser with eliminar set to true is treated as available by realizarDisparo.
            laser.setEliminar(true);
            laser.setTipo(0);
            arrayLasers[i]=laser;
        }

        //Inicializo el Objeto escudo, que se mostrará cuando reciba daño de una nave enemiga.
        escudo = new Objeto();
        escudo.setDrawable(ContextCompat.getDrawable(context,R.drawable.escudo1));
        escudo.setEliminar(true);

        for(int i=0; i<60; i++)
        {
            for(int j=0; j<40; j++)
            {
                arrayValdosas[i][j]= new Valdosa();
                // Cells start empty, so after the first layout only the ship occupies one.
                arrayValdosas[i][j].setObjetoContenido(null);
            }
        }


    }

    /**
     * Inicialización de las constantes que dependen del tamaño a tiempo de ejecución
     *
     * @param w ancho disponible para ser usado en nuestra vista [px]
     * @param h altura disponible para ser usado en nuestra vista [px]
     * @param oldw ancho anterior (si la vista cambia de tamaño)
     * @param oldh altura anterior (si la vista cambia de tamaño)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The tile side is h/20, so 20 rows fit whatever the width. The view needs a height of at
        // least 20 px; otherwise the side is zero and neither limit loop breaks.
        nave.setAncho(h/20);
        nave.setAlto(h/20);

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

        for(int i=0; i<60; i++)
        {
            for(int j=0; j<40; j++)
            {
                arrayValdosas[i][j].setAlto(nave.getAlto());
                arrayValdosas[i][j].setAncho(nave.getAncho());
                // Columns are offset 5 px from the left edge. Rows step by the width, which equals
                // the height here.
                arrayValdosas[i][j].setPosX(nave.getAncho()*j+5);
                arrayValdosas[i][j].setPosY(nave.getAncho()*i);
            }

        }

        // The first column whose right edge crosses w marks the limit; the last full column is one
        // before it. Example: w=1600, h=1000 gives 50 px tiles, column 31 ends at 1605, so
        // valdosaLimite_x is 30. When w is at least 2h+5, every column fits and the value is 38, so
        // that the ground can still end at column 39.
        valdosaLimite_x=38;
        for(int i=0; i<40; i++)
        {
            if((arrayValdosas[0][i].getPosX()+arrayValdosas[0][i].getAncho())>w)
            {
                valdosaLimite_x=i-1;
                break;
            }
        }

        // The same search down the first column. With h=1000, row 20 ends at 1050, so
        // valdosaLimite_y is 19.
        for(int i=0; i<60; i++)
        {
            if((arrayValdosas[i][0].getPosY()+arrayValdosas[i][0].getAlto())>h)
            {
                valdosaLimite_y=i-1;
                break;
            }
        }

        // The ground ends at the left edge of the first column that does not fit (1555 px in the
        // example). It begins three rows above the last full row and is eight tiles tall, so it
        // runs below the view.
        tierra.setAncho(arrayValdosas[0][(valdosaLimite_x+1)].getPosX());
        tierra.setAlto(8*nave.getAlto());
        tierra.setPosX(0);
        tierra.setPosY(arrayValdosas[valdosaLimite_y-3][0].getPosY());

        // A new size moves the ship, so the cell it held before is freed first.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(null);
        // The ship is placed in the middle column, on the row where the ground begins: column 15,
        // row 16 in the example.
        nave.setPosX(arrayValdosas[0][valdosaLimite_x/2].getPosX());
        nave.setPosY(arrayValdosas[valdosaLimite_y-3][0].getPosY());
        nave.setPosicionColumna(valdosaLimite_x/2);
        nave.setPosicionFila(valdosaLimite_y-3);

        // Marks the ship's cell so that code reading the grid finds it there.
        arrayValdosas[nave.getPosicionFila()][nave.getPosicionColumna()].setObjetoContenido(nave);


    }

    /**
     * Inicio de la función que se llamará siempre que haya que actualizar el contenido de la vista
     *
     * @param canvas Objeto Canvas que se usará para dibujar todo el contenido de la vista
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Order matters: each object is painted over the previous ones, so the enemies end up on
        // top.
        tierra.dibujar(canvas);

        if(!fondoAlarma.isEliminar())
        {
            //Si el fondoAlarma no se ha hecho visible no lo dibujo en pantalla:
            fondoAlarma.dibujar(canvas);
        }

        if(!nave.isEliminar())
        {
            //Si la nave está eliminada, no se dibuja en pantalla:
            nave.dibujar(canvas);
        }

        if(!escudo.isEliminar())
        {
            //Si el escudo no está activo, no se dibuja en pantalla:
            escudo.dibujar(canvas);
        }

        for(int i = 0; i<4; i++)
        {
            //Atajo los lásers de forma que solo se pintan los que se han disparado:
            if(!arrayLasers[i].isEliminar())
            {
                arrayLasers[i].dibujar(canvas);
            }

        }

        if(!naveEnemiga1.isEliminar())
        {
            //Si la naveEnemiga1 está eliminada, no se dibuja en pantalla:
            naveEnemiga1.dibujar(canvas);
        }

        if(!naveEnemiga2.isEliminar())
        {
            //Si la naveEnemiga2 está eliminada, no se dibuja en pantalla:
            naveEnemiga2.dibujar(canvas);
        }

        if(!naveEnemiga3.isEliminar())
        {
            //Si la naveEnemiga3 está eliminada, no se dibuja en pantalla:
            naveEnemiga3.dibujar(canvas);
        }

        if(!naveEnemiga4.isEliminar())
        {
            //Si la naveEnemiga4 está eliminada, no se dibuja en pantalla:
            naveEnemiga4.dibujar(canvas);
        }

    }

    /**
     * Inicia los hilos que controlan las naves enemigas
     *
     * @param soundPool player para reproducir los efectos de sonido
     * @param idSonido id del sonido que se ejecutará
     * @param sonidoActivado flag que indica si el sonido está activado
     */
    @Override
    public void iniciarHilosEnemigos(SoundPool soundPool, int idSonido, boolean sonidoActivado)
    {
        // Existing enemy threads are stopped before clearing. Clearing first would lose the
        // references detenerHilos needs.
        if(listaHilosEnemigos.size()>0)
        {
            this.detenerHilos();
        }

        listaHilosEnemigos.clear();
        // The limits are copied as int values, so this has to run after onSizeChanged. Running
        // threads do not see a later resize.
        HiloCaza_Tipo1 hiloEnemigo1 = new HiloCaza_Tipo1(this.activity,
                this.nave,
                this.naveEnemiga1,
                this.fondoAlarma,
                this.arrayValdosas,
                this.valdosaLimite_x,
                this.valdosaLimite_y,
                180,
                soundPool,
                idSonido,
                sonidoActivado
        );
        HiloCaza_Tipo1 hiloEnemigo2 = new HiloCaza_Tipo1(this.activity,
                this.nave,
                this.naveEnemiga2,
                this.fondoAlarma,
                this.arrayValdosas,
                this.valdosaLimite_x,
                this.valdosaLimite_y,
                180,
                soundPool,
                idSonido,
                sonidoActivado
        );
        HiloCaza_Tipo2 hiloEnemigo3 = new HiloCaza_Tipo2(this.activity,
                this.nave,
                this.naveEnemiga3,
                this.fondoAlarma,
                this.arrayValdosas,
                this.valdosaLimite_x,
                this.valdosaLimite_y,
                200,
                soundPool,
                idSonido,
                sonidoActivado
        );
        HiloCaza_Tipo2 hiloEnemigo4 = new HiloCaza_Tipo2(this.activity,
                this.nave,
                this.naveEnemiga4,
                this.fondoAlarma,
                this.arrayValdosas,
                this.valdosaLimite_x,
                this.valdosaLimite_y,
                200,
                soundPool,
                idSonido,
                sonidoActivado
        );

        listaHilosEnemigos.add(hiloEnemigo1);
        listaHilosEnemigos.add(hiloEnemigo2);
        listaHilosEnemigos.add(hiloEnemigo3);
        listaHilosEnemigos.add(hiloEnemigo4);

        hiloEnemigo1.start();
        hiloEnemigo2.start();
        hiloEnemigo3.start();
        hiloEnemigo4.start();
    }

    /**
     * Inicia el hilo de monitorización de los impactos enemigos que pueda recibir la nave del usuario
     *
     * @param soundPool player para reproducir los efectos de sonido
     * @param idSonidoRecibeDisparo id del sonido que se reproducirá cuando reciba un disparo
     * @param idSonidoSinEscudo id del sonido que se reproducirá cuando el escudo esté completamente agotado
     * @param sonidoActivado flag que indica si el sonido está activado
     */
    @Override
    public void iniciarHiloImpactoNave(SoundPool soundPool, int idSonidoRecibeDisparo, int idSonidoSinEscudo, boolean sonidoActivado)
    {
        // This thread is kept outside listaHilosEnemigos, so detenerHilos leaves it running.
        hiloImpactoNave = new HiloImpactoNave(this.activity,
                this.nave,
                this.escudo,
                soundPool,
                idSonidoRecibeDisparo,
                idSonidoSinEscudo,
                sonidoActivado
        );

        hiloImpactoNave.start();
    }

    /**
     * Detiene todos los hilos en ejecución para esta vista (en principio sólo los enemigos)
     */
    @Override
    public void detenerHilos()
    {
        if(listaHilosEnemigos.size()>0)
        {
            for(InterfaceHilosCazas hiloCaza : listaHilosEnemigos)
            {
                hiloCaza.detenerHilo();
            }
        }

    }

    /**
     * Actualiza el contenido de la vista
     */
    @Override
    public void actualizarVista()
    {
        // invalidate schedules onDraw and has to be called on the UI thread.
        invalidate();
        requestLayout();
    }

    /**
     * Contiene todo el código necesario para el desplazamiento de la nave del usuario a la izquierda
     *
     * @param activity Actividad que llama a la vista que usa ésta implementación de interfaz
     */
    @Override
    public void iniciarHiloMovIzq(Activity activity)
    {
        // Blocked after a collision. Every call starts another thread, and only the newest is kept
        // in hiloMovIzq.
        if(!this.nave.isColisionado())
        {
            hiloMovIzq = new HiloMovIzq(activity,
                    this.nave,
                    this.arrayValdosas
            );

            hiloMovIzq.start();
        }
    }

    /**
     * Detiene el hilo de movimiento a la izquierda de la nave del usuario
     */
    @Override
    public void detenerHiloMovIzq()
    {
        // Stays null until the first left move is started.
        if(hiloMovIzq!=null)
        {
            hiloMovIzq.detenerHilo();
        }

    }

    /**
     * Contiene todo el código necesario para el desplazamiento de la nave del usuario a la derecha
     *
     * @param activity Actividad que llama a la vista que usa ésta implementación de interfaz
     */
    @Override
    public void iniciarHiloMovDch(Activity activity)
    {
        // Blocked after a collision. Unlike the left-hand thread, this one also receives
        // valdosaLimite_x.
        if(!this.nave.isColisionado()) {
            hiloMovDrch = new HiloMovDrch(activity,
                    this.nave,
                    this.arrayValdosas,
                    this.valdosaLimite_x
            );
            hiloMovDrch.start();
        }
    }

    /**
     * Detiene el hilo de movimiento a la derecha de la nave del usuario
     */
    @Override
    public void detenerHiloMovDch()
    {
        if(hiloMovDrch!=null)
        {
            hiloMovDrch.detenerHilo();
        }
    }

    /**
     * Lanza un láser de la nave del usuario usando el primer láser libre
     *
     * @param activity Actividad que llama a la vista que usa ésta implementación de interfaz
     * @param soundPool player para reproducir los efectos de sonido
     * @param idSonido id del sonido que se reproducirá en el disparo
     * @param sonidoActivado flag que indica si el sonido está activado
     */
    @Override
    public void realizarDisparo(Activity activity, SoundPool soundPool, int idSonido, boolean sonidoActivado)
    {
        // A collided ship cannot fire.
        if(!this.nave.isColisionado())
        {
            for (int i = 0; i < 4; i++)
            {
                // Picks the first free laser. With all four in flight, nothing is launched.
                if (arrayLasers[i].isEliminar())
                {
                    HiloDisparo hiloDisparo = new HiloDisparo(activity,
                            nave,
                            arrayLasers[i],
                            this.arrayValdosas,
                            soundPool,
                            idSonido,
                            sonidoActivado
                    );
                    hiloDisparo.start(); //Inicio el hilo de disparo y salgo del bucle for
                    break;
                }

            }
        }

    }

    /**
     * Este método se usa para disparar el laser enemigo
     *
     * @param activity Actividad que llama a la vista que usa ésta implementación de interfaz
     * @param laser Objeto que contiene el láser que se desea lanzar
     * @param soundPool player para reproducir los efectos de sonido
     * @param idSonido id del sonido que se reproducirá en el disparo
     * @param sonidoActivado flag que indica si el sonido está activado
     */
    @Override
    public void realizarDisparoEnemigo(Activity activity, Objeto laser, SoundPool soundPool, int idSonido, boolean sonidoActivado)
    {
        //Este método no se usa en esta vista
    }


}
