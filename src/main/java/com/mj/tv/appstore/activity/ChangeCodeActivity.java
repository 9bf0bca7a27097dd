/*
 * Redeems an exchange code. The button click checks the code and password fields. requestExchange
 * sends them with the stored u_code, the session authority and apkType on a worker thread. The
 * handler parses the JSON reply on the UI thread and shows either the valid time or an error.
 * resultCode records the last outcome (-1 success, 0 failure), and onBackPressed returns it under
 * "back" with result code 1000.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;

import org.json.JSONObject;

/**
 * 兑换码兑换界面
 * 
 */
public class ChangeCodeActivity extends BaseActivity implements OnClickListener {

	/**
	 * Stays 0 until a redemption succeeds; any later validation or server error sets it back to 0.
	 */
	private Integer resultCode = 0;

	private EditText codeEditText;
	private EditText passwordEditText;
	private ImageView changeButton;
	private LinearLayout codeInputBg;
	
	private LinearLayout successLayout;
	private TextView validTimeText;
	private TextView errorText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_code);

		codeInputBg = (LinearLayout) findViewById(R.id.change_code_bg_1);
		codeEditText = (EditText) findViewById(R.id.change_code_et_code_1);
		passwordEditText = (EditText) findViewById(R.id.change_code_et_passwd_1);
		changeButton = (ImageView) findViewById(R.id.change_code_tv_change_btn_1);
		errorText = (TextView) findViewById(R.id.change_code_error_tv);
		
		successLayout = (LinearLayout) findViewById(R.id.change_code_bg_2);
		validTimeText = (TextView) findViewById(R.id.change_code_time_tv_2);
		
		changeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.change_code_tv_change_btn_1) {
			String exchangeCode = codeEditText.getText().toString();
			String exchangePassword = passwordEditText.getText().toString();
			// The code is checked before the password, so with both empty only the code message
			// shows; neither failure sends a request.
			if (TextUtils.isEmpty(exchangeCode)) {
				resultCode = 0;
				showError("兑换码为空，请输入兑换码！！");
				return;
			}
			if (TextUtils.isEmpty(exchangePassword)) {
				resultCode = 0;
				showError("兑换码密码为空，请输入兑换码密码！！");
				return;
			}
			requestExchange(exchangeCode, exchangePassword);
		}

	}
	
	public void showError(String str) {
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(str);
	}

	public void requestExchange(final String id, final String pwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The API call runs on this worker thread, not the UI thread. Its reply, possibly
				// empty, is posted to handler as message 100.
				String uCode = (String) PrefsHelper.get(ChangeCodeActivity.this, "u_code", "");
				String JSESSIONID = userSession.getAuthority();
				String sendData = ApiClient.redeemCode(id, pwd, uCode, JSESSIONID, apkType);
				handler.obtainMessage(100, sendData).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may update the views.
	 */
	private Handler handler = new Handler() {
		@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 100 :
						String result =(String)msg.obj;
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject dataObj = new JSONObject(result);
								// A reply without an errorCode key changes nothing: no message is
								// shown and resultCode keeps its old value.
								if (dataObj.has("errorCode")) {
									String code = dataObj.getString("errorCode");
									// Only "0000" counts as success: the input panel hides and the
									// success panel shows the returned time. Any other code shows
									// the server's errorMsg.
									if (TextUtils.equals("0000",code)) {
										resultCode = -1;
										
										errorText.setVisibility(View.GONE);
										codeInputBg.setVisibility(View.GONE);
										successLayout.setVisibility(View.VISIBLE);
										
										String validTime = dataObj.getString("time");
										validTimeText.setText("有效体验时间为：" + validTime);
									} else {
										resultCode = 0;
										String errorMsg = dataObj.getString("errorMsg");
										showError(errorMsg);
									}
								}
							} catch (Exception e) {
								// Any parse failure lands here, including a missing time or
								// errorMsg key. A success that then fails on time is therefore
								// reset from -1 to 0.
								resultCode = 0;
								showError("系统异常！！");
							}
						} else {
							// An empty or null reply also counts as failure.
							resultCode = 0;
							showError("系统错误！！");
						}
				}
			}
	};

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("back",resultCode);
		intent.putExtras(bundle);
		// This screen uses result code 1000 with the outcome in "back"; super.onBackPressed then
		// finishes the activity.
		setResult(1000,intent);
		super.onBackPressed();
	}

}
