/*
 * Video view that wraps a swappable playback engine and a render view, drives both through a small
 * integer state machine, and reports changes to a set of play listeners. setVideoPath is the usual
 * entry point: it releases current playback, picks an engine from the decoder type in
 * PlayerConfig, applies the configured aspect ratio, stores the url and starts preparing. Engine
 * callbacks move the state on and forward numbered events to the listeners. Every state change is
 * applied on the main thread. A new render view is attached on each successful prepare and removed
 * on release.
 */
package com.minetro.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.minetro.player.media.BaiduPlayerEngine;
import com.minetro.player.media.BasePlayerEngine;
import com.minetro.player.media.IjkPlayerEngine;
import com.minetro.player.media.PlayerEngine;
import com.minetro.player.media.PlayerEngineListener;
import com.minetro.player.media.SystemPlayerEngine;
import com.minetro.player.rederview.RenderView;
import com.minetro.player.rederview.SufaceRenderView;

import java.util.List;
import java.util.Map;

public class TVVideoView extends FrameLayout implements PlayerEngineListener, IVideoView {

    /**
     * Replaced by setDecodeMedia without releasing the old engine, so callers release first, as
     * setVideoPath does.
     */
    private PlayerEngine mediaPlayer;

    // mediaPlayer state: 0 idle, 1 preparing, 2 playing, 4 paused, 5 completed, 6 error.
    protected int currentState = 0;
    /**
     * Starts at 100 and is passed through unchanged by every updateStatus call in this class.
     */
    protected int currentMode = 100;

    // set some params.
    protected int aspectRatio;
    protected PlayListeners listeners;
    protected Map<String, String> headers;
    protected List<BaiduPlayerEngine.Source> mediaSources;
    protected String url;

    // render view container
    private FrameLayout renderContainer;
    private RenderView renderView;

    private int width;
    private int height;
    private PlayerConfig playerConfig;
    
    public TVVideoView(Context context) {
        this(context, null);
    }

