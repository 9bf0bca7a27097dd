/*
 * Checks the camera permission for an activity and reports the result through a callback. If the
 * permission is missing, the system prompt is started at the same call.
 */
package com.student.chatmodule.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 相机权限检查: reports whether the camera may be used; when not, asks the user for it.
 */
public class PermissionCompat {
    private static final int REQUEST_CAMERA = 101;

    public interface OnCameraPermissionListener {
        void onGrantResult(boolean success);
    }

    public static void checkCameraPermission(Activity activity, OnCameraPermissionListener listener) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
        // This fires at once with the state at call time, so a missing permission reports false
        // here. The user's answer arrives in the activity's onRequestPermissionsResult with
        // request code 101, not through this listener.
        listener.onGrantResult(granted);
    }
}
