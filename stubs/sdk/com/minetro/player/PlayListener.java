/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. Player events; mode and state changes go to onPlayOperation and onPlayStatus.
 */
package com.minetro.player;

public interface PlayListener {
    void onPlayEvent(int event, Integer... params);

    void onPlayOperation(int optType);

    void onPlayStatus(int status);

    default void onModeChanged(int mode) {
        onPlayOperation(mode);
    }

    default void onStateChanged(int state) {
        onPlayStatus(state);
    }
}
