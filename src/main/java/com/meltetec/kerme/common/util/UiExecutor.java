/*
 * Lets any thread hand work to the main thread.
 */
package com.meltetec.kerme.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class UiExecutor {
    /**
     * Bound to the main looper, so posted runnables run there in posting order, after work already
     * queued.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
