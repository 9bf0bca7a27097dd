/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. The view a video is drawn on.
 */
package com.minetro.player.rederview;

import android.graphics.Bitmap;
import android.view.View;

import com.minetro.player.media.PlayerEngine;

public interface RenderView {
    interface Callback {
        void onSurfaceCreated(RenderView view, int width, int height);

        void onSurfaceChanged(RenderView view, int format, int width, int height);

        void onSurfaceDestroyed(RenderView view);
    }

    View get();

    void addCallback(Callback callback);

    void bindPlayer(PlayerEngine player);

    void setAspectRatio(int aspectRatio);

    void setVideoSize(int width, int height);

    Bitmap getCurrentFrame();

    void release();
}
