/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. What an engine reports to its view.
 */
package com.minetro.player.media;

public interface PlayerEngineListener {
    void onPrepared(PlayerEngine player);

    void onCompletion(PlayerEngine player);

    void onSeekComplete(PlayerEngine player);

    void onInfo(PlayerEngine player, int what, int extra);

    void onVideoSizeChanged(PlayerEngine player, int width, int height);

    void onError(PlayerEngine player, int what, int extra);

    void onBufferingUpdate(PlayerEngine player, float percent);
}
