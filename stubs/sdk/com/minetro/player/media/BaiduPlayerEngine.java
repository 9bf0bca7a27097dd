/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. The Baidu decoder (none here; see BasePlayerEngine).
 */
package com.minetro.player.media;

public class BaiduPlayerEngine extends BasePlayerEngine {
    public BaiduPlayerEngine(PlayerEngineListener listener) {
        super(listener);
    }

    /** One source of a video. */
    public static class Source {
    }
}
