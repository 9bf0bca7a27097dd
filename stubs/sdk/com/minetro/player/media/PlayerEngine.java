/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. A player engine.
 */
package com.minetro.player.media;

import android.content.Context;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.Map;

public interface PlayerEngine {
    boolean prepare(Context context, String url, Map<String, String> headers, List<BaiduPlayerEngine.Source> sources);

    void start();

    void pause();

    void seekTo(int position);

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    void setDisplay(SurfaceHolder holder);
}
