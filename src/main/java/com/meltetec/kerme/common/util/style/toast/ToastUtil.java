/*
 * Shows short toasts through the application context.
 */
package com.meltetec.kerme.common.util.style.toast;

import android.widget.Toast;

import com.meltetec.kerme.application.BaseApplication;

public class ToastUtil {

    public static void show(String msg) {
        // Relies on BaseApplication.getInstance, which is null until the application's onCreate
        // has run.
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
