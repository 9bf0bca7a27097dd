/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. Log lines of the player.
 */
package com.minetro.player;

import android.util.Log;

public class PlayerLog {
    public static void log(String message) {
        Log.d("TVVideoView", message);
    }

    public static void debug(String message) {
        Log.d("TVVideoView", message);
    }
}
