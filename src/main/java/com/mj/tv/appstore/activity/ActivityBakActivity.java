/*
 * Shows a promotion popup with an ad image, an optional order-button image, an optional looping ad
 * video and a 10-second circular countdown. URLs come from the adPic, btnPic and adVieo extras.
 * Clicking the ad image or the order button, or a center/enter key reaching the activity, calls
 * jumpToPayment, which opens Payment_V2_Activity and finishes. Clicking the countdown only closes
 * the popup. setupButton runs before setupVideo, so the button takes focus first and is asked to
 * take it again once the video is prepared.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.config.RequestCodes;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.manager.view.CircleProgressbar;

/**
 * 活动弹窗（备份）
 *
 */
public class ActivityBakActivity extends BaseActivity {

	private String adPicUrl;
	private String buttonPicUrl;
	private String adVideoUrl;
	private CircleProgressbar countdownProgressBar;
	private ImageView adImage;
	private ImageView buttonImage;
	private RelativeLayout videoContainer;
	private VideoView adVideoView;
	private boolean isFinishing = false;
	
	private CircleProgressbar.OnCountdownProgressListener progressListener = new CircleProgressbar.OnCountdownProgressListener() {
		
		@Override
		public void onProgress(int allTime, int progress) {
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_popup_bak);
		videoContainer = (RelativeLayout) findViewById(R.id.rl_activity_popup_videoview);
		buttonImage = (ImageView) findViewById(R.id.tv_activity_pop_order_iv);
		
		adPicUrl = getIntent().getStringExtra("adPic");
		buttonPicUrl = getIntent().getStringExtra("btnPic");
		adVideoUrl = getIntent().getStringExtra("adVieo");
		
		//活动图片
		adImage = (ImageView) findViewById(R.id.view_activity_activity_pop);
		loadImage(adImage, adPicUrl);
		adImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jumpToPayment();
			}
		});

		//活动倒计时
		countdownProgressBar = (CircleProgressbar) findViewById(R.id.activity_popup_time_tv);
		countdownProgressBar.setOutLineColor(Color.TRANSPARENT);
		countdownProgressBar.setInCircleColor(Color.parseColor("#505559"));
		countdownProgressBar.setProgressColor(Color.parseColor("#1BB079"));
		countdownProgressBar.setProgressLineWidth(5);
		countdownProgressBar.setProgressType(CircleProgressbar.ProgressType.COUNT);
		// The countdown lasts 10 * 1000 = 10000 ms.
		countdownProgressBar.setTimeMillis(10 * 1000);
		countdownProgressBar.start();
		countdownProgressBar.setCountdownProgressListener(1, progressListener);
		countdownProgressBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the popup without opening the payment page.
				isFinishing = true;
				finish();
			}
		});
		countdownProgressBar.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// A focused countdown gets the highlight background; on focus loss, resource 0
				// removes the background.
				if (b){
					view.setBackgroundResource(R.drawable.white_light_10);
				}else {
					view.setBackgroundResource(0);
				}
			}
		});

		// orderButton
		setupButton();

		//video
		setupVideo();
	}

	/**
	 * 广告视频
	 */
	private void setupVideo(){
		// With no video URL, nothing is added to videoContainer and no playback starts.
		if (!TextUtils.isEmpty(adVideoUrl)) {
			adVideoView = new VideoView(this);
			// The view is sized from the w_600 and h_400 dimension resources. It is made
			// unclickable and unfocusable so remote focus stays on the order button and the
			// countdown.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_600), (int) getResources().getDimension(R.dimen.h_400));
			adVideoView.setLayoutParams(layoutParams);
			adVideoView.setClickable(false);
			adVideoView.setFocusable(false);
			videoContainer.addView(adVideoView);
			final Uri videoUri = Uri.parse(adVideoUrl);
			MediaController mediaController = new MediaController(this);
			mediaController.setVisibility(View.INVISIBLE);
			adVideoView.setVideoURI(videoUri);
			adVideoView.clearFocus();
			adVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// If setupButton hid the button because there was no btnPic, this request does
					// not give it focus, since a GONE view cannot take focus.
					buttonImage.requestFocus();
					buttonImage.setFocusable(true);
				}
			});
			adVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// Looping is done by hand: on completion the same URI is set again and
					// playback restarts.
					if (!adVideoView.isPlaying()) {
						adVideoView.setVideoURI(videoUri);
						adVideoView.start();
					}
				}
			});
			if (!adVideoView.isPlaying()) {
				adVideoView.start();
			}
		}
	}

	/**
	 * 立即订购按钮
	 */
	private void setupButton(){
		// Without a button image URL the button is GONE, leaving the ad image and the center/enter
		// keys as the ways to reach payment.
		if (!TextUtils.isEmpty(buttonPicUrl)){
			loadImage(buttonImage, buttonPicUrl);
			buttonImage.requestFocus();
			buttonImage.setFocusable(true);
			buttonImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToPayment();
				}
			});
		}else {
			buttonImage.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Center and enter keys that reach the activity open payment whichever view is focused,
		// and returning true consumes them; all other keys get the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER :
			case KeyEvent.KEYCODE_ENTER :
				jumpToPayment();
				return true;
			default :
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 跳转到购买页
	 */
	public void jumpToPayment() {
		Intent intent = new Intent(getApplication(), Payment_V2_Activity.class);
		// apk_type and packageName default to empty strings when they are not stored.
		intent.putExtra("apkType", (String) PrefsHelper.get(getApplication(), "apk_type", ""));
		intent.putExtra("channelType", userSession.getChannelType());
		intent.putExtra("JSESSIONID", userSession.getAuthority());
		intent.putExtra("packageName", (String) PrefsHelper.get(getApplication(), "packageName", ""));
		// The stored days value (default 0) is sent as a string, so an unset value arrives as "0".
		intent.putExtra("days", PrefsHelper.get(getApplication(), "days", 0) + "");
		intent.putExtra("isOpenPayment", true);
		// orderFrom and entityId mark the purchase as coming from this popup.
		intent.putExtra("orderFrom", "dialogAD");
		intent.putExtra("entityId", "dialogADID");
		// The popup finishes right after launching payment, so it is no longer open while the
		// payment screen runs.
		startActivityForResult(intent, RequestCodes.paymentRequestCode);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isFinishing = true;
		finish();
	}

}
