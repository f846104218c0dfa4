/*
 * Reads the installed app's version name from the package manager.
 */
package com.meltetec.kerme.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtil {

    /**
     * The manifest's versionName; "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        // Flag 0 asks for the basic package info only, which is enough for versionName.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
