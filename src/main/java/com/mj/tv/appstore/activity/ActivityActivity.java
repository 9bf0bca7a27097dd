/*
 * Shows a full-screen promotional popup: a picture from the launching Intent, an optional looping
 * video, and a ten-second countdown ring that closes the screen when it runs out. Pressing Enter
 * or the D-pad centre opens the payment screen with the stored session and package details. A
 * return carrying the payment request code sends the user to HomeActivity. The isClick flag is
 * shared by the click handler, the countdown listener and onDestroy, so the countdown does not
 * call finish once the screen has closed another way.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.CircleProgressbar;

public class ActivityActivity extends BaseActivity {
	private ImageView bgIV;
	private VideoView bgVv;
	private String adPic;
	private String adVieo;
	private String btnPic;
	private CircleProgressbar mCircleProgressbar;
	/**
	 * 计时（倒计时）是否点击过自动跳转
	 */
	private boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_popup);
		adPic = getIntent().getStringExtra("adPic");
		btnPic = getIntent().getStringExtra("btnPic");
		adVieo = getIntent().getStringExtra("adVieo");
		bgIV = (ImageView) this.findViewById(R.id.view_activity_activity_pop);
		bgVv = (VideoView) this.findViewById(R.id.tv_activity_pop_vv);
		initGlideImage(bgIV, adPic);
		/**
		 * 是否播放视频
		 */
		if (!TextUtils.isEmpty(adVieo)) {
			final Uri uri = Uri.parse(adVieo);
			MediaController mMediaController = new MediaController(this);
			// The controller stays attached but hidden, so no playback controls appear over the
			// ad.
			mMediaController.setVisibility(View.INVISIBLE);
			bgVv.setMediaController(mMediaController);
			bgVv.setVideoURI(uri);
			bgVv.clearFocus();
			// Places the video surface on top of this activity's window.
			bgVv.setZOrderOnTop(true);
			bgVv.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(final MediaPlayer mp) {
					// Reloading the same URI and starting again makes the video loop for as long
					// as the popup stays open.
					bgVv.setVideoURI(uri);
					bgVv.start();
				}
			});
			bgVv.start();
			if (bgVv.isPlaying()) {
				bgVv.start();
			}
		}
		mCircleProgressbar = (CircleProgressbar) findViewById(R.id.activity_popup_time_tv);
		mCircleProgressbar.setOutLineColor(0);
		mCircleProgressbar.setInCircleColor(Color.parseColor("#505559"));
		mCircleProgressbar.setProgressColor(Color.parseColor("#1BB079"));
		mCircleProgressbar.setProgressLineWidth(5);
		mCircleProgressbar.setProgressType(CircleProgressbar.ProgressType.COUNT);
		mCircleProgressbar.setTimeMillis(10000);
		mCircleProgressbar.reStart();
		// The id 1 passed here is the what value that progressListener checks.
		mCircleProgressbar.setCountdownProgressListener(1, progressListener);
		mCircleProgressbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClick = true;
				finish();
			}
		});
		mCircleProgressbar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				if (isFocus) {
					view.setBackgroundResource(R.drawable.white_light_10);
				} else {
					view.setBackgroundResource(0);
				}
			}
		});
	}

	private CircleProgressbar.OnCountdownProgressListener progressListener = new CircleProgressbar.OnCountdownProgressListener() {
		@Override
		public void onProgress(int what, int progress) {
			// Reaching progress 100 on listener 1 ends the popup, unless a click or onDestroy has
			// already set isClick.
			if (what == 1 && progress == 100) {
				if (!isClick) {
					finish();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Both OK keys open the order page, and the event still goes on to the superclass.
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				toOrderPage();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void toOrderPage() {
		Intent intent = new Intent(getApplication(), Payment_V2_Activity.class);
		String apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
		intent.putExtra("apkType", apkType);
		intent.putExtra("channelType", preferencesManager.getChannelType());
		intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
		intent.putExtra("packageName", (String) SharedPreferencesUtils.getParam(getApplication(), "packageName", ""));
		// The stored day count, default 0, is sent as a string; for example, 30 becomes "30".
		intent.putExtra("days", SharedPreferencesUtils.getParam(getApplication(), "days", 0) + "");
		intent.putExtra("isOpenPayment", true);
		intent.putExtra("orderFrom", "dialogAD");
		intent.putExtra("entityId", "dialogADID");
		// Request code 1000 is the one onActivityResult matches below.
		startActivityForResult(intent, Constans.PAY_REQUEST_PAY_CASH_CODE);
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, cancel included, leads to HomeActivity as long as the request code
		// matches.
		if (requestCode == Constans.PAY_REQUEST_PAY_CASH_CODE) {
			Intent intents = new Intent(this, HomeActivity.class);
			startActivity(intents);
			finish();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the popup as closed, so a countdown still ticking after destruction does not call
		// finish.
		isClick = true;
	}
}
