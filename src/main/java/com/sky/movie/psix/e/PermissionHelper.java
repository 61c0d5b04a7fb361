/*
 * Checks the given permissions with XXPermissions and runs the callback only if all of them are
 * already granted. Otherwise it opens the permission request and returns, and this method never
 * calls the callback after the user answers.
 */
package com.sky.movie.psix.e;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;

/**
 * Runs the callback when every permission is granted; otherwise asks the system for them.
 */
public class PermissionHelper {
    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            callback.onGranted();
        } else {
            XXPermissions.startPermissionActivity(activity, permissions);
        }
    }
}
