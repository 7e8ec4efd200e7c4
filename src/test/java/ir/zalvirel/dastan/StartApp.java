/*
 * Native graphics mode makes Robolectric draw real pixels, so the saved images show the rendered
 * screens rather than blank bitmaps.
 */
package ir.zalvirel.dastan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not part of the test run: Robolectric, as Android would, creates
 * the application Cl_CopyDb and launches MainActivity; the screen is saved as target/start.png
 * (the first-run tour over the main screen) and, once the tour is tapped away, target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(activity, "start.png");
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // Two taps on the topmost view step through both parts of the tour and close it.
        for (int step = 0; step < 2; step++) {
            window.getChildAt(window.getChildCount() - 1).performClick();
        }
        save(activity, "main.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        // Pending main-looper work runs first so the window is laid out and current before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen, which at xhdpi's factor of 2 is a 720 by
        // 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is saved in " + file);
    }
}
