/*
 * Shows an information screen with a custom toolbar, an info text and a policy text. onCreate
 * loads the layout, binds the views, installs the toolbar as the action bar with its own title
 * view and an up arrow, and applies the asset fonts. Tapping the policy text calls irPoliticas,
 * which opens the policy page in an external app.
 */
package calretor.com.juegoreptilianos;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PantallaInfo extends AppCompatActivity {
    @BindView(R.id.toolBarInfo)
    Toolbar toolbarInfo;
    @BindView(R.id.txtPoliticas)
    TextView txtPoliticas;
    @BindView(R.id.txtInfo)
    TextView txtInfo;
    @BindView(R.id.txtTituloToolbarInfo)
    TextView txtTituloToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pantalla_info);
        ButterKnife.bind(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //Colocar Toolbar
        setSupportActionBar(toolbarInfo);
        //Remover titulo por defecto del Toolbar
        getSupportActionBar().setTitle("");
        //Adicionar flecha de retorno en el Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Enables the home button so the up arrow shown on the line above can be tapped.
        getSupportActionBar().setHomeButtonEnabled(true);

        // The filled face is for the toolbar title and the regular face is for the body texts.
        Typeface tipoLetraToolBar = Typeface.createFromAsset(getAssets(), "fonts/sabo_filled.otf");
        Typeface tipoLetraComentario = Typeface.createFromAsset(getAssets(), "fonts/sabo_regular.otf");

        txtInfo.setTypeface(tipoLetraComentario);
        txtPoliticas.setTypeface(tipoLetraComentario);

        txtTituloToolbar.setTypeface(tipoLetraToolBar);
        txtTituloToolbar.setText(R.string.titPantallaInfo);
    }

    /**
     * Abre el navegador para mostrar las políticas.
     */
    @OnClick(R.id.txtPoliticas)
    public void irPoliticas() {
        // ACTION_VIEW lets the system choose the app, usually a browser, that opens the policy
        // page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-docs.example/defense_policy.html"));
        startActivity(intent);
    }
}
