/*
 * Exit dialog with five promo image slots plus start and exit choices. onCreate reads the device
 * id and the stored apk and channel types, wires click and focus listeners on the five images and
 * sets up the MainUpView highlight. It then calls loadExitConfig, which fetches the OTT_EXIT
 * config on a worker thread. handler passes the reply to applyExitConfig on the UI thread to fill
 * the slots. Start and back return RESULT_OK; exit clears stored prefs and the user session and
 * returns RESULT_CANCELED.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;
import com.open.androidtvwidget.b.c;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 退出对话框V2
 * 
 */
public class Exit_V2_Activity extends BaseActivity implements OnClickListener,View.OnFocusChangeListener {

	private MainUpView mainUpView;
	private c effectBridge;
	private View lastFocusedView;
	private String deviceId;
	private String apkType;
	private String channelType;

	private ImageView itemImage1;
	private ImageView itemImage2;
	private ImageView itemImage3;
	private ImageView itemImage4;
	private ImageView itemImage5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_v2);

		deviceId = String.valueOf(DeviceUtils.getDeviceId(this));
		apkType = (String) PrefsHelper.get(this, "apk_type", "");
		channelType = (String) PrefsHelper.get(this, "channel_type", "");

		itemImage1 = (ImageView) findViewById(R.id.exit_v2_1_iv);
		itemImage2 = (ImageView) findViewById(R.id.exit_v2_2_iv);
		itemImage3 = (ImageView) findViewById(R.id.exit_v2_3_iv);
		itemImage4 = (ImageView) findViewById(R.id.exit_v2_4_iv);
		itemImage5 = (ImageView) findViewById(R.id.exit_v2_5_iv);
		itemImage1.setOnClickListener(this);
		itemImage2.setOnClickListener(this);
		itemImage3.setOnClickListener(this);
		itemImage4.setOnClickListener(this);
		itemImage5.setOnClickListener(this);

		itemImage1.setOnFocusChangeListener(this);
		itemImage2.setOnFocusChangeListener(this);
		itemImage3.setOnFocusChangeListener(this);
		itemImage4.setOnFocusChangeListener(this);
		itemImage5.setOnFocusChangeListener(this);

		mainUpView = (MainUpView) findViewById(R.id.mainUpView);
		mainUpView.setEffectBridge(new c());
		effectBridge = (c) mainUpView.getEffectBridge();
		effectBridge.ee(200);
		mainUpView.setUpRectResource(R.drawable.item_highlight_11);
		// The highlight rectangle is padded by the w_5 dimension on left and right and by h_5 on
		// top and bottom.
		mainUpView.setDrawUpRectPadding(new Rect(
				(int) getResources().getDimension(R.dimen.w_5),
				(int) getResources().getDimension(R.dimen.h_5),
				(int) getResources().getDimension(R.dimen.w_5),
				(int) getResources().getDimension(R.dimen.h_5)
		));

		loadExitConfig();
	}

	/**
	 * 加载退出页配置
	 */
	public void loadExitConfig(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = ApiClient.getConfig(
						"OTT_EXIT",
						apkType,
						channelType,
						null,
						userSession.getAuthority(),
						deviceId
				);
				// The raw reply, possibly empty, goes to handler as message 100 so the image views
				// are only touched on the UI thread.
				handler.obtainMessage(100,str).sendToTarget();
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 100 :
					applyExitConfig((String) msg.obj);
					break;
			}
		}
	};

	/**
	 * 应用配置
	 */
	public void applyExitConfig(String str){
		if (!TextUtils.isEmpty(str)) {
			try {
				// The reply must be a JSON array of config objects, and entry i fills slot i+1 for
				// i from 0 to 4. For example, a three-entry array fills slots 1 to 3 and leaves
				// slots 4 and 5 as the layout defines them. Entries after the fifth are parsed but
				// not shown.
				JSONArray jsonArrayCode = new JSONArray(str);
				List<Config> exitConfig = new ArrayList<Config>();
				for (int i = 0; i < jsonArrayCode.length(); i ++) {
					Config config = JsonParser.fromJson(jsonArrayCode.getString(i), Config.class);
					if (i == 0) {
						loadImage(itemImage1, config.getPicture());
					} else if (i == 1) {
						loadImage(itemImage2, config.getPicture());
					} else if (i == 2) {
						loadImage(itemImage3, config.getPicture());
					} else if (i == 3) {
						loadImage(itemImage4, config.getPicture());
					} else if (i == 4) {
						loadImage(itemImage5, config.getPicture());
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged; slots filled before the error keep their
				// images.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on the five image slots take no action.
		if (v.getId() == R.id.exit_v2_1_iv) {
			doNothing();
		} else if (v.getId() == R.id.exit_v2_2_iv) {
			doNothing();
		} else if (v.getId() == R.id.exit_v2_3_iv) {
			doNothing();
		} else if (v.getId() == R.id.exit_v2_4_iv) {
			doNothing();
		} else if (v.getId() == R.id.exit_v2_5_iv) {
			doNothing();
		} else if (v.getId() == R.id.exit_v2_start_tv) {
			// Start sets RESULT_OK and closes the dialog.
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.exit_v2_exit_tv) {
			// exitApp runs first, then all stored preferences and the session are wiped.
			// RESULT_CANCELED is set before finish so the caller can tell exit apart from start.
			this.exitApp();
			PrefsHelper.clear(this);
			userSession.clear();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void doNothing(){

	}

	@Override
	public void onBackPressed() {
		// Back is handled like start and returns RESULT_OK.
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both focus gain and focus loss. lastFocusedView is overwritten each time, so it
		// holds whichever view last changed focus and is passed to mainUpView.b on the next
		// change.
		if (v!=null) {
			mainUpView.b(v, lastFocusedView, 1.0f);
			lastFocusedView = v;
		}
	}
}
