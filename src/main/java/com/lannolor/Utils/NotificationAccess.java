/*
 * Reports whether the app can read notifications and holds given runtime permissions, and starts
 * the system request for permissions it lacks.
 */
package com.lannolor.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Notification listener access and runtime permissions.
 */
public class NotificationAccess {

    /**
     * True when the user has enabled this app's notification listener.
     */
    public static boolean isEnabled(Context context) {
        // The system list holds the package names of apps with an enabled listener, so this checks
        // the app's package as a whole.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // The answer arrives later in the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
