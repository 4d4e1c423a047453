package calretor.com.juegoreptilianos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;

import calretor.com.juegoreptilianos.figuras.Objeto;
import calretor.com.juegoreptilianos.servicios.ServicioMusica;
import calretor.com.juegoreptilianos.vistas.VistaNivel1;
import calretor.com.juegoreptilianos.vistas.VistaNivel2;
import calretor.com.juegoreptilianos.vistas.VistaNivel3;
import calretor.com.juegoreptilianos.vistas.VistaNivel4;
import calretor.com.juegoreptilianos.vistas.VistaNivel5;
import calretor.com.juegoreptilianos.vistas.VistaNivel6;

import java.util.Random;

/**
 * Game screen. It hosts the current level's view, the HUD and the touch controls, and it chains
 * level banners, the countdown and level changes through the animation callbacks below.
 */
public class PantallaJuego extends AppCompatActivity implements View.OnTouchListener, Animation.AnimationListener {

    //Vistas del layout.
    @BindView(R.id.layoutVistaJuego)
    LinearLayout layoutVistaJuego;
    @BindView(R.id.txtCuentaAtras)
    TextView txtCuentaAtras;
    @BindView(R.id.txtVidas)
    TextView txtVidas;
    @BindView(R.id.txtEscudos)
    TextView txtEscudos;
    @BindView(R.id.txtRotulo1)
    TextView txtRotulo1;
    @BindView(R.id.txtRotulo2)
    TextView txtRotulo2;
    //Colores de los textos.
    @BindColor(R.color.rojo)
    int colorRojo;
    @BindColor(R.color.colorPrimary)
    int colorVerde;
    @BindColor(R.color.amarillo)
    int colorAmarillo;
    //Vista del nivel actual (UI del juego).
    private InterfaceVistaJuego interfaceVistaJuego;
    //Areas de controles.
    private ImageView btnIzq;
    private ImageView btnDch;
    private ImageView btnPush;
    @BindView(R.id.layoutBtns)
    RelativeLayout layoutBtns;
    @BindView(R.id.layoutHud)
    RelativeLayout layoutHud;
    //Animaciones.
    private Animation animacionRotulo1;
    private Animation animacionRotulo2;
    /**
     * The Game Over animations are separate instances with no listener, so their end matches no
     * branch in onAnimationEnd and starts nothing further.
     */
    private Animation animacionGameOver1;
    private Animation animacionGameOver2;
    /**
     * Each TextView has its own hide animation because onAnimationEnd tells the two banners apart
     * only by which instance finished.
     */
    private Animation animacionOcultarRotulo1;
    private Animation animacionOcultarRotulo2;
    private Animation animacionOcultarCompletado1;
    private Animation animacionOcultarCompletado2;
    //Objetos para leer desde la carpeta res/raw.
    private SoundPool soundPool;
    private int idLaser1;
    private int idLaser2;
    private int idEscudos;
    private int idExplosion;
    private int idExplosionEnemigo;
    //Cuenta atrás del nivel.
    private CountDownTimer cuentaAtras;
    //Configuración de la partida.
    private int tiempoTotal;
    /**
     * nivelIniciado is true only between the end of the intro banner and the end of the countdown
     * or Game Over.
     * juegoPausado records that onPause ran, so play resumes only from onResume.
     */
    private boolean nivelIniciado = false;
    private boolean juegoPausado = false;
    /**
     * Lives left after the current ship. Game over comes when the ship is destroyed with vidas
     * already at 0.
     */
    private int vidas;
    private int nivelActual;
    //Configuración del juego.
    private boolean sonido;
    private boolean musica;
    //Número aleatoro.
    private Random random = new Random();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pantalla_juego);
        //Empleo la biblioteca butterknife.
        ButterKnife.bind(this);
        //Inicializar los servicios de anuncios de google.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        //Configurar el juego para que quede en pantalla completa.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Controlar el volumen de los sonidos desde el juego.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // With 4 lives the ship is restored four times (4, 3, 2, 1 down to 0) and the fifth
        // destruction ends the game.
        vidas = 4;
        nivelActual = 1;
        //Relacionar los botones con las vistas.
        btnIzq = findViewById(R.id.btnIzq);
        btnDch = findViewById(R.id.btnDrch);
        btnPush = findViewById(R.id.btnPush);
        // The same listener serves all three buttons; onTouch tells them apart by view id.
        btnIzq.setOnTouchListener(this);
        btnDch.setOnTouchListener(this);
        btnPush.setOnTouchListener(this);
        //Cargar tipos de letras.
        Typeface tipoLetra1 = Typeface.createFromAsset(getAssets(), "fonts/sabo_regular.otf");
        Typeface tipoLetra2 = Typeface.createFromAsset(getAssets(), "fonts/sabo_filled.otf");
        txtCuentaAtras.setTypeface(tipoLetra1);
        txtVidas.setTypeface(tipoLetra1);
        txtEscudos.setTypeface(tipoLetra1);
        txtRotulo1.setTypeface(tipoLetra2);
        txtRotulo2.setTypeface(tipoLetra2);
        //Inicializar animaciones de los textos.
        animacionRotulo1 = AnimationUtils.loadAnimation(this, R.anim.animacion_rotulos_nivel_1);
        animacionRotulo2 = AnimationUtils.loadAnimation(this, R.anim.animacion_rotulos_nivel_2);
        // These load the same resources as the banner animations but are separate instances, so
        // equals() in onAnimationEnd never mistakes a Game Over for an intro banner.
        animacionGameOver1 = AnimationUtils.loadAnimation(this, R.anim.animacion_rotulos_nivel_1);
        animacionGameOver2 = AnimationUtils.loadAnimation(this, R.anim.animacion_rotulos_nivel_2);
        animacionOcultarRotulo1 = AnimationUtils.loadAnimation(this, R.anim.animacion_ocultar_rotulos);
        animacionOcultarRotulo2 = AnimationUtils.loadAnimation(this, R.anim.animacion_ocultar_rotulos);
        animacionOcultarCompletado1 = AnimationUtils.loadAnimation(this, R.anim.animacion_ocultar_rotulos_completado);
        animacionOcultarCompletado2 = AnimationUtils.loadAnimation(this, R.anim.animacion_ocultar_rotulos_completado);
        // Only the intro, hide and level-complete animations report back; their ends drive the
        // level flow.
        animacionRotulo1.setAnimationListener(this);
        animacionRotulo2.setAnimationListener(this);
        animacionOcultarRotulo1.setAnimationListener(this);
        animacionOcultarRotulo2.setAnimationListener(this);
        animacionOcultarCompletado1.setAnimationListener(this);
        animacionOcultarCompletado2.setAnimationListener(this);
        //Cargar sonidos desde la carpeta res/raw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder atributos = new AudioAttributes.Builder();
            atributos.setUsage(AudioAttributes.USAGE_GAME);
            atributos.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            SoundPool.Builder constructor = new SoundPool.Builder();
            // At most 10 effects play at once; further plays compete for a stream.
            constructor.setMaxStreams(10);
            constructor.setAudioAttributes(atributos.build());
            soundPool = constructor.build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        // These are SoundPool sound ids. They are passed to the level view, which plays them.
        idLaser1 = soundPool.load(this, R.raw.laser, 0);
        idLaser2 = soundPool.load(this, R.raw.laser2, 0);
        idEscudos = soundPool.load(this, R.raw.escudos, 0);
        idExplosion = soundPool.load(this, R.raw.xplosion, 0);
        idExplosionEnemigo = soundPool.load(this, R.raw.xplosion_enemigo, 0);
        //Recuperar la configuración del juego.
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both settings default to on when they have never been saved.
        sonido = preferencias.getBoolean("sonido", true);
        musica = preferencias.getBoolean("musica", true);
        //Iniciar el primer nivel del juego.
        iniciarNivel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a level in progress that was paused is resumed. The first onResume after onCreate
        // does nothing, because the intro banner starts play later.
        if (nivelIniciado && juegoPausado) {
            //Iniciar la música.
            if (musica) {
                iniciarMusica();
            }
            //Iniciar la cuenta atrás.
            iniciarCuentaAtras(tiempoTotal);
            //Iniciar los hilos de los enemigos.
            iniciarHilosEnemigos();
        }
        // Cleared on every resume, so a banner that ends after it starts play itself.
        juegoPausado = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Between levels (nivelIniciado false) no level threads are running, so none are stopped.
        if (nivelIniciado) {
            //Detener todos los hilos de la partida.
            detenerHilos();
        }
        //Cancelar la cuenta atrás.
        if (cuentaAtras != null) {
            cuentaAtras.cancel();
            // Set to null so a later onPause or onDestroy does not cancel it again. onResume
            // builds a new timer from the seconds left.
            cuentaAtras = null;
        }
        //Parar la música.
        if (musica) {
            pararMusica();
        }
        // Set even before the level has started, so iniciarPartida knows not to start play while
        // the activity is hidden.
        juegoPausado = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Detener todos los hilos de la partida.
        interfaceVistaJuego.detenerHilos();
        //Liberar recursos de audio.
        soundPool.release();
        //Cancelar la cuenta atrás.
        if (cuentaAtras != null) {
            cuentaAtras.cancel();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //Si se detecta la pulsación.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //Evento de los botones.
            switch (v.getId()) {
                case R.id.btnIzq:
                    btnIzq.setImageResource(R.drawable.left2);
                    iniciarHiloMovIzq();
                    break;
                case R.id.btnDrch:
                    btnDch.setImageResource(R.drawable.rgh2);
                    iniciarHiloMovDch();
                    break;
                case R.id.btnPush:
                    btnPush.setImageResource(R.drawable.btn2);
                    //Realizar disparo.
                    realizarDisparo();
                    break;
            }
            // Returning true on ACTION_DOWN is what makes this view receive the matching ACTION_UP
            // that stops movement.
            return true;
        }
        //Si se detecta que se levanta el dedo o se cancela el gesto.
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            //Evento de los botones.
            switch (v.getId()) {
                case R.id.btnIzq:
                    btnIzq.setImageResource(R.drawable.left1);
                    detenerHiloMovIzq();
                    break;
                case R.id.btnDrch:
                    btnDch.setImageResource(R.drawable.rgh1);
                    detenerHiloMovDch();
                    break;
                case R.id.btnPush:
                    btnPush.setImageResource(R.drawable.btn1);
                    break;
            }
            return true;
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Banner flow: the intro animation ends, then the hide animation runs, then the text is
        // hidden. Only the second banner's hide starts play, so play starts once per level.
        if (animation.equals(animacionRotulo1)) {
            txtRotulo1.startAnimation(animacionOcultarRotulo1);
        } else if (animation.equals(animacionRotulo2)) {
            txtRotulo2.startAnimation(animacionOcultarRotulo2);
        } else if (animation.equals(animacionOcultarRotulo1)) {
            txtRotulo1.setVisibility(View.INVISIBLE);
        } else if (animation.equals(animacionOcultarRotulo2)) {
            txtRotulo2.setVisibility(View.INVISIBLE);
            iniciarPartida();
        }
        // This is a separate chain: once the "wave repelled" banner is hidden, the next level is
        // built using the already incremented nivelActual.
        if (animation.equals(animacionOcultarCompletado1)) {
            txtRotulo1.setVisibility(View.INVISIBLE);
        } else if (animation.equals(animacionOcultarCompletado2)) {
            txtRotulo2.setVisibility(View.INVISIBLE);
            iniciarNivel();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    //Iniciar la partida.
    public void iniciarPartida() {
        layoutHud.setVisibility(View.VISIBLE);
        layoutBtns.setVisibility(View.VISIBLE);
        // If the banner ended while paused, onResume starts music, timer and enemies instead,
        // because nivelIniciado is set below.
        if (!juegoPausado) {
            //Iniciar la música.
            if (musica) {
                iniciarMusica();
            }
            //Iniciar la cuenta atrás.
            iniciarCuentaAtras(tiempoTotal);
            //Iniciar los hilos de los enemigos.
            iniciarHilosEnemigos();
        }
        // From here on, onPause stops the level threads and onResume restarts them.
        nivelIniciado = true;
    }

    //Iniciar los hilos de los enemigos.
    public void iniciarHilosEnemigos() {
        //Iniciar los hilos de los enemigos.
        interfaceVistaJuego.iniciarHilosEnemigos(soundPool, idExplosionEnemigo, sonido);
    }

    //Iniciar hilo de descuento de los escudos de la nave.
    public void iniciarHiloImpactoNave() {
        //Iniciar el hilo de impacto entre los enemigos y la nave.
        interfaceVistaJuego.iniciarHiloImpactoNave(soundPool, idEscudos, idExplosion, sonido);
    }

    //Detener los hilos de la partida.
    public void detenerHilos() {
        //Detener los hilos de los enemigos.
        interfaceVistaJuego.detenerHilos();
    }

    //Actualizar la vista.
    public void actualizarVista() {
        //Volver a dibujar la nave y el resto de objetos en la vista.
        interfaceVistaJuego.actualizarVista();
    }

    //Actualizar los escudos.
    public void actualizarNivelEscudos(Objeto p) {
        // Shields below zero are shown as 0%.
        if (p.getNivelEscudo() > 0) {
            //Actualizar el texto.
            txtEscudos.setText(" = " + p.getNivelEscudo() + "%");
        } else {
            //Actualizar el texto.
            txtEscudos.setText(" = 0%");
        }
        // Colour bands: above 60 green, 31 to 60 yellow, 30 or less red. For example, 45 is shown
        // yellow.
        if (p.getNivelEscudo() > 60) {
            txtEscudos.setTextColor(colorVerde);
        } else if (p.getNivelEscudo() > 30) {
            txtEscudos.setTextColor(colorAmarillo);
        } else {
            txtEscudos.setTextColor(colorRojo);
        }
    }

    //Evento al destruir la nave.
    public void naveDestruida(Objeto p) {
        //Descuento otra vida.
        if (vidas > 0) {
            // Spends one spare life and restores the ship in place. The level, timer and music
            // carry on.
            vidas--;
            //Actualizar las vidas.
            txtVidas.setText(" X " + vidas);
            // Red warns that the next destruction ends the game.
            if (vidas > 0) {
                //Establecer el color verde.
                txtVidas.setTextColor(colorVerde);
            } else {
                //Establecer el color rojo.
                txtVidas.setTextColor(colorRojo);
            }
            //Restaurar la nave.
            p.setDrawable(ContextCompat.getDrawable(this, R.drawable.nave13));
            //Restaurar el nivel de escudos.
            p.setNivelEscudo(100);
            // Clears the collision flag so the restored ship can be hit again.
            p.setColisionado(false);
            actualizarNivelEscudos(p);
            actualizarVista();
            //Volver a iniciar los hilos de los enemigos.
            iniciarHilosEnemigos();
        } else {
            //Nivel no completado.
            nivelNoCompletado(p);
        }
    }

    //Realizar un disparo enemigo.
    public void realizarDisparoEnemigo(Objeto p) {
        //Realizar un disparo enemigo.
        interfaceVistaJuego.realizarDisparoEnemigo(PantallaJuego.this, p, soundPool, idLaser2, sonido);
    }

    //Comenzar el juego.
    public void comenzarJuego() {
        // Intro banner for the first wave. iniciarNivel sets up level 1 without a banner; its
        // banner comes only from this call.
        txtRotulo1.setText(R.string.txtOleada1);
        txtRotulo2.setText(R.string.txtOleada);
        txtRotulo1.setVisibility(View.VISIBLE);
        txtRotulo2.setVisibility(View.VISIBLE);
        txtRotulo1.startAnimation(animacionRotulo1);
        txtRotulo2.startAnimation(animacionRotulo2);
    }

    //Iniciar el nivel.
    private void iniciarNivel() {
        // Builds the view for nivelActual (1 to 6), replacing the previous one, and resets the
        // HUD. Levels 2 to 6 also start their intro banner, whose end starts play.
        switch (nivelActual) {
            case 1:
                // Removes the previous level's view so only one level view is in the layout.
                layoutVistaJuego.removeAllViews();
                VistaNivel1 vistaNivel = new VistaNivel1(PantallaJuego.this, null);
                layoutVistaJuego.addView(vistaNivel);
                interfaceVistaJuego = vistaNivel;
                // Level length in seconds. Levels 1 to 3 last 150 and levels 4 to 6 last 200.
                tiempoTotal = 150;
                txtVidas.setText(" X " + vidas);
                txtEscudos.setText(" = 100%");
                txtVidas.setTextColor(colorVerde);
                txtEscudos.setTextColor(colorVerde);
                break;
            case 2:
                layoutVistaJuego.removeAllViews();
                VistaNivel2 vistaNivel2 = new VistaNivel2(PantallaJuego.this, null);
                layoutVistaJuego.addView(vistaNivel2);
                interfaceVistaJuego = vistaNivel2;
                tiempoTotal = 150;
                txtVidas.setText(" X " + vidas);
                txtEscudos.setText(" = 100%");
                txtVidas.setTextColor(colorVerde);
                txtEscudos.setTextColor(colorVerde);
                txtRotulo1.setText(R.string.txtOleada2);
                txtRotulo2.setText(R.string.txtOleada);
                txtRotulo1.setVisibility(View.VISIBLE);
                txtRotulo2.setVisibility(View.VISIBLE);
                txtRotulo1.startAnimation(animacionRotulo1);
                txtRotulo2.startAnimation(animacionRotulo2);
                break;
            case 3:
                layoutVistaJuego.removeAllViews();
                VistaNivel3 vistaNivel3 = new VistaNivel3(PantallaJuego.this, null);
                layoutVistaJuego.addView(vistaNivel3);
                interfaceVistaJuego = vistaNivel3;
                tiempoTotal = 150;
                txtVidas.setText(" X " + vidas);
                txtEscudos.setText(" = 100%");
                txtVidas.setTextColor(colorVerde);
                txtEscudos.setTextColor(colorVerde);
                txtRotulo1.setText(R.string.txtOleada3);
                txtRotulo2.setText(R.string.txtOleada);
                txtRotulo1.setVisibility(View.VISIBLE);
                txtRotulo2.setVisibility(View.VISIBLE);
                txtRotulo1.startAnimation(animacionRotulo1);
                txtRotulo2.startAnimation(animacionRotulo2);
                break;
            case 4:
                layoutVistaJuego.removeAllViews();
                VistaNivel4 vistaNivel4 = new VistaNivel4(PantallaJuego.this, null);
                layoutVistaJuego.addView(vistaNivel4);
                interfaceVistaJuego = vistaNivel4;
                tiempoTotal = 200;
                txtVidas.setText(" X " + vidas);
                txtEscudos.setText(" = 100%");
                txtVidas.setTextColor(colorVerde);
                txtEscudos.setTextColor(colorVerde);
                txtRotulo1.setText(R.string.txtOleada4);
                txtRotulo2.setText(R.string.txtOleada);
                txtRotulo1.setVisibility(View.VISIBLE);
                txtRotulo2.setVisibility(View.VISIBLE);
                txtRotulo1.startAnimation(animacionRotulo1);
                txtRotulo2.startAnimation(animacionRotulo2);
                break;
            case 5:
                layoutVistaJuego.removeAllViews();
                VistaNivel5 vistaNivel5 = new VistaNivel5(PantallaJuego.this, null);
                layoutVistaJuego.addView(vistaNivel5);
                interfaceVistaJuego = vistaNivel5;
                tiempoTotal = 200;
                txtVidas.setText(" X " + vidas);
                txtEscudos.setText(" = 100%");
                txtVidas.setTextColor(colorVerde);
                txtEscudos.setTextColor(colorVerde);
                txtRotulo1.setText(R.string.txtOleada5);
                txtRotulo2.setText(R.string.txtOleada);
                txtRotulo1.setVisibility(View.VISIBLE);
                txtRotulo2.setVisibility(View.VISIBLE);
                txtRotulo1.startAnimation(animacionRotulo1);
                txtRotulo2.startAnimation(animacionRotulo2);
                break;
            case 6:
                layoutVistaJuego.removeAllViews();
                VistaNivel6 vistaNivel6 = new VistaNivel6(PantallaJuego.this, null);
                layoutVistaJuego.addView(vistaNivel6);
                interfaceVistaJuego = vistaNivel6;
                tiempoTotal = 200;
                txtVidas.setText(" X " + vidas);
                txtEscudos.setText(" = 100%");
                txtVidas.setTextColor(colorVerde);
                txtEscudos.setTextColor(colorVerde);
                txtRotulo1.setText(R.string.txtOleada);
                txtRotulo2.setText(R.string.txtOleadaFinal);
                txtRotulo1.setVisibility(View.VISIBLE);
                txtRotulo2.setVisibility(View.VISIBLE);
                txtRotulo1.startAnimation(animacionRotulo1);
                txtRotulo2.startAnimation(animacionRotulo2);
                break;
            // Any other level number only clears the game area; interfaceVistaJuego keeps pointing
            // to the previous view.
            default:
                layoutVistaJuego.removeAllViews();
                break;
        }
    }

    //Nivel no completado. Mostrar texto de Game Over y no mostrar las vistas.
    private void nivelNoCompletado(Objeto p) {
        // The level is over, so onResume restarts nothing after Game Over.
        nivelIniciado = false;
        //Detener todos los hilos de la partida.
        detenerHilos();
        // Marks the ship for removal so the redraw below no longer shows it.
        p.setEliminar(true);
        actualizarVista();
        //Parar la música.
        if (musica) {
            pararMusica();
        }
        //Cancelar la cuenta atrás.
        cuentaAtras.cancel();
        // Hides the HUD and controls so only the Game Over text remains.
        layoutHud.setVisibility(View.GONE);
        layoutBtns.setVisibility(View.GONE);
        txtRotulo1.setText("GAME");
        txtRotulo2.setText("OVER");
        txtRotulo1.startAnimation(animacionGameOver1);
        txtRotulo2.startAnimation(animacionGameOver2);
        txtRotulo1.setVisibility(View.VISIBLE);
        txtRotulo2.setVisibility(View.VISIBLE);
    }

    //Nivel completado.
    private void nivelCompletado() {
        // Cleared first so onPause no longer tries to stop threads or cancel the timer that has
        // just finished.
        nivelIniciado = false;
        cuentaAtras = null;
        //Detener todos los hilos de la partida.
        detenerHilos();
        //Parar la música.
        if (musica) {
            pararMusica();
        }
        // nivelActual is incremented before the banner, so when the banner ends, iniciarNivel
        // builds the next level.
        nivelActual++;
        // Levels run from 1 to 6. After level 6 the completion screen replaces this one.
        if (nivelActual < 7) {
            layoutHud.setVisibility(View.GONE);
            layoutBtns.setVisibility(View.GONE);
            txtCuentaAtras.setText("--");
            txtVidas.setText("--");
            txtEscudos.setText("--");
            txtRotulo1.setText(R.string.txtOleada);
            txtRotulo2.setText(R.string.txtRepelida);
            txtRotulo1.setVisibility(View.VISIBLE);
            txtRotulo2.setVisibility(View.VISIBLE);
            txtRotulo1.startAnimation(animacionOcultarCompletado1);
            txtRotulo2.startAnimation(animacionOcultarCompletado2);
        } else {
            // finish() closes the game screen so going back does not return to a finished game.
            Intent pantallaCompletado = new Intent(PantallaJuego.this, PantallaJuegoCompletado.class);
            startActivity(pantallaCompletado);
            finish();
        }
    }

    //Iniciar la cuenta atrás.
    private void iniciarCuentaAtras(int segundos) {
        //Iniciar cuenta atrás.
        cuentaAtras = new CountDownTimer(segundos * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // tiempoTotal counts down with the timer, so a timer restarted after a pause
                // continues from the seconds left instead of the full level time.
                tiempoTotal--;
                txtCuentaAtras.setText(String.valueOf(tiempoTotal));
            }

            @Override
            public void onFinish() {
                nivelCompletado();
            }
        }.start();
    }

    //Iniciar la música del juego.
    private void iniciarMusica() {
        // Random song 0 to 3. The completion screen uses song 4, which never plays during a level.
        int numCancion = random.nextInt(4);
        Intent musica = new Intent(this, ServicioMusica.class);
        musica.putExtra("numCancion", numCancion);
        startService(musica);
    }

    //Parar la música del juego.
    private void pararMusica() {
        Intent musica = new Intent(this, ServicioMusica.class);
        stopService(musica);
    }

    //Iniciar hilo desplazamiento izquierda.
    private void iniciarHiloMovIzq() {
        interfaceVistaJuego.iniciarHiloMovIzq(PantallaJuego.this);
    }

    //Iniciar hilo desplazamiento derecha.
    private void iniciarHiloMovDch() {
        interfaceVistaJuego.iniciarHiloMovDch(PantallaJuego.this);
    }

    //Detener hilo desplazamiento izquierda.
    private void detenerHiloMovIzq() {
        interfaceVistaJuego.detenerHiloMovIzq();
    }

    //Detener hilo desplazamiento derecha.
    private void detenerHiloMovDch() {
        interfaceVistaJuego.detenerHiloMovDch();
    }

    //Realizar disparo.
    private void realizarDisparo() {
        interfaceVistaJuego.realizarDisparo(PantallaJuego.this, soundPool, idLaser1, sonido);
    }
}
