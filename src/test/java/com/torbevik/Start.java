package com.torbevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start, not a test: the README's start command runs it. Robolectric, the app's host here,
 * starts the activity that the manifest names MAIN/LAUNCHER, then the bubbles service through an
 * Intent, as the host would, and saves each screen as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity class comes by name from the manifest's launcher entry, so the start
        // follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        save("target/settings.png");

        // Robolectric's startService only records the intent; the service is built and started
        // from that record below, with start id 1.
        app.startService(new Intent(app, bubbles.class));
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                .asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
        // A second lets the bubble's entry slide finish before the picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save("target/bubble.png");
    }

    /** Draws every visible window where it stands on a screen-sized PNG. */
    private static void save(String path) throws Exception {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Real pixels come only from the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Windows are drawn in the order added, so later ones cover earlier ones.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // Hidden windows, such as the remove target, are left out.
            if (window.getVisibility() == View.VISIBLE) {
                canvas.save();
                canvas.translate(params.x, params.y);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // target/ must exist; FileOutputStream throws if the folder is missing.
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new java.io.File(path).getAbsolutePath());
    }
}
