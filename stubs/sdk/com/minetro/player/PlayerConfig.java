/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. The player settings: the system decoder (0) and the original aspect (-1).
 */
package com.minetro.player;

import android.content.Context;

public class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    public static PlayerConfig getInstance(Context context) {
        return INSTANCE;
    }

    public int getDecoderType() {
        return 0;
    }

    public int getScreenSize() {
        return -1;
    }
}
