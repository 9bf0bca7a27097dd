/*
 * Stand-in for the minetro player SDK (no registry serves it): only what the tree's TVVideoView and the
 * promo page call. The listeners of one video view.
 */
package com.minetro.player;

import java.util.ArrayList;
import java.util.List;

public class PlayListeners {
    private final List<PlayListener> listeners = new ArrayList<PlayListener>();

    public void setListener(PlayListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    public void addListener(PlayListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayListener listener) {
        listeners.remove(listener);
    }

    public void notifyEvent(int event, Integer... params) {
        for (PlayListener l : new ArrayList<PlayListener>(listeners)) {
            l.onPlayEvent(event, params);
        }
    }

    public void onStateChanged(int state) {
        for (PlayListener l : new ArrayList<PlayListener>(listeners)) {
            l.onStateChanged(state);
        }
    }

    public void onModeChanged(int mode) {
        for (PlayListener l : new ArrayList<PlayListener>(listeners)) {
            l.onModeChanged(mode);
        }
    }
}
