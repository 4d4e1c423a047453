/*
 * Checks the story screen that the app opens from its launcher entry, using three helpers.
 * abrirLanzador resolves the launcher intent, asserts that it maps to PantallaHistoria and builds
 * that activity up to resumed. pulsar clicks a view by id and then drains the main looper, so work
 * that the click posts is done before the assertions. texto reads a TextView's text by id. Each
 * test compares the shown texts with string resources, checks image visibility and drawables, and
 * reads the next started activity from Robolectric's records.
 */
package calretor.com.juegoreptilianos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The story: the launcher opens its first page, Next turns the pages and leaves for the main menu,
 * Cancel leaves from any page.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallaHistoriaTest {

    private PantallaHistoria abrirLanzador() throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(contexto.getPackageName());
        ResolveInfo info = contexto.getPackageManager().resolveActivity(lanzador, 0);
        // Makes the tests fail at once if the manifest's launcher entry stops being the story
        // screen.
        assertEquals(PantallaHistoria.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(PantallaHistoria.class, lanzador).setup().get();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pulsar(Activity a, int id) {
        a.findViewById(id).performClick();
        // idle runs only the messages already due; it does not advance the looper clock.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void elLanzadorAbreLaPrimeraPagina() throws Exception {
        PantallaHistoria historia = abrirLanzador();

        // The first page shows paragraphs 1 and 2 with both images visible.
        assertEquals(historia.getString(R.string.historiaParrafo1), texto(historia, R.id.txtParrafoHistoria1));
        assertEquals(historia.getString(R.string.historiaParrafo2), texto(historia, R.id.txtParrafoHistoria2));
        assertEquals(View.VISIBLE, historia.findViewById(R.id.imgHistoria1).getVisibility());
        assertEquals(View.VISIBLE, historia.findViewById(R.id.imgHistoria2).getVisibility());
    }

    @Test
    public void siguientePasaLasPaginasYAbreElMenu() throws Exception {
        PantallaHistoria historia = abrirLanzador();

        // The second page holds paragraphs 3 and 4, and the second image is GONE, so it takes no
        // space in the layout.
        pulsar(historia, R.id.btnNext);
        assertEquals(historia.getString(R.string.historiaParrafo3), texto(historia, R.id.txtParrafoHistoria1));
        assertEquals(historia.getString(R.string.historiaParrafo4), texto(historia, R.id.txtParrafoHistoria2));
        assertEquals(View.GONE, historia.findViewById(R.id.imgHistoria2).getVisibility());

        pulsar(historia, R.id.btnNext);
        assertEquals(historia.getString(R.string.historiaParrafo5), texto(historia, R.id.txtParrafoHistoria1));
        assertEquals(historia.getString(R.string.historiaParrafo6), texto(historia, R.id.txtParrafoHistoria2));
        ImageView imagen = historia.findViewById(R.id.imgHistoria1);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the third page's
        // image is identified by its resource id.
        assertEquals(R.drawable.pleyadianos, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        // Next on the third page records an intent for PantallaPrincipal, and isFinishing shows
        // that the story activity called finish.
        pulsar(historia, R.id.btnNext);
        assertEquals(PantallaPrincipal.class.getName(),
                shadowOf(historia).getNextStartedActivity().getComponent().getClassName());
        assertTrue(historia.isFinishing());
    }

    @Test
    public void cancelarAbreElMenuDesdeCualquierPagina() throws Exception {
        // paginas takes the values 0, 1 and 2, so Cancel is pressed on the first, second and third
        // page, each time on a newly built activity.
        for (int paginas = 0; paginas < 3; paginas++) {
            PantallaHistoria historia = abrirLanzador();
            for (int i = 0; i < paginas; i++) {
                pulsar(historia, R.id.btnNext);
            }
            pulsar(historia, R.id.btnCancel);
            assertEquals(PantallaPrincipal.class.getName(),
                    shadowOf(historia).getNextStartedActivity().getComponent().getClassName());
            assertTrue(historia.isFinishing());
        }
    }
}
