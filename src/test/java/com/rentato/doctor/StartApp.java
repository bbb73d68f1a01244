/*
 * Walks the app from its launcher screen the way a user who touches nothing would see it: each
 * screen is built from the Intent the previous screen started, for up to five screens. Between
 * screens it alternates real sleeps with idling the main looper, so both background threads and
 * delayed messages move forward. It then renders the last screen's decor view off screen into a
 * PNG of fixed size.
 */
package com.rentato.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rentato.doctor.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: surefire's default names do not match it). Starts the
 * stub server, launches the manifest's launcher activity, follows the screens the app opens by
 * itself, then prints the screen it reached and writes a picture of it to target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity; the loop then does not run.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The limit of five screens ends the walk even if two screens keep opening each other.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("started " + activity.getClass().getName());
            // Cleared so the inner loop waits for a new Intent. A screen that opens nothing within
            // 50 rounds, about 5 s of real time and 10 s of looper time, ends the walk.
            intent = null;
            // Let the screen's delays, threads and server calls run until it opens the next screen.
            for (int i = 0; i < 50 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View view = activity.getWindow().getDecorView();
        // The view is measured and laid out explicitly at 480 by 800, so the drawing matches the
        // bitmap's size whatever size the test display has.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // This draw fills the bitmap with real pixels only because the class runs in the NATIVE
        // graphics mode.
        view.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app reached " + activity.getClass().getName()
                + " (" + activity.getTitle() + "); picture: " + png.getAbsolutePath());
    }
}
