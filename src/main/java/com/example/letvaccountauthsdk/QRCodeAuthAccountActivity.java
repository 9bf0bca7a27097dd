/*
 * Shows a QR code that another device scans to grant an auth code, then hands that code to the
 * SDK's static callback. Each onResume requests a new code through CreateQrCodeTask when the
 * network is up. On success, qrCreateCallback stores the key and starts QrImageLoadTask; once
 * qrImageCallback shows the image it schedules checkQrRunnable. The runnable runs CheckQrCodeTask
 * with the current qrKey, and checkQrCallback either reports the code and finishes or schedules
 * another check 3000 ms later. onPause and onStop remove any pending check from the shared
 * handler.
 */
package com.example.letvaccountauthsdk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.stv.accountauthsdk.KeyUtils;
import com.stv.accountauthsdk.LetvAccountAuthSDK;
import com.stv.accountauthsdk.NetworkUtils;
import com.stv.accountauthsdk.R;
import com.stv.accountauthsdk.ResourceUtils;
import com.stv.accountauthsdk.task.CheckQrCodeTask;
import com.stv.accountauthsdk.task.CreateQrCodeTask;
import com.stv.accountauthsdk.task.QrImageLoadTask;

public class QRCodeAuthAccountActivity extends Activity {

	/**
	 * Written by the create callback and read by every check, so it stays null until a code has
	 * been created.
	 */
	private String qrKey = null;
	/**
	 * Lets the first onResume skip the update toast; later resumes show it because each resume
	 * requests a new code.
	 */
	private boolean firstResume = true;
	private ImageView qrImageView;
	/**
	 * Time of the last back press that reported failure, so at most one failure is reported per
	 * 1000 ms.
	 */
	private long lastBackPressTime = 0;
	private Handler handler = new Handler();

	private Runnable checkQrRunnable = new Runnable() {
		public final void run() {
            // Reads the field when the check runs, so a key replaced by a newer code is the one
            // that gets checked.
            String qrKey = QRCodeAuthAccountActivity.this.qrKey;
			Log.i("QRCodeAuthAccountActivity", "======CheckQRImage==input key value=====" + qrKey);
            // Without network no task starts and nothing schedules another run, so checking stops
            // until a later onResume.
            if (NetworkUtils.isNetworkAvailable(QRCodeAuthAccountActivity.this)) {
                new CheckQrCodeTask(QRCodeAuthAccountActivity.this, qrKey, LetvAccountAuthSDK.appid, LetvAccountAuthSDK.appsecret,
                        QRCodeAuthAccountActivity.this.checkQrCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
		}
	};
	/**
	 * Removes only checks that are still waiting in the handler; a CheckQrCodeTask already started
	 * still delivers its result to checkQrCallback.
	 */
	private void stopChecking() {
		handler.removeCallbacks(checkQrRunnable);
	}

	/**
	 * 生成QR码的结果回调函数
	 */ 
	CreateQrCodeTask.Callback qrCreateCallback = new CreateQrCodeTask.Callback() {
		@Override
		public void onResult(boolean success, String qrkey, String qrimageUrl) {
			if(success){
                // The key is stored before the image loads, so it is in place when the first check
                // runs after the image is shown.
                qrKey = qrkey;
				Log.i("devuser", "=====qrcode image url======" + qrimageUrl
						+ "=====qrcode key=======" + qrkey);
				//开始下载QR码的图片
				QrImageLoadTask setCodeImage = new QrImageLoadTask(
                        QRCodeAuthAccountActivity.this, KeyUtils.fromUrl(qrimageUrl), qrimageUrl,
						qrImageCallback);
				setCodeImage.execute();
            } else {
				Toast toast = Toast.makeText(QRCodeAuthAccountActivity.this,
						getString(ResourceUtils.getId(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_create_failed")),
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		
	};

	/**
	 * 下载QR码结果回调函数
	 */
	QrImageLoadTask.Callback qrImageCallback = new QrImageLoadTask.Callback() {
		@Override
		public void onResult(String key, Drawable qrdrable) {
			// An empty key or a missing drawable shows the loading image and schedules no check.
			if (qrdrable == null || TextUtils.isEmpty(key)) {
				qrImageView.setImageResource(R.drawable.ic_account_login_qrcode_loading);
				Toast toast = Toast.makeText(QRCodeAuthAccountActivity.this,
						getString(ResourceUtils.getId(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_create_failed")),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			else {
				qrImageView.setImageDrawable(qrdrable);
				// Checking starts only once the image is visible, with the first check 3000 ms
				// later.
				handler.postDelayed(checkQrRunnable, 3000);
			}
		}
	};
	
	/**
	 * 检查QR码扫码是否成功，返回结果的回调函数
	 */
	CheckQrCodeTask.Callback checkQrCallback = new CheckQrCodeTask.Callback() {

		@Override
		public void onResult(boolean success, String authCode) {
			if (success) {
				// If no SDK callback is set, a successful check neither finishes nor schedules
				// another check.
				if (LetvAccountAuthSDK.mGetAuthCodeCallback != null) {
					Log.i("QRCodeAuthAccountActivity", "== mCheckQRImageCallback == = success======");
					// Result code 0 carries the auth code; the back key path reports 20104 with an
					// empty string.
					LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(0, authCode);
					finish();
				}
			} else {
				handler.postDelayed(checkQrRunnable, 3000);
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtils.getId(this, "layout", "qrcode_auth_activity"));
		qrImageView = (ImageView) findViewById(ResourceUtils.getId(this, "id", "html5_qrcode_image"));
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: presses at 0 ms and 600 ms report once, and a press at 1200 ms reports
			// again. Every press still reaches super, so the normal back action follows.
			if ((System.currentTimeMillis() - lastBackPressTime) > 1000) {
				if (LetvAccountAuthSDK.mGetAuthCodeCallback != null) {
					Log.i("QRCodeAuthAccountActivity", "==KEYCODE_BACK == = get code fail======");
					LetvAccountAuthSDK.mGetAuthCodeCallback.onAuthCodeGot(20104, "");
				}
				lastBackPressTime = System.currentTimeMillis();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopChecking();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		} else {
			Toast.makeText(QRCodeAuthAccountActivity.this,
					getString(ResourceUtils.getId(QRCodeAuthAccountActivity.this, "string", "toast_qrcode_update")), Toast.LENGTH_SHORT).show();
		}

        // A new code is requested on every resume, and its key replaces the old one once creation
        // succeeds.
        if (NetworkUtils.isNetworkAvailable(QRCodeAuthAccountActivity.this)) {
            new CreateQrCodeTask(QRCodeAuthAccountActivity.this, LetvAccountAuthSDK.appid, LetvAccountAuthSDK.appsecret,
                    qrCreateCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	@Override
	protected void onStop() {
		super.onStop();
		stopChecking();
	}
	
}
