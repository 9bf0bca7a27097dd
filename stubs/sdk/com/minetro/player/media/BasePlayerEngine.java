/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. No decoder comes with the stand-in: prepare refuses
 * (returns false), so the view stays idle and nothing plays.
 */
package com.minetro.player.media;

import android.content.Context;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.Map;

public abstract class BasePlayerEngine implements PlayerEngine {
    protected final PlayerEngineListener listener;

    public BasePlayerEngine(PlayerEngineListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean prepare(Context context, String url, Map<String, String> headers, List<BaiduPlayerEngine.Source> sources) {
        return false;
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(int position) {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }
}
