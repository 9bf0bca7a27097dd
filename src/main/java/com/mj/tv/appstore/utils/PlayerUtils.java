/*
 * Plays video from a MediaPlayer on a SurfaceView, driving a seek bar, time labels, a loading view
 * and a play or replay image. The constructor registers as the surface callback and starts a
 * one-second Timer whose ticks post to handleProgress, which updates labels and bar on the
 * handler's thread. When the surface is created the player gets its display, buffering, completion
 * and error listeners, and the seek bar gets its listener. playUrl or resetPlay load a source,
 * pause toggles, fastWard and backWard step, and stop releases; prosition is the shared resume
 * point in milliseconds.
 */
package com.mj.tv.appstore.utils;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.mj.app.utils.DateUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mj.tv.appstore.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放器工具类
 */
public class PlayerUtils implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback {

    //播放器
    public MediaPlayer mediaPlayer;
    private int videoWidth;
    private int videoHeight; // 记录视频的宽高
    //进度条
    private static SeekBar mSeekBar;
    /**
     * Ticks every second from construction until stop cancels it and sets it null.
     */
    public Timer mTimer;

    /**
     * Playback position on the seek bar's scale, compared with the buffered percent.
     */
    private int currentProgress;
    private SurfaceView mSurfaceView;
    private SurfaceHolder surfaceHolder;

    //视频播放信息
    private int position;

    private int duration;

    private String posTime, durTime; //播放时间，总时间

    //播放中loading
    private LinearLayout playerLoading;

    /**
     * Counts timer ticks sent while the seek bar was not pressed.
     */
    public int num = 0;

    //缓冲的进度条百分比
    private int positoned;

    //快进快退
    private int prosition = 0;
    private TextView mPlayTimeTv, totalTimeTv;
    private long pos;
    private ImageView pauseTv;
    /**
     * Step for fastWard and backWard in milliseconds, one second per press.
     */
    private int prostatus = 1000;

    //视频播放完成
    public boolean finishFlag = false;


