/*
 * Shows a full-screen, three-step story with two paragraphs and two images, then hands over to
 * PantallaPrincipal. onCreate loads the layout, binds the views, sets their fonts and plays one
 * shared show animation on them. Each press of btnNext runs avanzarHistoria, which uses
 * avanceHistoria to pick the next texts and images and then replays the animation. The third
 * press, or btnCancel at any point, calls irPantallaPrincipal, which starts the main screen and
 * finishes this one.
 */
package calretor.com.juegoreptilianos;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PantallaHistoria extends AppCompatActivity {
    @BindView(R.id.txtParrafoHistoria1)
    TextView txtParrafo1;
    @BindView(R.id.txtParrafoHistoria2)
    TextView txtParrafo2;
    @BindView(R.id.imgHistoria1)
    ImageView imgHistoria1;
    @BindView(R.id.imgHistoria2)
    ImageView imgHistoria2;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    /**
     * Story step: 0 is the page from the layout, 1 after the first press, 2 after the second; only
     * these values occur, so the default case is never reached.
     */
    private int avanceHistoria = 0;
    private Animation animacionMostrar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pantalla_historia);
        // Must come after setContentView, because the views are looked up in the loaded layout;
        // every bound field is null before this call.
        ButterKnife.bind(this);
        // Makes the volume keys change the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //Se muestra la ventana a pantalla completa
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // The regular face is used for the story text and the filled face for the buttons.
        Typeface tipoLetra01 = Typeface.createFromAsset(getAssets(), "fonts/sabo_regular.otf");
        Typeface tipoLetra02 = Typeface.createFromAsset(getAssets(), "fonts/sabo_filled.otf");
        txtParrafo1.setTypeface(tipoLetra01);
        txtParrafo2.setTypeface(tipoLetra01);
        btnNext.setTypeface(tipoLetra02);
        btnCancel.setTypeface(tipoLetra02);

        /*Se inicializa la animación*/
        animacionMostrar = AnimationUtils.loadAnimation(this, R.anim.animacion_mostrar_historia);

        /*Se aplica la animación a los elementos de la pantalla*/
        txtParrafo1.startAnimation(animacionMostrar);
        txtParrafo2.startAnimation(animacionMostrar);
        imgHistoria1.startAnimation(animacionMostrar);
        imgHistoria2.startAnimation(animacionMostrar);
    }

    /**
     * Dependiendo del avance realiza la siguiente parte de la historia.
     */
    @OnClick(R.id.btnNext)
    public void avanzarHistoria() {
        // Example: press 1 runs case 0 and shows paragraphs 3 and 4; press 2 runs case 1, shows
        // paragraphs 5 and 6 and swaps the first image; press 3 runs case 2 and leaves the screen.
        switch (avanceHistoria) {
            case 0:
                txtParrafo1.setText(R.string.historiaParrafo3);
                txtParrafo2.setText(R.string.historiaParrafo4);
                // The second image stays hidden on every later page, because nothing makes it
                // visible again.
                imgHistoria2.setVisibility(View.GONE);
                avanceHistoria++;
                break;
            case 1:
                txtParrafo1.setText(R.string.historiaParrafo5);
                txtParrafo2.setText(R.string.historiaParrafo6);
                imgHistoria1.setImageResource(R.drawable.pleyadianos);
                avanceHistoria++;
                break;
            case 2:
                irPantallaPrincipal();
                // Returns early so the animation is not replayed on an activity that is already
                // finishing.
                return;
            default:
                break;
        }
        /*Se aplica la animación a los elementos de la pantalla*/
        txtParrafo1.startAnimation(animacionMostrar);
        txtParrafo2.startAnimation(animacionMostrar);
        // imgHistoria2 is not animated here because it is hidden from the first step on.
        imgHistoria1.startAnimation(animacionMostrar);
    }

    /**
     * Finaliza la pantalla de Historia y nos manda a la principal.
     */
    @OnClick(R.id.btnCancel)
    public void irPantallaPrincipal() {
        Intent principal = new Intent(PantallaHistoria.this,
                PantallaPrincipal.class);
        startActivity(principal);
        // Finishing removes the story from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
