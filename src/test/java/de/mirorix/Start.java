/*
 * Runs the app under Robolectric the way a launch would. It starts the server through StandIn and
 * builds the splash activity. Each time a screen finishes after starting another, it builds the
 * started screen with its intent. When no screen hands over any more, it prints the texts visible
 * on the last screen and renders that screen at 720 by 1280 pixels with native graphics into a PNG
 * file.
 */
package de.mirorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.mirorix.activities.SplashScreenActivity;
import de.mirorix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: launches the app at its launcher with the stand-in server, follows the screens
 * that it starts to the main screen, prints what that shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.start();
        System.out.println("stand-in server: " + server.getBaseUrl());
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // the splash hands over to the next screen and finishes; follow until a screen stays
        for (int step = 0; step < 20; step++) {
            StandIn.settle(Duration.ofMillis(500));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Following stops when nothing was started, the intent names no component, or the
            // screen is not finishing. The splash alone gets further rounds to hand over. With 20
            // rounds of 500 ms, the search lasts at most about ten seconds.
            if (next == null || next.getComponent() == null || !screen.isFinishing()) {
                if (screen instanceof SplashScreenActivity) {
                    continue;
                }
                break;
            }
            System.out.println(screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            // The class is resolved from the intent's component and built with that same intent,
            // so its extras reach the new screen.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        StandIn.settle(Duration.ofSeconds(3));
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName() + ", title: " + screen.getTitle());
        print(root);
        // Measuring with EXACTLY specs and laying out at 0,0 to 720,1280 gives the decor view the
        // bitmap's exact size before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
        server.stop();
    }

    private static void print(View view) {
        // Only text views that are shown and have text are printed, depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