    public TVVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        playerConfig = PlayerConfig.getInstance(context);
        listeners = new PlayListeners();
        // A default engine is created here so that calls such as release or isPlaying work before
        // any setVideoPath.
        mediaPlayer = PlayerFactory.getInstance(getContext()).createPlayer(this, BaiduPlayerEngine.class);
        renderContainer = new FrameLayout(context);
        renderContainer.setBackgroundColor(Color.BLACK);
        addView(renderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    public void setVideoPath(String path){
    	release();
    	// Decoder types 1 and 2 select the two alternative engines; any other value falls back to
    	// the system engine.
    	switch (playerConfig.getDecoderType()) {
        case 1:
        	setDecodeMedia(BaiduPlayerEngine.class);
        	break;
        case 2:
        	setDecodeMedia(IjkPlayerEngine.class);
        	break;

		default:
			setDecodeMedia(SystemPlayerEngine.class);
			break;
		}
    	applyAspectRatio();
    	setUp(path);
		play();
    }
    
    public void applyAspectRatio() {
    	int playerScreenSize = playerConfig.getScreenSize();
    	// Maps the configured screen size to an aspect ratio code: 0 gives 2, 1 gives 3, 2 gives
    	// 0, 3 gives 4 and 4 gives 5. Any other size leaves the current ratio unchanged.
    	switch (playerScreenSize) {
		case 0:
			setAspectRatio(2);
			break;
		case 1:
			setAspectRatio(3);
			break;
		case 2:
			setAspectRatio(0);
			break;
		case 3:
			setAspectRatio(4);
			break;
		case 4:
			setAspectRatio(5);
			break;
		default:
			break;
		}
	}

    @Override
    public void setDataSource(String url, Map<String, String> headers, List<BaiduPlayerEngine.Source> sources) {
        // Only a non-idle view is released here. The new url, headers and sources take effect on
        // the next prepare.
        if (currentState != 0) {
            release();
        }
        this.url = url;
        this.headers = headers;
        this.mediaSources = sources;
        updateStatus(0, currentMode);
    }

    public void setUp(String url) {
        setDataSource(url, null, null);
    }

    @Override
    public void play() {
        // Delegates to togglePlayback, which prepares from idle, restarts the engine from paused,
        // and prepares again from completed or error. While preparing (state 1) nothing happens,
        // because togglePlayback has no branch for that state.
        if (currentState != 2) {
            togglePlayback();
        }
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void seekTo(int position) {
        // Seeks are ignored while idle, preparing or in error, and for negative positions.
        if (isInPlaybackState() && position >= 0) {
            doSeekTo(position);
        }
    }

    @Override
    public void pause() {
        if (currentState == 2) {
            togglePlayback();
        }
    }

    @Override
    public void setPlayListener(final PlayListener listener) {
        listeners.setListener(listener);
        // Current mode and state are delivered on a posted runnable, so the listener receives them
        // on the main thread after registration. The values are read when the runnable runs, not
        // when this method is called.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onModeChanged(currentMode);
                listener.onStateChanged(currentState);
            }
        });
    }

    @Override
    public void addPlayListener(final PlayListener listener) {
        listeners.addListener(listener);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onModeChanged(currentMode);
                listener.onStateChanged(currentState);
            }
        });
    }

    @Override
    public void removePlayListener(PlayListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        // The ratio is stored even when no render view exists, so attachRenderView applies it to
        // the next one.
        if (renderView != null) renderView.setAspectRatio(aspectRatio);
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void setDecodeMedia(Class<? extends BasePlayerEngine> clazz) {
        mediaPlayer = PlayerFactory.getInstance(getContext()).createPlayer(this, clazz);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer.getBufferPercentage();
    }

    @Override
    public int getCurrentMode() {
        return currentMode;
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public Bitmap getCurrentFrame() {
        return renderView == null ? null : renderView.getCurrentFrame();
    }

    @Override
    public void release() {
        // Releases the engine first, then the render view, then sets the idle state and resets the
        // size. Event 88 fires last, after those steps.
        mediaPlayer.release();
        detachRenderView();
        updateStatus(0, currentMode);
        resetVideoSize();
        listeners.notifyEvent(88);
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public void onPrepared(PlayerEngine player) {
        PlayerLog.log("onPrepared");
        // The engine starts as soon as it is prepared, so a successful prepare leads straight to
        // the playing state with no paused stop in between.
        player.start();
        updateStatus(2, currentMode);
        listeners.notifyEvent(11);
        listeners.notifyEvent(12, 1);
    }

    @Override
    public void onCompletion(PlayerEngine player) {
        PlayerLog.log("onCompletion");
        updateStatus(5, currentMode);
        listeners.notifyEvent(18);
    }

    @Override
    public void onSeekComplete(PlayerEngine player) {
        PlayerLog.log("onSeekComplete");
        listeners.notifyEvent(20, getCurrentPosition());
    }

    @Override
    public void onInfo(PlayerEngine player, int what, int extra) {
        PlayerLog.log("onInfo what:" + what + " extra:" + extra);
        // Codes 804 or 805 with extra -1004 are routed to onError. Code 701 turns buffering on and
        // 702 turns it off, each also sending the current position.
        if ((what == 804 | what == 805) & extra == -1004) {
            onError(player, what, extra);
        }
        if (what == 701) {
            setBuffering(true);
            listeners.notifyEvent(14, getCurrentPosition());
        }
        if (what == 702) {
            setBuffering(false);
            listeners.notifyEvent(15, getCurrentPosition());
        }
    }

    @Override
    public void onVideoSizeChanged(PlayerEngine player, int width, int height) {
        PlayerLog.log("onVideoSizeChanged width:" + width + " height:" + height);
        // renderView must be non-null here; it is set only by a successful prepare and cleared by
        // release.
        renderView.setVideoSize(width, height);
        this.width = width;
        this.height = height;
        listeners.notifyEvent(17, width, height);
    }

    @Override
    public void onError(PlayerEngine player, int what, int extra) {
        PlayerLog.log("onErrorwhat:" + what + " extra:" + extra);
        // Releases the engine and moves to state 6. From that state, a later play call goes
        // through prepare again.
        player.release();
        updateStatus(6, currentMode);
        listeners.notifyEvent(16, what, extra);
    }

    @Override
    public void onBufferingUpdate(PlayerEngine player, float percent) {
        setBufferProgress(percent);
        // The value is scaled by 100 and truncated; for example, 0.375 gives (int) 37.5 = 37.
        listeners.notifyEvent(19, (int) (percent * 100));
    }

    /**
     * Hooks for subclasses; both do nothing here.
     */
    protected void setBuffering(boolean buffering) {
    }

    protected void setBufferProgress(float progress) {
    }

    protected void resetVideoSize() {
        this.width = 0;
        this.height = 0;
    }

    private void updateStatus(final int status, final int mode) {
        // Off the main thread the change is posted, so currentState is updated later. A caller may
        // still read the old state right after calling this.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            applyStatus(status, mode);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    applyStatus(status, mode);
                }
            });
        }
    }

    protected void applyStatus(int status, int mode) {
        PlayerLog.log("status:" + status + " mode:" + mode);
        if (status == 2) {
            // Only the playing state keeps the screen on; every other state releases it.
            ScreenHelper.keepScreenOn(getContext());
        } else {
            ScreenHelper.releaseScreenOn(getContext());
        }
        int oldState = currentState;
        int oldMode = currentMode;
        currentState = status;
        currentMode = mode;
        // Listeners hear only real changes: applying the same state twice notifies them once.
        if (oldState != status) {
            listeners.onStateChanged(currentState);
        }
        if (oldMode != mode) {
            listeners.onModeChanged(currentMode);
        }
    }

    protected void togglePlayback() {
        // Without a url, every playback action is ignored.
        if (TextUtils.isEmpty(url)) return;
        if (currentState == 0) {
            prepare();
        } else if (currentState == 2) {
            mediaPlayer.pause();
            updateStatus(4, currentMode);
            listeners.notifyEvent(13);
        } else if (currentState == 4) {
            mediaPlayer.start();
            updateStatus(2, currentMode);
            listeners.notifyEvent(12);
        } else if (currentState == 5 || currentState == 6) {
            prepare();
        }
    }

    protected void prepare() {
        PlayerLog.log("prepareMediaPlayer [" + hashCode() + "] ");
        // The old render view is removed before preparing. A new one is attached only if the
        // engine accepts the source; otherwise the state is not changed.
        detachRenderView();
        if (mediaPlayer.prepare(getContext(), url, headers, mediaSources)) {
            attachRenderView();
            updateStatus(1, currentMode);
            listeners.notifyEvent(10);
        }
    }

    private void attachRenderView() {
    	renderView = PlayerFactory.getInstance(getContext()).createRenderView(getContext());
        renderView.addCallback(new RenderView.Callback() {
            @Override
            public void onSurfaceCreated(RenderView view, int width, int height) {
                // The engine is bound to the view only once its surface exists. When a
                // SufaceRenderView's surface is destroyed, the engine's display is cleared.
                view.bindPlayer(mediaPlayer);
            }

            @Override
            public void onSurfaceChanged(RenderView view, int format, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed(RenderView view) {
                if (view instanceof SufaceRenderView) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        renderView.setAspectRatio(aspectRatio);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        renderContainer.addView(renderView.get(), layoutParams);
    }

    private void detachRenderView() {
        renderContainer.removeAllViews();
        if (renderView != null) {
            renderView.release();
            renderView = null;
        }
    }

    private void doSeekTo(int seekTo) {
        // A seek also restarts completed playback. For example, seekTo(5000) in state 5 seeks,
        // starts the engine and moves to state 2 with event 12. Event 21 with the target follows
        // in every case.
        if (currentState == 2 || currentState == 4) {
            mediaPlayer.seekTo(seekTo);
        }
        if (currentState == 5) {
            mediaPlayer.seekTo(seekTo);
            mediaPlayer.start();
            updateStatus(2, currentMode);
            listeners.notifyEvent(12);
        }
        listeners.notifyEvent(21, seekTo);
    }

    protected boolean isInPlaybackState() {
        // Among the states this class sets, only 2, 4 and 5 count as playable.
        return (currentState != 0 &&
                currentState != 1 &&
                currentState != 6);
    }

    public String getUrl() {
        return url;
    }
}
