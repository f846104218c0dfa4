package com.meltetec.kerme;

import android.app.Dialog;

import com.meltetec.kerme.backend.Backend;
import com.meltetec.kerme.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (not part of the test run): starts the stand-in backend, lets Robolectric
 * create the app and launch MainActivity as the manifest declares, prints what the screen shows and
 * writes screenshots to target/screenshots/. On a first start the privacy dialog shows; the launcher
 * accepts it, as a person would, and shows the home cards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        // These are the same two ports AppTest uses; the room socket's peers connect to 8899.
        backend.start(18080, 8899);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screen.settle(500);
            show(activity, "start");
            // The privacy dialog only shows on a first start; on a later one there are no dialogs
            // and this loop does nothing.
            for (Dialog dialog : Screen.dialogs()) {
                dialog.findViewById(R.id.dialog_positive_btn).performClick();
            }
            // The home list fills only after the backend has answered, so the main looper is run
            // until it has children, or the run fails after 10 s.
            Screen.waitFor("home cards", () -> activity.findViewById(R.id.card_rcy) != null
                    && ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.card_rcy)).getChildCount() > 0);
            Screen.settle(500);
            show(activity, "home");
        } finally {
            // This runs even when a wait times out, so the ports are free for the next start.
            backend.stop();
        }
    }

    private static void show(MainActivity activity, String name) throws Exception {
        File file = new File("target/screenshots/" + name + ".png");
        Screen.screenshot(activity, file);
        System.out.println("== " + name + ": " + Screen.visibleTexts(activity));
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
