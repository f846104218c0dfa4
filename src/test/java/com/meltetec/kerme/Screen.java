package com.meltetec.kerme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a person sees: runs the main thread while replies arrive, reads the visible texts, takes a screenshot. */
public final class Screen {

    private Screen() {
    }

    /** Runs the main looper until the condition holds (replies come back on other threads), or fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, because replies are produced on real threads and the
        // looper clock does not move them.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs only the tasks that are due now; it never moves the main looper's clock
            // forward.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // Passing null lists only the dialogs' texts, which shows what a dialog may be
                // blocking.
                throw new AssertionError("timed out waiting for " + what + "; dialogs show " + visibleTexts(null));
            }
            try {
                // Sleeping gives the network threads time to deliver before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Like waitFor, this runs on wall time and leaves the looper clock where it is, so
        // countdowns do not move.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown dialogs, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps the dialogs that were dismissed as well, so only those still
            // showing are kept.
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The texts a person can see: the activity's, then each shown dialog's. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts that a view and the views in it show. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The shown dialog that holds the view, or null. */
    public static Dialog dialogWith(int id) {
        for (Dialog dialog : dialogs()) {
            if (dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Both INVISIBLE and GONE views are skipped, along with every view inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank labels never show up in the list.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity, then each shown dialog centred over a dimmed screen, into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a width or height of 0, which a view that was never laid
        // out has; 1 px is used instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            // This dims once per dialog, so a second dialog darkens the screen again. An alpha of
            // 120 of 255 is roughly 47 %.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            // This centres the dialog: a 1080 px wide screen and an 800 px wide dialog give an
            // offset of 140 px.
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        // Creates target/screenshots/ on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
