/*
 * Shows the completion screen in fullscreen, with both paragraphs in the same asset font and an
 * entrance animation on the second paragraph only. Music is tied to visibility: onResume starts it
 * through ServicioMusica and onPause stops it, both only when the music preference is on. That
 * preference is read once in onCreate, so it is already set by the first onResume, and a change
 * made while this screen is open is not seen.
 */
package calretor.com.juegoreptilianos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import calretor.com.juegoreptilianos.servicios.ServicioMusica;

public class PantallaJuegoCompletado extends AppCompatActivity {

    @BindView(R.id.txtParrafoCompletado1)
    TextView txtCompletado1;
    @BindView(R.id.txtParrafoCompletado2)
    TextView txtCompletado2;
    private boolean musica;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pantalla_completado);
        //Empleo la biblioteca butterknife.
        ButterKnife.bind(this);
        //Configurar el juego para que quede en pantalla completa.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Cargar la fuente de letras de los textos.
        Typeface tipoLetra = Typeface.createFromAsset(getAssets(), "fonts/sabo_regular.otf");
        txtCompletado1.setTypeface(tipoLetra);
        txtCompletado2.setTypeface(tipoLetra);
        //Recuperar preferencias del juego.
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the key has never been saved, so music plays unless the player
        // turned it off.
        musica = preferencias.getBoolean("musica", true);
        //Cargar animación del texto.
        Animation animacionPrincipal = AnimationUtils.loadAnimation(this, R.anim.animacion_rotulo_principal);
        // The first paragraph gets no animation and appears at once.
        txtCompletado2.startAnimation(animacionPrincipal);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Iniciar la música.
        if (musica) {
            iniciarMusica();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Parar la música.
        if (musica) {
            pararMusica();
        }
    }

    //Iniciar la música.
    private void iniciarMusica() {
        Intent intentMusica = new Intent(PantallaJuegoCompletado.this, ServicioMusica.class);
        // Fixed song index 4, which lies outside the 0 to 3 range the game screen draws with
        // nextInt(4).
        intentMusica.putExtra("numCancion", 4);
        startService(intentMusica);
    }

    //Parar la música.
    private void pararMusica() {
        Intent intentMusica = new Intent(PantallaJuegoCompletado.this, ServicioMusica.class);
        // The intent only needs to name the same service component to stop it, so the song extra
        // is left out.
        stopService(intentMusica);
    }
}
