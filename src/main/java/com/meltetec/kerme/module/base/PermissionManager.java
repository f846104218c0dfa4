/*
 * Checks and requests Android runtime permissions by passing the calls to EasyPermissions.
 */
package com.meltetec.kerme.module.base;

import android.app.Activity;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runtime permissions through EasyPermissions; the answer comes back to the activity's
 * onRequestPermissionsResult.
 */
public class PermissionManager {

    public static boolean hasPermission(Context context, String... perms) {
        // True only when every listed permission is granted.
        return EasyPermissions.hasPermissions(context, perms);
    }

    public static void requestPermission(Activity activity, String rationale, int requestCode, String... perms) {
        // rationale is the text EasyPermissions shows when explaining the request, and requestCode
        // identifies this request in the result.
        EasyPermissions.requestPermissions(activity, rationale, requestCode, perms);
    }
}
