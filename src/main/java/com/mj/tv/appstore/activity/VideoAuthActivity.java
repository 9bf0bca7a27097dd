/*
 * Decides whether a chosen video may be played, then opens the player or the payment screen.
 * onCreate reads the ids from the intent and starts a check on a worker thread. Free videos go
 * straight to toPlayerPage. Other videos ask the server through isPlay, whose answer comes back on
 * the main thread as handler message 1 and is parsed by isPlay(String). A refused play opens
 * Payment_V2_Activity, and a payment result of 0 fetches the URL and reaches toPlayerPage through
 * message 2. When the player returns, onActivityResult finishes this screen and logs the play
 * time, using the start time toPlayerPage stored in shared preferences.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mj.app.player.PlayerActivity;
import com.mj.app.utils.DateUtils;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.manager.SJDsdkManager;
import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.pojo.Course;
import com.mj.app.entity.Video;

import net.tsz.afinal.FinalJson;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAuthActivity extends BaseActivity {
	/**
	 * videoId and gradeId come from the launching intent; ztId is the topic id, sent both to the
	 * player and as the payment entityId.
	 */
	private String videoId,gradeId,ztId;
	private Course course;
	private Video video;
	/**
	 * Becomes true when either the shared preference isFree or the intent extra IS_FREE is set;
	 * the extra is read only when the preference is false.
	 */
	private boolean isFree = false;
	private String orderFrom;
	/**
	 * Sent to editLogs as the play type: "0" for a free play, "1" for one that went through the
	 * server check; runnable sets it before any play starts.
	 */
	private String play_video_type="1";
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				canelDialog();
				String isPlayResult = (String) msg.obj;
				isPlay(isPlayResult);
				break;
			case 2:
				toPlayerPage();
				break;
			
			}
		}
	};
	
	/**
	 * Runs the network call off the main thread, using the saved apk_type ("" when unset) and the
	 * session authority, and posts the raw reply as message 1.
	 */
	public void isPlay(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				String apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
				String isPlayResult = SJDsdkManager.isPlay(gradeId, apkType, preferencesManager.getAuthority());
				handler.sendMessage(handler.obtainMessage(1,isPlayResult));
			}
		}).start();
	}
	/**
	 * Called only after a payment returns 0; its reply is posted as message 2, which opens the
	 * player.
	 */
	public void findVideoUrl(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				String urlResult = SJDsdkManager.findVideoUrl(videoId, preferencesManager.getAuthority());
				handler.sendMessage(handler.obtainMessage(2,urlResult));
			}
		}).start();
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoId = (String) getIntent().getSerializableExtra("course_play_video_id");
		gradeId =getIntent().getStringExtra("course_play_grade_id");
		isFree =(Boolean) SharedPreferencesUtils.getParam(this, "isFree", false);
		if(!isFree){
			isFree =getIntent().getBooleanExtra("IS_FREE", false);
		}
		ztId = getIntent().getStringExtra("play_video_list_course");
	  	orderFrom = getIntent().getStringExtra("orderFrom");
	  	course = (Course)getIntent().getSerializableExtra("course");
		// The free or paid decision runs on a worker thread because both branches do network work
		// or start threads of their own.
		new Thread(runnable).start();
	}
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(isFree){
				  play_video_type="0";
				  toPlayerPage();
			}else{
				play_video_type="1";
				isPlay();
			}
		}
	};
	
	/**
	 * The timestamp saved here is the start point that onActivityResult subtracts to get the play
	 * length.
	 */
	public void toPlayerPage(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				SharedPreferencesUtils.setParam(getApplication(), "play_video_length", System.currentTimeMillis());
				Intent intent = new Intent(getApplication(),PlayerActivity.class);
				video = (Video) FinalJson.changeToObject(SJDsdkManager.findVideoUrl(videoId, preferencesManager.getAuthority()), Video.class);
				// Prefers the url_05 field and falls back to url_01 when it is null; passes null
				// when the reply could not be mapped to a Video.
				intent.putExtra("playerURL", video == null ? null : video.getQcloud_video_url_05() != null ? video.getQcloud_video_url_05() : video.getQcloud_video_url_01());
				intent.putExtra("videoId", videoId);
				intent.putExtra("play_video_list_course", ztId);
				intent.putExtra("course_play_video_id", gradeId);
				intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
				intent.putExtra("course", course);
				startActivityForResult(intent, Constans.PLAY_VIDEO_REQUEST_CODE);
		        // Build.VERSION.SDK is a string parsed here; for example "4" skips the slide
		        // animation and "8" applies it.
		        if(Integer.valueOf(Build.VERSION.SDK)>5){
		            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		         }
				// stays open below the player: its result (10001) logs the play time, then this screen finishes
			}
		}).start();
	}
	/**
	 * entityId carries the topic id, and orderFrom is passed on from the launching screen; days
	 * becomes a string, "0" when unset.
	 */
	public void toOrderPage(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				Intent intent = new Intent(getApplication(),Payment_V2_Activity.class);
				String apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
				intent.putExtra("apkType", apkType);
				intent.putExtra("channelType", preferencesManager.getChannelType());
				intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
				intent.putExtra("packageName", (String)SharedPreferencesUtils.getParam(getApplication(), "packageName", ""));
				intent.putExtra("days", ""+SharedPreferencesUtils.getParam(getApplication(), "days", 0));
				intent.putExtra("orderFrom", orderFrom);
				intent.putExtra("entityId", ztId);
				startActivityForResult(intent, Constans.PAY_REQUEST_PAY_CASH_CODE);
		        if(Integer.valueOf(Build.VERSION.SDK)>5){
		            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		         }
			}
		}).start();
	}
	public void isPlay(String result){
		// An empty or literal "null" reply ends the flow with nothing started, and the handler has
		// already cancelled the dialog.
		if(TextUtils.isEmpty(result))return;
		if(TextUtils.equals("null", result))return;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A reply with the key unlogined refreshes authorisation and asks again, through the
			// same handler path.
			if(jsonObject.has("unlogined")){
				taskUtils.authority();
				isPlay();
			}else{
				String r = jsonObject.getString("result");
				// Only the exact string "false" leads to payment; any other string opens the
				// player, and a missing result key throws and is only printed.
				if(TextUtils.equals("false", r)){
					toOrderPage();
				}else{
					toPlayerPage();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void playError(){
		Dialog qiutAlert = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.paly_error))
		.setMessage(getString(R.string.paly_error_msg))
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						onBackPressed();
					}
				}).create();
		qiutAlert.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A payment result code of 0 counts as paid and continues to playback; any other code
		// closes this screen.
		if(requestCode==Constans.PAY_REQUEST_PAY_CASH_CODE){
			if(resultCode==0){
				findVideoUrl();
			}else{
				finish();
			}
		}else if(requestCode==Constans.PLAY_VIDEO_REQUEST_CODE){
			// Only the player's matching result code logs the time; any other code from the player
			// leaves this screen open.
			if(resultCode==Constans.PLAY_VIDEO_REQUEST_CODE){
				finish();
				new Thread(new Runnable() {
					@Override
					public void run() {
						Long play_video_length = (Long) SharedPreferencesUtils.getParam(getApplication(), "play_video_length", 0L);
						// Elapsed milliseconds since toPlayerPage. parseInt needs this to stay
						// below 2147483647 ms (about 24.8 days), or it throws. For example, 90000
						// ms is passed to DateUtils.showTime.
						Long d = System.currentTimeMillis()-play_video_length;
						String length = DateUtils.showTime(Integer.parseInt(String.valueOf(d)));
						SJDsdkManager.editLogs(preferencesManager.getChannelType(), 
								(String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", ""), 
								length, play_video_type, "player_page", videoId, preferencesManager.getAuthority());
					}
				}).start();
			}
		}
	}
}
