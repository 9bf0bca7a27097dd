/*
 * Full-screen video player screen that plays the URL passed in the launching intent under
 * Constans.PLAY_URL. onCreate binds the views, builds one MediaPlayer and hands it with those
 * views to PlayerUtils, which owns playback and the progress display, then registers a
 * ScreenObserver so that turning the screen off pauses playback. D-pad up and down change music
 * volume, and the center, enter or play-pause key toggles pause, or replays the URL after playback
 * has finished. onBackPressed and onDestroy both stop PlayerUtils and drop it, so later callbacks
 * must check it for null.
 */
package com.mj.app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mj.app.utils.Constans;
import com.mj.app.utils.PlayerUtils;
import com.mj.app.utils.ScreenObserver;

/**
 *
 * @ClassName: PlayerActivity
 * @Description: 播放器
 *
 */
public class PlayerActivity extends Activity{
	
	private PlayerUtils player=null;
	SurfaceView mSurfaceView;
	private MediaPlayer mediaPlayer;
	SeekBar mSeekBar;
	TextView mPlayTimeTv;
	TextView mTotalTimeTv;
	ImageView pauseTv;
	LinearLayout playerLoading;
	private AudioManager audioManager;
	private ProgressDialog dialog;
	private String playerURL;

	// 屏幕状态广播
	private ScreenObserver screenObServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉信息栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView; Android rejects it once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		// Views must be looked up before PlayerUtils is built, because its constructor reads the
		// SurfaceView's holder.
		initFindById();
		playerURL = getIntent().getStringExtra(Constans.PLAY_URL);
		
		showDialog();
		mediaPlayer = new MediaPlayer();
		player = new PlayerUtils(mediaPlayer, mSurfaceView, mSeekBar, mPlayTimeTv, mTotalTimeTv, playerLoading, pauseTv);
		screenObServer = new ScreenObserver(this);
		// 启动广播
		screenObServer.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
			@Override
			public void onScreenOn() {
				doSomethingOnScreenOn();
			}
			@Override
			public void onScreenOff() {
				doSomethingOnScreenOff();
			}
		});

		audioManager = (AudioManager) PlayerActivity.this
				.getSystemService(Context.AUDIO_SERVICE);

		player.playUrl(playerURL);
		
		// playUrl prepares the source synchronously, so the progress dialog is dismissed only
		// after preparation finishes or fails.
		canelDialog();

	}
	
	private void initFindById() {
		mSurfaceView=(SurfaceView) findViewById(R.id.player_sfv_id);
		mPlayTimeTv=(TextView) findViewById(R.id.player_play_time_tv_id);
		mSeekBar=(SeekBar) findViewById(R.id.player_seekBar_id);
		mTotalTimeTv=(TextView) findViewById(R.id.player_total_time_tv_id);
		pauseTv=(ImageView) findViewById(R.id.player_pause_id);
		playerLoading=(LinearLayout) findViewById(R.id.loading_lv_id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			//调高音量：AudioManager.ADJUST_RAISE,调整音量：AudioManager.FLAG_SHOW_UI);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			//调低音量：AudioManager.ADJUST_LOWER,调整音量：AudioManager.FLAG_SHOW_UI);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (player.mediaPlayer != null) {
				// The icon is shown when playback is about to pause and hidden when it is about to
				// resume, because player.pause() toggles between the two states.
				if (!player.finishFlag) {
					pauseTv.setBackgroundResource(R.drawable.icon_pause);
					if (player.mediaPlayer.isPlaying()) {
						pauseTv.setVisibility(View.VISIBLE);
					}else{
						pauseTv.setVisibility(View.GONE);
					}
					player.pause();
				}else{
					// After completion the key replays from the start; with no URL, an error
					// dialog offers to close the screen instead.
					if (!TextUtils.isEmpty(playerURL)) {
						player.resetPlay(playerURL);
					}else{
						playError();
					}
					pauseTv.setVisibility(View.GONE);
				}
			}
		}
		// Every key, including the ones handled above, still goes to the default handling, so Back
		// keeps working.
		return super.onKeyDown(keyCode, event);
	}
	
	public void playError() {
		final AlertDialog qiutAlert = new AlertDialog.Builder(PlayerActivity.this)
		.setTitle(getString(R.string.paly_error))
		.setMessage(getString(R.string.paly_error_msg))
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing also runs onBackPressed, so the player is stopped and the result
						// code is set.
						finish();
						PlayerActivity.this.onBackPressed();
					}
		}).create();
		qiutAlert.show();
	}
	
	protected void onPause() {
		super.onPause();
		canelDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭广播
		screenObServer.stopScreenStateUpdate();
		// player is already null here when onBackPressed ran first.
		if (player != null) {
			player.stop();
			player = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * 屏幕点亮时调用，目前不做处理
	 */
	private void doSomethingOnScreenOn() {
	}
	
	/**
	 * 和doSomethingOnScreenOn对应哦
	 * 
	 * 锁屏并暂停
	 */
	private void doSomethingOnScreenOff() {
		pauseTv.setVisibility(View.VISIBLE);
		// The player may already be null after onBackPressed, and its MediaPlayer may be null
		// after a stop, so both are checked.
		if (player != null && player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
			player.pause();
		}
	}
	
	public void onBackPressed() {
		if (player != null) {
			player.stop();
			player = null;
		}
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		setResult(10001);
		super.onBackPressed();
	}
	
	public void showDialog() {
		dialog = new ProgressDialog(PlayerActivity.this);
		dialog.setMessage(getString(R.string.request_data));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Does nothing when no dialog was created or it is already closed, so onCreate and onPause can
	 * both call it.
	 */
	public void canelDialog() {
		if (dialog != null && dialog.isShowing()) {
	        dialog.dismiss();
		}
	}
}
