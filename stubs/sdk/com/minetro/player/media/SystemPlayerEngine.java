/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. The System decoder (none here; see BasePlayerEngine).
 */
package com.minetro.player.media;

public class SystemPlayerEngine extends BasePlayerEngine {
    public SystemPlayerEngine(PlayerEngineListener listener) {
        super(listener);
    }
}
