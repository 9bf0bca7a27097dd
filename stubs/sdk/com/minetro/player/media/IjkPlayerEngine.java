/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. The Ijk decoder (none here; see BasePlayerEngine).
 */
package com.minetro.player.media;

public class IjkPlayerEngine extends BasePlayerEngine {
    public IjkPlayerEngine(PlayerEngineListener listener) {
        super(listener);
    }
}
