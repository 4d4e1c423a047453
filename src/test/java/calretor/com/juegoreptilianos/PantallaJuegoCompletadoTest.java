/*
 * Builds the completion screen and reads Robolectric's records of service calls. After setup, the
 * next started service must be ServicioMusica with the extra numCancion set to 4. After pause, the
 * next stopped service must be that same service.
 */
package calretor.com.juegoreptilianos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calretor.com.juegoreptilianos.servicios.ServicioMusica;

/** The completion screen plays the final track while it is in front. */
@RunWith(RobolectricTestRunner.class)
public class PantallaJuegoCompletadoTest {

    @Test
    public void suenaLaCancionFinalMientrasEstaDelante() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PantallaJuegoCompletado> controlador =
                Robolectric.buildActivity(PantallaJuegoCompletado.class).setup();
        // getNextStartedService takes the oldest recorded start; the default of -1 makes a missing
        // extra fail the assertion.
        Intent musica = shadowOf(app).getNextStartedService();
        assertEquals(ServicioMusica.class.getName(), musica.getComponent().getClassName());
        assertEquals(4, musica.getIntExtra("numCancion", -1));

        controlador.pause();
        assertEquals(ServicioMusica.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
