package com.mj.tv.appstore.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a dictation's words one after another: each voice is played the read count of times, then
 * the player waits the interval and moves on to the next word, telling the callback the new index.
 * After the last word the callback hears that the list is done. The Chinese and the English
 * dictation screens call it by different names for the same steps.
 */
public class DictationPlayer {

    /** The dictation screens implement onIndexChanged and the end call they use. */
    public interface PlayerCallback {
        void onIndexChanged(int index);

        default void setRetryState() {
        }

        default void onPlayComplete() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback callback;
    private MediaPlayer mediaPlayer;
    private List<String> paths = new ArrayList<>();
    private int index;
    private int readCount;
    /**
     * Readings per word; at 1 or less each voice plays once.
     */
    private int readNum = 1;
    /**
     * Default pause of 5 s after the last reading of a word.
     */
    private long intervalMs = 5000;
    private boolean paused;
    private boolean waiting;
    /**
     * Set only by releasePlayer and never cleared, so nothing plays again after release.
     */
    private boolean released;

    private final Runnable nextWord = new Runnable() {
        @Override
        public void run() {
            waiting = false;
            // After the last word the index stays where it is, and setRetryState then
            // onPlayComplete are called.
            if (index + 1 < paths.size()) {
                index++;
                if (callback != null) {
                    callback.onIndexChanged(index);
                }
                playCurrent();
            } else if (callback != null) {
                callback.setRetryState();
                callback.onPlayComplete();
            }
        }
    };

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setCallback(PlayerCallback callback) {
        setPlayerCallback(callback);
    }

    /** Takes the voices and starts reading from the first. */
    public void setVoicePaths(List<String> voicePaths) {
        // null counts as an empty list. The caller's list is kept, not copied, so its later
        // changes show here.
        paths = voicePaths == null ? new ArrayList<String>() : voicePaths;
        index = 0;
        paused = false;
        // No onIndexChanged for the first word here; play adds it.
        playCurrent();
    }

    public void start(List<String> voicePaths) {
        setVoicePaths(voicePaths);
    }

    /** Reads the list again from the first word. */
    public void play(List<String> voicePaths) {
        setVoicePaths(voicePaths);
        if (callback != null && !paths.isEmpty()) {
            callback.onIndexChanged(0);
        }
    }

    public void restart(List<String> voicePaths) {
        play(voicePaths);
    }

    /** Goes to the word the screen moved to and reads it. */
    public void setIndex(int index) {
        // An index out of range is ignored, and the current word keeps playing.
        if (index < 0 || index >= paths.size()) {
            return;
        }
        this.index = index;
        paused = false;
        playCurrent();
    }

    public void playAt(int index) {
        setIndex(index);
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setInterval(long intervalMs) {
        setIntervalMs(intervalMs);
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setRepeatCount(int count) {
        setReadNum(count);
    }

    public void pause() {
        paused = true;
        // Cancels a pending move to the next word; resume posts it again with the full interval.
        handler.removeCallbacks(nextWord);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Goes on with the voice that was paused, or waits the interval again before the next word. */
    public void resume() {
        if (!paused || released) {
            return;
        }
        paused = false;
        // If paused between words, the whole interval starts over rather than the time that was
        // left.
        if (waiting) {
            handler.postDelayed(nextWord, intervalMs);
        } else if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void releasePlayer() {
        released = true;
        // The null token removes every pending callback, nextWord included.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playCurrent() {
        // Otherwise a next-word step left from the previous word could skip ahead.
        handler.removeCallbacks(nextWord);
        waiting = false;
        // Each word counts its readings from zero.
        readCount = 0;
        if (!released && index < paths.size()) {
            readOnce();
        }
    }

    private void readOnce() {
        // One MediaPlayer is reused for every reading; reset returns it to idle so a new source
        // can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // If paused while preparing, playback waits for resume to start it.
                if (!paused && !released) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voiceDone();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                voiceDone();
                // true marks the error as handled, so onCompletion does not follow and the reading
                // counts once.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(paths.get(index));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // a voice that can't be read still counts, so the dictation goes on
            e.printStackTrace();
            voiceDone();
        }
    }

    private void voiceDone() {
        // A completion or error that arrives after release is ignored.
        if (released) {
            return;
        }
        readCount++;
        // With readNum 3, the voice is prepared and played three times before the wait begins.
        if (readCount < readNum) {
            readOnce();
        } else {
            waiting = true;
            // When paused, waiting is still set, so resume posts the step to the next word.
            if (!paused) {
                handler.postDelayed(nextWord, intervalMs);
            }
        }
    }
}
