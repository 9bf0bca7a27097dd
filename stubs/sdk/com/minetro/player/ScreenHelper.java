/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. Keeps the screen on while a video plays.
 */
package com.minetro.player;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class ScreenHelper {
    public static void keepScreenOn(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void releaseScreenOn(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
