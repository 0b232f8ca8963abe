/*
 * Drives the app under Robolectric from its launcher activity to the screen that activity opens.
 * The app server starts first so the launcher's requests get answers. The main looper is then
 * polled until a next activity starts. That activity's visible texts and its back-press dialog's
 * texts are printed through printTexts, and its window is drawn to a PNG.
 */
package com.example.asp_win_6.phonetracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, from the launcher activity that the manifest names, with the
 * app-server stand-in answering: prints the screen reached, its texts and the exit dialog's apps,
 * and saves the screen as target/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServerProcess.start();
        Context context = RuntimeEnvironment.getApplication();
        // Gives null if the manifest declares no launcher activity, and then the next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through create, start, resume and visible, so it is fully
        // started and shown.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The splash moves on when its app-list request answers on the main looper.
        Intent next = null;
        // Up to 300 rounds of 100 ms, about 30 seconds; if no activity starts, next stays null and
        // the buildActivity below throws.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(100);
            // The response callback runs only when the main looper is idled here; sleeping alone
            // leaves it queued.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        View screen = home.getWindow().getDecorView();
        printTexts(screen);

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        View dialogView = exit.getWindow().getDecorView();
        // Width is fixed at 1080 and height may grow up to 1920 as the content needs.
        dialogView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
        System.out.println("Exit dialog:");
        printTexts(dialogView);

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Sizing the decor view exactly to the bitmap makes it fill the whole 1080x1920 canvas.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Saved target/home.png");
    }

    /**
     * Walks the tree depth first and prints each TextView, Buttons included, that is shown,
     * meaning it and its ancestors are visible and it is attached to a window.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
