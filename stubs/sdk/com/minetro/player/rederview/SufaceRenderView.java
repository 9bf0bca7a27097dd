/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. A SurfaceView render view.
 */
package com.minetro.player.rederview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.minetro.player.media.PlayerEngine;

public class SufaceRenderView extends SurfaceView implements RenderView {
    public SufaceRenderView(Context context) {
        super(context);
    }

    @Override
    public View get() {
        return this;
    }

    @Override
    public void addCallback(final Callback callback) {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                callback.onSurfaceCreated(SufaceRenderView.this, getWidth(), getHeight());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                callback.onSurfaceChanged(SufaceRenderView.this, format, width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                callback.onSurfaceDestroyed(SufaceRenderView.this);
            }
        });
    }

    @Override
    public void bindPlayer(PlayerEngine player) {
        player.setDisplay(getHolder());
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void setVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    @Override
    public Bitmap getCurrentFrame() {
        return null;
    }

    @Override
    public void release() {
    }
}
