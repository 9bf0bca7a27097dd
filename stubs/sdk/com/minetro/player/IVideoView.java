/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. The video view contract TVVideoView implements.
 */
package com.minetro.player;

import android.graphics.Bitmap;

import com.minetro.player.media.BaiduPlayerEngine;
import com.minetro.player.media.BasePlayerEngine;

import java.util.List;
import java.util.Map;

public interface IVideoView {
    void setDataSource(String url, Map<String, String> headers, List<BaiduPlayerEngine.Source> sources);

    void play();

    void resume();

    void seekTo(int position);

    void pause();

    void setPlayListener(PlayListener listener);

    void addPlayListener(PlayListener listener);

    void removePlayListener(PlayListener listener);

    void setAspectRatio(int aspectRatio);

    void setDecodeMedia(Class<? extends BasePlayerEngine> clazz);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    int getCurrentMode();

    int getCurrentState();

    Bitmap getCurrentFrame();

    void release();

    int getVideoWidth();

    int getVideoHeight();
}
