/*
 * Starts the music service under Robolectric with different track numbers and checks the media
 * players it creates. Before each test, a create listener collects every MediaPlayer built into
 * reproductores, and a media info provider gives each source a one-second length so the shadow can
 * prepare and start it. iniciar builds the service with an intent carrying numCancion and runs
 * create followed by a single startCommand. destroy is then expected to stop the player and
 * release it.
 */
package calretor.com.juegoreptilianos.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import calretor.com.juegoreptilianos.R;

/**
 * The music service: each track number from 0 to 4 loops its track at 0.6, a stop stops and
 * releases it, other numbers and a restart with no intent play nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicioMusicaTest {

    /**
     * Filled by the create listener and cleared for each track, so a size of 1 means exactly one
     * player per start.
     */
    private final List<MediaPlayer> reproductores = new ArrayList<>();

    @Before
    public void configurarHost() {
        // The host's media: every track lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Both hooks are set through static methods, so they are set again before each test.
        ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(reproductor));
    }

    private ServiceController<ServicioMusica> iniciar(int numCancion) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicioMusica.class)
                .putExtra("numCancion", numCancion);
        // Flags 0 and start id 1, as for the first ordinary start.
        return Robolectric.buildService(ServicioMusica.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void cadaCancionSuenaEnBucleYSeParaAlDetenerElServicio() {
        // Indexed by numCancion, so index i holds the resource that track number i must play.
        int[] pistas = {R.raw.menu, R.raw.musica1, R.raw.musica2, R.raw.musica3, R.raw.musica_final};
        for (int numCancion = 0; numCancion < pistas.length; numCancion++) {
            reproductores.clear();
            ServiceController<ServicioMusica> servicio = iniciar(numCancion);
            assertEquals(1, reproductores.size());
            MediaPlayer reproductor = reproductores.get(0);
            ShadowMediaPlayer sombra = shadowOf(reproductor);
            assertEquals(pistas[numCancion], sombra.getSourceResId());
            // STARTED means the player was prepared and started, not only given its source.
            assertEquals(ShadowMediaPlayer.State.STARTED, sombra.getState());
            assertTrue(reproductor.isLooping());
            // A delta of 0 requires exactly 0.6 on each channel.
            assertEquals(0.6f, sombra.getLeftVolume(), 0f);
            assertEquals(0.6f, sombra.getRightVolume(), 0f);

            servicio.destroy();
            // END is reached only through release, so destroy has to release the player.
            assertEquals(ShadowMediaPlayer.State.END, sombra.getState());
        }
    }

    @Test
    public void otrosNumerosNoSuenanYElServicioSeDetieneSinReproductor() {
        // 5 and -1 lie just outside 0 to 4, so neither start may create a player.
        iniciar(5).destroy();
        iniciar(-1).destroy();
        // A restart by the system brings no intent.
        ServiceController<ServicioMusica> reinicio = Robolectric.buildService(ServicioMusica.class).create();
        // Calling onStartCommand directly is how a null intent reaches the service.
        reinicio.get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
        reinicio.destroy();
        // None of the three starts created a player.
        assertTrue(reproductores.isEmpty());
    }
}
