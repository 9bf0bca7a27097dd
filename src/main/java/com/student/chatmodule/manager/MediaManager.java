package com.student.chatmodule.manager;

import android.media.MediaPlayer;

/**
 * The voice being played; its position and length drive the seek bar of the record dialog (0 while none plays).
 */
public class MediaManager {

    private MediaPlayer mPlayer;

    /**
     * Value is in milliseconds. It is 0 while no player exists, so the seek bar can read it at any
     * time.
     */
    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }
}