    /**
     * 更新play time;
     */
    @SuppressLint("HandlerLeak")
    public Handler handleProgress = new Handler() {
        // Runs on the thread that built this object and only acts while playing, so the labels
        // hold still when paused.
        public void handleMessage(android.os.Message msg) {
            // Any exception, including a divide by zero when the duration is 0, is swallowed and
            // the tick is skipped.
            try {

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                    position = mediaPlayer.getCurrentPosition();
                    duration = mediaPlayer.getDuration();
                    posTime = DateUtils.showTime(position);
                    durTime = DateUtils.showTime(duration);
                    mPlayTimeTv.setText(posTime);
                    totalTimeTv.setText(durTime);


                    if (duration > 0) {
                        // For example, max 100, position 30000 and duration 120000 give progress
                        // 25.
                        pos = mSeekBar.getMax() * position / duration;
                        mSeekBar.setProgress((int) pos);
                    }
                    //防止缓冲阻塞现象，所以获取到缓冲进度
                    currentProgress = mSeekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
                    if (currentProgress <= positoned) {
                        playerLoading.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 必须传入MediaPlayer和SurfaceView初始化
     *
     * @param mediaPlayer 视频播放器
     * @param mSurfaceView 显示层
     * @param seekBar 进度条
     * @param mPlayTimeTv 时间
     * @param totalTimeTv 总时间
     * @param playerLoading 播放中
     * @param pauseTv 播放和暂停
     */
    public PlayerUtils(MediaPlayer mediaPlayer, SurfaceView mSurfaceView, SeekBar seekBar,TextView mPlayTimeTv, TextView totalTimeTv, LinearLayout playerLoading, ImageView pauseTv) {
        // The seek bar field is static, so a later PlayerUtils rebinds it for every instance.
        this.mSeekBar = seekBar;
        this.mPlayTimeTv = mPlayTimeTv;
        this.totalTimeTv = totalTimeTv;
        this.mSurfaceView = mSurfaceView;
        this.mediaPlayer = mediaPlayer;
        this.playerLoading = playerLoading;
        this.pauseTv = pauseTv;

        //SurfaceView的holder，视频的显示区域
        surfaceHolder = mSurfaceView.getHolder();
        // The player is only wired to the display and listeners once surfaceCreated fires.
        surfaceHolder.addCallback(this);
        //设置该视图的格式
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//视频类型
        surfaceHolder.setKeepScreenOn(true);


        mTimer = new Timer();
        // The task runs on the timer thread and only posts a message, leaving view updates to
        // handleProgress.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Skipped while the user drags the bar so the thumb doesn't jump under the finger.
                if (!mSeekBar.isPressed()) {
                    handleProgress.sendEmptyMessage(0);
                    num++;
                }
            }
        }, 0, 1000);
        num = 0;
    }

    public void setTimeTv(TextView playTv, TextView totalTv) {
        this.mPlayTimeTv = playTv;
        this.totalTimeTv = totalTv;
    }

    /**
     * 播放视频
     */
    public void play() {
        // Resumes from prosition, last set by pause, seeking or the step methods; the player must
        // already be prepared.
        mediaPlayer.seekTo(prosition);
        mediaPlayer.start();
    }


    /**
     * 视频播放，准备完成后会自动开始播放，不要同时调用play方法
     *
     * @param videoUrl 播放路径,视频可由远程和本地路径播放
     */
    public void playUrl(String videoUrl) {
        try {
            // finishFlag is set on completion; the player is reset then so setDataSource is
            // accepted again.
            if (finishFlag){
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();// 缓冲
            // prepareAsync returns at once; this listener starts playback and then restores a
            // saved position.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    mediaPlayer.start();
                    // A saved position such as 45000 ms resumes there; 0 plays from the start.
                    if (prosition > 0) {
                        mediaPlayer.seekTo(prosition);//快进
                    }

                }
            });


        } catch (Exception e) {
            // A failure here is printed and nothing plays.
            e.printStackTrace();
        }
    }

    /**
     * 视频暂停
     */
    public void pause() {
        if (mediaPlayer != null) {
            // Toggles: pausing saves the position into prosition, and resuming starts again
            // without seeking.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                prosition = mediaPlayer.getCurrentPosition();
            } else {
                mediaPlayer.start();
            }
        }
    }

    /**
     * 停止视频播放，注意视频播放完成必须执行该方法，释放播放器
     */
    public void stop() {
        try {
            if (mediaPlayer != null) {
                // After release the player is set null, so the null checks elsewhere skip it and
                // this instance cannot play again.
                mediaPlayer.stop();
                mediaPlayer.release();
                if (mTimer != null){
                    mTimer.cancel();
                    mTimer =null;
                }
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * playUrl resets a finished player first; its prepared listener is then replaced by one that
     * always starts at 0, ignoring prosition.
     */
    public void resetPlay(String videoUrl) {
        playUrl(videoUrl);
        playerLoading.setVisibility(View.GONE);
        mSeekBar.setProgress(0);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                mediaPlayer.seekTo(0);//从头播放
                mediaPlayer.start();

            }
        });
        // Cleared last so the next playUrl does not reset the player again.
        finishFlag = false;
    }


    /**
     * 前进
     */
    public void fastWard() {
        if (mediaPlayer != null) {
            // prosition keeps the position before the step: at 10000 ms the player seeks to 11000
            // while prosition stays 10000.
            prosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.seekTo(prosition + prostatus);
        }
    }

    /**
     * 快退
     */
    public void backWard() {
        if (mediaPlayer != null) {
            prosition = mediaPlayer.getCurrentPosition();
            // Clamped at zero: at 400 ms the seek goes to 0, not -600.
            mediaPlayer.seekTo(Math.max(0, prosition - prostatus));
        }
    }


    /**
     * Empty; completion is handled by the listener set in surfaceCreated.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Registered in surfaceCreated; stores the buffered percent read by handleProgress.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
//        获取缓存的百分比
        positoned = percent;
    }

    /**
     * Starts only when the video has a non-zero width and height.
     */
    @Override
    public void onPrepared(MediaPlayer arg0) {
        videoWidth = arg0.getVideoWidth();
        videoHeight = arg0.getVideoHeight();
        if (videoHeight != 0 && videoWidth != 0) {
            arg0.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // The display can only be bound once the surface exists, which is why this wiring
            // lives here.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    // Makes the next playUrl reset the player, and shows the replay icon.
                    finishFlag = true;
                    pauseTv.setBackgroundResource(R.drawable.icon_replay);
                    pauseTv.setVisibility(View.VISIBLE);
                    playerLoading.setVisibility(View.GONE);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, so the
                    // replay icon appears and finishFlag is set.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user moves seek; setProgress from handleProgress has fromUser false, so
                // there is no feedback loop.
                if (mediaPlayer != null & fromUser) {
                    if (mediaPlayer.isPlaying()) {
                        // The loading view shows while a playing video rebuffers after the jump;
                        // handleProgress hides it again.
                        playerLoading.setVisibility(View.VISIBLE);
                    } else {
                        playerLoading.setVisibility(View.GONE);
                    }

                    // For example, progress 50 of max 100 on a 120000 ms video seeks to 60000 ms.
                    prosition = progress * mediaPlayer.getDuration()
                            / seekBar.getMax();
                    mPlayTimeTv.setText(DateUtils.showTime(prosition));
                    mediaPlayer.seekTo(prosition);
                }
            }
        });

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the player only while it is playing; a paused or finished player is left as is.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                stop();
            }
        }
    }
}
