/*
 * Launches the app the way a device launcher would and captures what it shows, with Robolectric's
 * native graphics mode so that drawing produces real pixels. arrancar resolves the launcher
 * activity from the package manager and builds it through its lifecycle. It then advances the main
 * looper's clock by three seconds, prints the visible texts of the window and renders the window
 * into a bitmap that it writes as a PNG. imprimirTextos walks the view tree recursively and stops
 * at any view that is not VISIBLE, so hidden subtrees print nothing.
 */
package calretor.com.juegoreptilianos;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: Robolectric is the game's host here. It resolves the launcher activity
 * through the manifest, creates and resumes it, runs the main looper for a few seconds, prints the
 * texts shown on the screen and writes a PNG of it to target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(contexto.getPackageName());
        // resolveActivity returns null when no activity in the package matches the launcher
        // intent; the next line then fails with a NullPointerException.
        ResolveInfo info = contexto.getPackageManager().resolveActivity(lanzador, 0);
        lanzador.setClassName(contexto, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out afterwards.
        Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
        // idleFor moves the looper clock forward and runs every message that falls due in that
        // span, so delayed tasks and animations up to three seconds take effect without waiting in
        // real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        View pantalla = actividad.getWindow().getDecorView();
        System.out.println("Pantalla: " + info.activityInfo.name);
        imprimirTextos(pantalla);
        // The bitmap takes the decor view's laid-out size; a view with zero width or height would
        // make createBitmap throw.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        // No display draws frames here: the frame is drawn at the looper's current time.
        ReflectionHelpers.setField(ReflectionHelpers.getField(pantalla, "mAttachInfo"), "mDrawingTime",
                SystemClock.uptimeMillis());
        pantalla.draw(new Canvas(imagen));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/pantalla.png");
        try (FileOutputStream salida = new FileOutputStream(png)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    private static void imprimirTextos(View vista) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so only views that show something are printed, each on its own
        // line after two spaces.
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("  " + ((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimirTextos(grupo.getChildAt(i));
            }
        }
    }
}
