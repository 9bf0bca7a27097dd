/*
 * Launch screen that saves the caller's intent extras and device details to shared preferences,
 * then runs a chain of background requests before it opens a home screen. Each request runs on a
 * new thread and posts its reply to the handler, which starts the next step on the main thread.
 * The steps run in this order: the startup ad query (code 100), the authority step (code 3), and
 * the user query (code 4). The chain ends in findMyTimeBack, which saves the days left and picks
 * the home activity from apkType. onActivityResult applies the same routing when the payment
 * request code returns.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.mj.app.utils.DateUtils;
import com.mj.sdk.manager.SJDsdkManager;
import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.pojo.User;
import com.mj.tv.appstore.utils.DangBeiAdvertUtils;
import com.mj.tv.appstore.utils.SystemUtils;

import java.util.Date;

import net.tsz.afinal.FinalJson;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	// 开机广告
	private String channelType = "";
	/**
	 * Read from the intent and never null-checked here; the home screen is chosen by substring
	 * tests on it.
	 */
	private String apkType;
	private String deviceBrand;
	private String deviceModel;
	private String systemVersion;
	private String appVersion;

	private String packageName;

	private String dangbei_ad_appkey;
	private String dangbei_ad_appsecret;
	private String dangbei_update_appkey;

	/**
	 * Only saved to preferences under isFree; nothing else in this class reads it.
	 */
	private Boolean isFree = false;
	private boolean isDangbeiAd = true;

	/**
	 * Created while the activity is constructed, so its looper is the main thread's; every step's
	 * reply is handled there, where views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Expected order of codes: 100, then 3, then 4. Each case starts the next background
			// step, so removing one stops the chain before a home screen opens.
			switch (msg.what) {
				//拉取广告回调
				case 100:
					canelDialog();
					String DBResult = (String) msg.obj;
					if (!TextUtils.isEmpty(DBResult)) {
						try {
							JSONObject jsonObject = new JSONObject(DBResult);
							// The ad helper takes over only when showResult is the string true;
							// any other value, a missing key aside, falls through to authority()
							// below.
							if (TextUtils.equals("true",jsonObject.getString("showResult")) && isDangbeiAd) {
								//初始化开机当贝广告
								DangBeiAdvertUtils.init(handler,getApplication(),
										MainActivity.this,dangbei_ad_appkey,dangbei_ad_appsecret);
								// The return skips authority(). The chain continues only if
								// something holding this handler later posts code 2.
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed ad reply skips the ad and goes straight to authority().
							authority();
							return;
						}
					}

					authority();
					break;
				//拉取授权码回调
				case 2:
					// Code 2 is never sent from this class. The ad helper was given this handler
					// above, and any holder of it can post 2 to resume the chain.
					authority();
					break;
				case 3:
					canelDialog();
					// The dialog is dismissed first because the authority step has finished; the
					// user query follows.
					findMyTime();
					break;
				case 4:
					String mytimeResult = (String) msg.obj;
					findMyTimeBack(mytimeResult);
					break;
				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);

		// getStringExtra returns null for an absent extra, and null is what gets stored.
		channelType = getIntent().getStringExtra("channelType");
		apkType = getIntent().getStringExtra("apkType");

		isFree = getIntent().getBooleanExtra("isFree",false);

		packageName = getIntent().getStringExtra("packageName");

		dangbei_ad_appkey = getIntent().getStringExtra("dangbei_ad_appkey");
		dangbei_ad_appsecret = getIntent().getStringExtra("dangbei_ad_appsecret");

		dangbei_update_appkey = getIntent().getStringExtra("dangbei_update_appkey");

		SharedPreferencesUtils.setParam(this, "channel_type", channelType);
		SharedPreferencesUtils.setParam(this, "apk_type", apkType);
		SharedPreferencesUtils.setParam(MainActivity.this,"isFree",isFree);

		SharedPreferencesUtils.setParam(this,"packageName",packageName);

		//手机品牌
		deviceBrand = SystemUtils.getDeviceBrand();
		//手机品牌型号
		deviceModel = SystemUtils.getSystemModel();
		//手机OS版本
		systemVersion = SystemUtils.getSystemVersion();
		//APP版本
		appVersion = SystemUtils.getAppVersionName(this);
		Log.i("TAG", "厂商：" + deviceBrand + "\n型号:" + deviceModel + "\nAndroid版本：" + systemVersion + "\n应用版本：" + appVersion);

		// Joins the device fields with #, for example Android_9#Brand#Model#1.2.0.
		String deviceMessage = "Android_"+systemVersion+"#"+deviceBrand+"#"+deviceModel+"#"+appVersion;
		Log.i("deviceMessage",deviceMessage);
		//保存手机版本号等设备信息
		SharedPreferencesUtils.setParam(this,"DEVICEMESSAGE", deviceMessage);

		// Starts the chain; nothing else runs until the handler receives code 100.
		dangbeiAD();
	}

	//获取激活时间
	private void findMyTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This network call runs off the main thread, and only its raw reply string is
				// posted back as code 4.
				String mytimeResult = SJDsdkManager.user(apkType, channelType, preferencesManager.getAuthority());
				handler.obtainMessage(4, mytimeResult).sendToTarget();
			}
		}).start();
	}

	private void findMyTimeBack(String result) {
		if (!TextUtils.isEmpty(result)) {
			User user = (User) FinalJson.changeToObject(result, User.class);
			String pEndTime = user.getpEndTime();
			if (!TextUtils.isEmpty(pEndTime)){
				try {
					// Whole days from now to pEndTime. For example, 30 means the product ends in a
					// month, and a parse failure leaves any earlier saved value in place.
					Integer days = DateUtils.getBetweenDay(new Date(), DateUtils.toDate(pEndTime));
					SharedPreferencesUtils.setParam(this, "days", days);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		Intent intent = null;

		Class clazz = HomeActivity.class;

		// Routing examples: xx_tb_rjb opens Home_V2_Activity, xx_tb_3in1 opens Home_V3_Activity,
		// and yey_yy opens HomeActivity.
		if (apkType.contains("xx_tb")) {
			if (!apkType.contains("3in1")) {
				clazz = Home_V2_Activity.class;
			}  else {
				clazz = Home_V3_Activity.class;
			}
		}

		intent = new Intent(MainActivity.this, clazz);
		intent.putExtra("dangbei_update_appkey",dangbei_update_appkey);
		startActivity(intent);
		// finish() removes the launch screen, so Back from home does not return here.
		finish();
	}


	/**
	 * 方法名称:dangbeiAD
	 * 功能描述:拉取当贝开机广告
	 * 参数:
	 */
	private void dangbeiAD() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ADResult = SJDsdkManager.findDBAD(channelType, apkType,
						preferencesManager.getAuthority());
				// Code 100 is posted even for a null or empty reply, which then goes straight to
				// authority().
				handler.obtainMessage(100,ADResult).sendToTarget();
			}
		}).start();
	}

	private void authority(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// taskUtils.authority() blocks this worker thread; code 3 is sent only after it
				// returns.
				taskUtils.authority();
				handler.obtainMessage(3).sendToTarget();
			}
		}).start();
	}

	// 接口回调，根据返回值，跳转
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code is ignored, and the screen stays open.
		if (requestCode == Constans.PAY_REQUEST_PAY_CASH_CODE) {

			Intent intent = null;

			Class clazz = HomeActivity.class;

			if (apkType.contains("xx_tb")) {
				if (!apkType.contains("3in1")) {
					clazz = Home_V2_Activity.class;
				}  else {
					clazz = Home_V3_Activity.class;
				}
			}

			intent = new Intent(MainActivity.this, clazz);
			intent.putExtra("dangbei_update_appkey",dangbei_update_appkey);
			startActivity(intent);
			finish();
		}
	}
}
