/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. Makes the engine of the asked class and the surface render view.
 */
package com.minetro.player;

import android.content.Context;

import com.minetro.player.media.BasePlayerEngine;
import com.minetro.player.media.PlayerEngine;
import com.minetro.player.media.PlayerEngineListener;
import com.minetro.player.rederview.RenderView;
import com.minetro.player.rederview.SufaceRenderView;

public class PlayerFactory {
    private static final PlayerFactory INSTANCE = new PlayerFactory();

    public static PlayerFactory getInstance(Context context) {
        return INSTANCE;
    }

    public PlayerEngine createPlayer(PlayerEngineListener listener, Class<? extends BasePlayerEngine> type) {
        try {
            return type.getConstructor(PlayerEngineListener.class).newInstance(listener);
        } catch (Exception e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    public RenderView createRenderView(Context context) {
        return new SufaceRenderView(context);
    }
}
