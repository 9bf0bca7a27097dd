/*
 * Drives one MediaPlayer onto a SurfaceView and keeps a seek bar, two time labels, a loading view
 * and a pause icon in step with it. The constructor registers the surface callback and starts a
 * one-second Timer; each tick posts to handleProgress, which refreshes the labels and the bar on
 * the thread that created this object. Once the surface exists, surfaceCreated attaches the
 * display and installs the buffering, completion, error and seek-bar listeners. finishFlag, set on
 * completion, makes playUrl reset the player and lets the caller offer replay. stop() releases the
 * player and leaves mediaPlayer null, which the handler, pause, the seek methods and the seek-bar
 * listener check before use.
 */
package com.mj.app.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mj.app.player.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @ClassName: PlayerUtils
 * @Description: 视频播放工具类
 * 
 */
public class PlayerUtils implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	private int videoWidth;
	private int videoHeight;
	private SurfaceView mSurfaceView;
	/** 播放器控件 **/
    public MediaPlayer mediaPlayer;
	private int position; // 播放位置
	private int duration;
	private long pos;
	private static SeekBar mSeekBar;
	private TextView mPlayTimeTv;
	public Timer mTimer;
	private TextView totalTimeTv;
	private int bufferPercent;
	private LinearLayout playerLoading;
	private ImageView pauseTv;
	public int num = 0;
	/**
	 * Position in milliseconds to resume from; it is set by pause, by the seek methods and by
	 * seek-bar drags, and read by play and playUrl.
	 */
	private int seekPosition = 0;
	/**
	 * Step in milliseconds for fastWard and backWard.
	 */
	private int seekStep = 1000;
	/**
	 * True from completion until resetPlay; while it is true, playUrl resets the player first and
	 * the activity treats the play key as replay.
	 */
	public boolean finishFlag = false;

	private int currentProgress; // 当前播放进度
	private String durTime; //总播放时间
	private String posTime; //当前播放时间

	public PlayerUtils(MediaPlayer mediaPlayer, SurfaceView mSurfaceView,
			SeekBar mSeekBar, TextView mPlayTimeTv, TextView totalTimeTv,
			LinearLayout playerLoading, ImageView pauseTv) {
		PlayerUtils.mSeekBar = mSeekBar;
		this.mPlayTimeTv = mPlayTimeTv;
		this.totalTimeTv = totalTimeTv;
		this.mSurfaceView = mSurfaceView;
		this.mediaPlayer = mediaPlayer;
		this.playerLoading = playerLoading;
		this.pauseTv = pauseTv;
		
		surfaceHolder = mSurfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// 指定Surface不管理的自己的内部的缓冲区, 而是等待屏幕的渲染引擎将内容推送到用户面前
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        
		// handleProgress is a field initializer, which runs before this constructor body, so it
		// already exists when the timer's first tick fires with no delay.
		mTimer = new Timer();
		// The Timer runs on its own thread, so it only posts a message and leaves view updates to
		// the handler; ticks are skipped while the seek bar is pressed, so the timer does not
		// overwrite a drag.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!mSeekBar.isPressed()) {
					handleProgress.sendEmptyMessage(0);
					num++;
				}
			}
		}, 0, 1000);
		num = 0;
	}

	// 刷新时间
	public Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
			            position = mediaPlayer.getCurrentPosition();
			            duration = mediaPlayer.getDuration();
			            // 时间显示控制
			            posTime = DateUtils.showTime(position);
			            durTime = DateUtils.showTime(duration);
			            mPlayTimeTv.setText(posTime);
			            totalTimeTv.setText(durTime);
			            
			            // With max 100, position 30000 ms and duration 120000 ms, pos =
			            // 100*30000/120000 = 25; the check avoids dividing by zero before the
			            // duration is known.
			            if (duration > 0) {
			                // 计算滚动条的位置，并更新
			                pos = mSeekBar.getMax() * position / duration;
			                mSeekBar.setProgress((int) pos);
			            }
			            
			            // 播放进度未超过缓冲进度时
			            currentProgress = mSeekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
			            // bufferPercent is the buffer percentage, so this comparison holds only when
			            // the bar max is 100.
			            if (currentProgress <= bufferPercent){
			            	// 隐藏加载框
			            	playerLoading.setVisibility(View.GONE);
			            }
			        }
				}
			} catch (Exception e) {
			}
		};
	};

	public void setTimeTv(TextView mPlayTimeTv, TextView totalTimeTv) {
		this.mPlayTimeTv = mPlayTimeTv;
		this.totalTimeTv = totalTimeTv;
	}
	
	public void play() {
		mediaPlayer.seekTo(seekPosition);
		mediaPlayer.start();
	}
	
	public void playUrl(String videoUrl) {
		try {
			// setDataSource is allowed only in the idle state, so a player that has finished must
			// be reset first; a fresh player is already idle.
			if (finishFlag) {
				mediaPlayer.reset();// 重置为初始状态
			}
			mediaPlayer.setDataSource(videoUrl);
			// prepare() blocks the calling thread until the source is ready or fails; failures are
			// only printed.
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
					if (seekPosition > 0) {
						mediaPlayer.seekTo(seekPosition);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			// Acts as a toggle: a playing player pauses and saves its position, and any other
			// state calls start.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				seekPosition = mediaPlayer.getCurrentPosition();
			}else{
				mediaPlayer.start();
			}
		}
	}
	
	public void stop() {
		try {
			if(mediaPlayer!=null){
				mediaPlayer.stop();
				mediaPlayer.release();
				if (mTimer!= null) {
					mTimer.cancel();
					mTimer = null;
				}
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @Title: resetPlay  
	 * @Description: 播放结束重置状态
	 * @param url
	 * @return void
	 */
	public void resetPlay(String url) {
		 playUrl(url);
		 playerLoading.setVisibility(View.GONE);
		 mSeekBar.setProgress(0);
		 // Replaces the listener playUrl has just set, so replay starts from 0 instead of the
		 // saved seekPosition.
		 mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
				}
			 });
		 // Cleared only after playUrl, because playUrl relies on the flag still being true to
		 // reset the finished player.
		 finishFlag = false;
	}

	/**
	 * 
	 * @Title: fastWard  
	 * @Description: 快进
	 * @return void
	 */
	public void fastWard() {
		if (mediaPlayer != null) {
			seekPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.seekTo(seekPosition + seekStep);
		}
	}
    
	/**
	 * 
	 * @Title: backWard  
	 * @Description: 快退
	 * @return void
	 */
	public void backWard() {
		if (mediaPlayer != null) {
			seekPosition = mediaPlayer.getCurrentPosition();
			// Clamped at 0: at 400 ms, one step back gives max(0, -600) = 0.
			mediaPlayer.seekTo(Math.max(0, seekPosition - seekStep));
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {// 更新视频缓冲进度
		// percent runs from 0 to 100 and is compared with the bar position in handleProgress.
		bufferPercent = percent;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {// 取到网络视频需 要时间比较长
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		// Starts only when the media reports a nonzero width and height.
		if (videoHeight != 0 && videoWidth != 0) {// 视频播放
			mp.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The display can be set only once the surface exists, which is why it happens here
			// and not in the constructor.
			mediaPlayer.setDisplay(surfaceHolder);
			// 设置音频流类型,哪个流的音量
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);// setOnBufferingUpdateListener-----接口
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					finishFlag = true;
					pauseTv.setBackgroundResource(R.drawable.icon_replay);
					pauseTv.setVisibility(View.VISIBLE);
					// 隐藏加载框
					playerLoading.setVisibility(View.GONE);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The player is released and the field nulled, so the handler, the key
                    // handling and the seek-bar listener stop using it.
                    mediaPlayer.release();
                    mediaPlayer = null;
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 进度条拖动，实现视频的进退
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// 进度条改变时
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (mediaPlayer != null) {
					// Only user drags seek; progress set by handleProgress arrives with fromUser
					// false and is ignored.
					if (fromUser) {
		                if (mediaPlayer.isPlaying()) {
		                	// 显示加载框
		                	playerLoading.setVisibility(View.VISIBLE);
		                }else{
		                	// 隐藏加载框
		                	playerLoading.setVisibility(View.GONE);
		                }
						// Maps bar position to milliseconds: duration 120000, progress 25 and max
						// 100 give 30000.
						seekPosition = mediaPlayer.getDuration() * progress / seekBar.getMax();
						mPlayTimeTv.setText(DateUtils.showTime(seekPosition));
						mediaPlayer.seekTo(seekPosition);
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		});
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				// A playing player is released when its surface goes away, so playback cannot
				// resume on a new surface; a paused player is kept.
				stop();
			}
		}
	}
}
