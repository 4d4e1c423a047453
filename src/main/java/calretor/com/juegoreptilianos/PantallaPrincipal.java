/*
 * Runs the main menu screen: an animated title, a navigation drawer with sound, music and info
 * entries, a banner ad, an interstitial ad and the button that starts PantallaJuego. onCreate
 * binds the views, reads the "sonido" and "musica" flags from the default SharedPreferences and
 * labels the drawer from them, and each drawer toggle writes its flag back. Background music runs
 * in ServicioMusica, started in onResume and stopped in onPause only while musica is on, and also
 * stopped before the game starts. When the title animation ends, control passes to
 * VistaPantallaPrincipal, which is handed this activity.
 */
package calretor.com.juegoreptilianos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import calretor.com.juegoreptilianos.servicios.ServicioMusica;
import calretor.com.juegoreptilianos.vistas.VistaPantallaPrincipal;

public class PantallaPrincipal extends AppCompatActivity implements Animation.AnimationListener  {


    /**
     * The bound fields are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.toolbarMain)
    Toolbar toolbar;
    @BindView(R.id.txtTituloToolbar)
    TextView txtTitulo;
    @BindView(R.id.rotuloPantallaPrincipal)
    TextView txtRotulo;
    @BindView(R.id.btnJugar)
    Button btnJugar;
    @BindView(R.id.btnExit)
    Button btnSalir;
    @BindView(R.id.leftDrawer)
    NavigationView nView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.vistaPantallaPrincipal)
    VistaPantallaPrincipal vistaPantallaPrincipal;

    /**
     * Created in onCreate; onPostCreate, onConfigurationChanged and onOptionsItemSelected all
     * forward to it, so it must exist before any of them run.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Reloaded after each close, so a loaded ad is usually ready when Jugar is pressed.
     */
    private InterstitialAd mInterstitialAd;
    private SharedPreferences prefs;
    /**
     * sonido and musica mirror the preference keys of the same names, which default to true; the
     * toggle methods flip them in memory and then commit them.
     */
    private boolean sonido;
    private boolean musica;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_principal);
        // bind must follow setContentView, because it looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);

        // Makes the hardware volume keys change the music stream while this screen is showing, the
        // same stream the background music uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //CONFIGURACION DEL TOOLBAR Y DEL DRAWER
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above; before
        // that it could be null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The built-in title is blanked; txtTitulo shows the title instead, so it can use the
        // custom font.
        getSupportActionBar().setTitle("");
        txtTitulo.setText(R.string.titPantallaPrincipal);
        // The font is read from the app's assets; if the file is missing, createFromAsset fails
        // and so does onCreate.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/sabo_filled.otf");
        txtTitulo.setTypeface(font);
        txtRotulo.setTypeface(font);
        btnJugar.setTypeface(font);
        btnSalir.setTypeface(font);
        //Carga la animacion del Texto Principal y establece el listener de la animacion
        Animation animacionRotulo = AnimationUtils.loadAnimation(this, R.anim.animacion_rotulo_principal);
        // This activity listens so that onAnimationEnd can start the main view's thread once the
        // title animation finishes.
        animacionRotulo.setAnimationListener(this);
        txtRotulo.startAnimation(animacionRotulo);

        // The anonymous subclass also invalidates the options menu whenever the drawer opens or
        // closes, so the action bar menu is rebuilt for the new state.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.drawer_open,
                R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                ActivityCompat.invalidateOptionsMenu(PantallaPrincipal.this);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                ActivityCompat.invalidateOptionsMenu(PantallaPrincipal.this);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sonido = prefs.getBoolean("sonido", true);
        musica = prefs.getBoolean("musica", true);
        // Must run after the two flags are read above, because it picks each drawer title from
        // them.
        configuracionDrawer();
        // The drawer titles get their font only after the first layout pass. The listener removes
        // itself first, so the font is applied only once here; later changes go through the toggle
        // methods.
        nView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cambiarFuenteDrawer();
            }
        });

        //SE CREA EL AD-VIEW DEL ADMOB PARA AGREGAR ANUNCIOS
        AdView adView = findViewById(R.id.banner_PantallaPrincipal);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //Se crea el interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id has to be set before the first loadAd call in requestNewInterstitial.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                super.onAdClosed();
                // Each close triggers a fresh load, so the next press of Jugar can show a new ad.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after state restore so the drawer icon matches whether the drawer was
        // left open.
        drawerToggle.syncState();
    }

    //Metodo para controlar el menu del drawer con el boton atras del telefono
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the open drawer instead of leaving the screen; only when the drawer is
        // closed does it finish the activity. The back event is always consumed, and other keys
        // return false so they count as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(drawerLayout.isDrawerOpen(nView)){
                drawerLayout.closeDrawers();
            }else{
                finish();
            }
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //establecer el listener del drawer
        nView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.drawer_sonido:
                        cambiarSonido();
                        return true;
                    case R.id.drawer_musica:
                        cambiarMusica();
                        return true;
                    case R.id.drawer_info:
                        // The drawer closes before PantallaInfo starts, so it is already shut when
                        // the user comes back; onPause then stops the music.
                        drawerLayout.closeDrawers();
                        Intent i = new Intent(getApplicationContext(), PantallaInfo.class);
                        startActivity(i);
                        return true;
                    default:
                        // Unknown ids return false, so the item is not marked as handled.
                        return false;
                }
            }
        });
        // Music resumes only if the saved flag is on; onPause stops it, so leaving for the info
        // screen or the game silences it.
        if(musica){
            iniciarMusica();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(musica){
            pararMusica();
        }
    }

    //Metodo para controlar el cambio de orientacion
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    //Metodo para controlar las acciones de menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Only the toolbar home button, which the toggle handles by opening or closing the drawer,
        // counts as handled; every other item returns false.
        if(drawerToggle.onOptionsItemSelected(item)){
            return true;
        }else{
            return false;
        }
    }

    //Comienza el juego cuando se pulsa el boton de Jugar
    @OnClick(R.id.btnJugar)
    public void iniciarJuego(){
        // If no interstitial has loaded yet, the game starts without an ad. If one has loaded, the
        // ad is shown and the game activity is started right after it.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        if(musica){
            // The music is stopped before the game starts; onPause would stop it as well, so the
            // service is simply stopped twice.
            pararMusica();
        }
        Intent i = new Intent(this, PantallaJuego.class);
        startActivity(i);
    }

    //Finaliza la ejecucion del juego cuando se pulsa el boton de Salir
    @OnClick(R.id.btnExit)
    public void salirJuego(){
        // This ends only this activity; any activities or services still running are not stopped
        // here.
        finish();
    }

    public void actualizarVista(){
        vistaPantallaPrincipal.actualizarVista();
    }

    //Metodo para la configuracion inicial del drawer
    private void configuracionDrawer(){
        // Each title reflects the current flag: drawe_opc1 or drawe_opc2 when it is on, and the _1
        // variants when it is off.
        Menu menu = nView.getMenu();
        if(sonido){
            menu.findItem(R.id.drawer_sonido).setTitle(R.string.drawe_opc1);
        }else{
            menu.findItem(R.id.drawer_sonido).setTitle(R.string.drawe_opc1_1);
        }
        if(musica){
            menu.findItem(R.id.drawer_musica).setTitle(R.string.drawe_opc2);
        }else{
            menu.findItem(R.id.drawer_musica).setTitle(R.string.drawe_opc2_1);
        }
    }

    //Metodo para cambiar el sonido del juego
    private void cambiarSonido(){
        // The order is: flip the flag, relabel the item, save the flag with a synchronous commit,
        // reapply the font, then close the drawer.
        sonido = !sonido;
        Menu menu = nView.getMenu();
        if(sonido){
            menu.findItem(R.id.drawer_sonido).setTitle(R.string.drawe_opc1);
        }else{
            menu.findItem(R.id.drawer_sonido).setTitle(R.string.drawe_opc1_1);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sonido", sonido);
        editor.commit();
        // setTitle with a string resource replaces the styled title with plain text, so the font
        // spans have to be applied again.
        cambiarFuenteDrawer();
        drawerLayout.closeDrawers();
    }

    //Metodo para cambiar la musica del juego
    private void cambiarMusica(){
        // Unlike sound, the music toggle acts at once: turning it on starts the service and
        // turning it off stops it.
        musica = !musica;
        Menu menu = nView.getMenu();
        if(musica){
            menu.findItem(R.id.drawer_musica).setTitle(R.string.drawe_opc2);
            iniciarMusica();
        }else{
            menu.findItem(R.id.drawer_musica).setTitle(R.string.drawe_opc2_1);
            pararMusica();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("musica", musica);
        editor.commit();
        cambiarFuenteDrawer();
        drawerLayout.closeDrawers();
    }

    //Metodo para cambiar las fuentes de los items
    private void cambiarFuenteDrawer(){
        // The regular font is read from assets again on each call.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/sabo_regular.otf");
        Menu menu = nView.getMenu();
        // Items are taken by position, not id, so the menu must have at least three items or
        // getItem throws. Only the first three items are restyled.
        MenuItem mi1 = menu.getItem(0);
        MenuItem mi2 = menu.getItem(1);
        MenuItem mi3 = menu.getItem(2);
        SpannableString s1 = new SpannableString(mi1.getTitle());
        SpannableString s2 = new SpannableString(mi2.getTitle());
        SpannableString s3 = new SpannableString(mi3.getTitle());
        // Each span covers the whole title, from 0 to its length, and carries the loaded font.
        s1.setSpan(new CustomTypefaceSpan("", font), 0, s1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s2.setSpan(new CustomTypefaceSpan("", font), 0, s2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        s3.setSpan(new CustomTypefaceSpan("", font), 0, s3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi1.setTitle(s1);
        mi2.setTitle(s2);
        mi3.setTitle(s3);
    }

    //Metodo para iniciar la musica de fondo del juego
    private void iniciarMusica(){
        // inicia el servicio de ejecucion de la musica del juego
        Intent i = new Intent(this, ServicioMusica.class);
        // The "numCancion" extra is set to 1 for the service to read. Starting a service that is
        // already running sends it another start request; it does not create a second instance.
        i.putExtra("numCancion", 1);
        startService(i);
    }

    //Metodo para parar la musica de fondo del juego
    private void pararMusica(){
        // Stopping a service that is not running has no effect, so this is harmless when music is
        // already off.
        stopService(new Intent(this, ServicioMusica.class));
    }

    private void requestNewInterstitial() {
        // Each load uses a new request; the ad is shown only later, from iniciarJuego.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The main view's thread starts only after the title animation has finished, and it is
        // given this activity.
        vistaPantallaPrincipal.iniciarHiloPantallaPrincipal(this);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
