package com.mj.payment.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mj.payment.activity.BaseActivity;
import com.mj.payment.manager.payment.PaymengManager;

import org.json.JSONObject;

/**
 * The payment of one product: creates its order on the server, then opens the payment of the
 * build's channel. A channel with a payment screen of its own (CHANNEL_SCREENS) gets that screen,
 * started for result with PAYMENTREQUESTCODE and the order's extras the screen reads. Any other
 * channel (the QR and MJ_ ones) asks for the order's pay code (wx pay when payType is "wxPay",
 * else the one-QR code, as Payment_V2_Activity does) and shows it in the QR image view when there
 * is one. The order id is the pay parameter the screens poll with ApiClient.checkPayResult.
 */
public class PayTask {

	/** Channel type and the payment screen (in com.mj.payment.activity) that channel pays with. */
	static final String[][] CHANNEL_SCREENS = {{"Ali", "AliPaymentActivity"}, {"BesTV", "BesTVPaymenActivity"},
			{"Coocaa", "CoocaaPaymentActivity"}, {"Le", "LePaymentActivity"}, {"Lenovostv", "LenovostvPaymentActivity"},
			{"NewTv", "NewTvPaymentActivity"}, {"WangSu", "WangSuPayActivity"}, {"Fun", "FunPaymentActivity"}};

	/** "wxPay" or "aliPay"; unset for the one-QR code. */
	public String payType;

	private final Activity activity;
	private final ImageView qrImage;
	private final String productId;
	private final String apkType;
	private final String channelType;
	private final String sessionId;
	/**
	 * Written on the worker thread and read through getPayParam from others, hence volatile. It is
	 * null until an order succeeds.
	 */
	private volatile String payParam;

	/** The second argument is not used; extra is the package name or the user id of the caller. */
	public PayTask(Activity activity, Object unused, ImageView qrImage, String productId, String apkType,
			String channelType, String extra, String sessionId) {
		this.activity = activity;
		this.qrImage = qrImage;
		this.productId = productId;
		this.apkType = apkType;
		this.channelType = channelType;
		this.sessionId = sessionId;
	}

	public String getPayParam() {
		return payParam;
	}

	/** Same as startPay. */
	public void start() {
		startPay();
	}

	/** Runs the order and pay-code requests on a worker thread. */
	public void startPay() {
		// The requests block, so they run off the main thread. Each call starts a new thread, so
		// calling it twice places two orders.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String order = PaymengManager.insertorder(productId, apkType, channelType, "payTask", productId, "", sessionId);
					JSONObject orderJson = new JSONObject(order);
					// Any code other than "0000" ends the task with no callback and leaves
					// payParam unchanged.
					if (!"0000".equals(orderJson.optString("code"))) {
						return;
					}
					// getString throws JSONException when orderId is absent; the catch below
					// handles it.
					payParam = orderJson.getString("orderId");
					// Channel types match exactly and case-sensitively, and the first match wins.
					for (String[] channelScreen : CHANNEL_SCREENS) {
						if (channelScreen[0].equals(channelType)) {
							openScreen(channelScreen[1], orderJson);
							return;
						}
					}
					// payType is read here on the worker thread, so it has to be set before
					// startPay.
					String code = "wxPay".equals(payType) ? PaymengManager.wxPay(payParam, apkType)
							: PaymengManager.createOneQR(payParam, apkType, channelType, sessionId);
					// optString gives "" when the key is absent, and then no image is loaded.
					final String qrUrl = new JSONObject(code).optString("oneqr_code_url");
					if (qrImage != null && !TextUtils.isEmpty(qrUrl)) {
						// Glide and views must be used on the UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Glide.with(activity).load(qrUrl).into(qrImage);
							}
						});
					}
				} catch (Exception e) {
					// Every failure is only printed; the caller is not told.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** Starts the channel's payment screen with the order; it answers under PAYMENTREQUESTCODE. */
	private void openScreen(String screen, JSONObject order) {
		// The class is named by a string, so a renamed screen is not caught at compile time, and
		// startActivityForResult then throws ActivityNotFoundException.
		final Intent intent = new Intent().setClassName(activity, "com.mj.payment.activity." + screen);
		intent.putExtra("apkType", apkType);
		intent.putExtra("orderId", payParam);
		intent.putExtra("productId", productId);
		intent.putExtra("productName", order.optString("productName"));
		intent.putExtra("orderPrice", order.optString("orderPrice"));
		intent.putExtra("orderCode", order.optString("orderCode"));
		// The extra keys differ per screen and must match the names that screen reads.
		if (screen.startsWith("Ali")) {
			intent.putExtra("ali_tv_notify_url", order.optString("ali_tv_notify_url"));
		} else if (screen.startsWith("Coocaa")) {
			intent.putExtra("notifyUrl", order.optString("notifyUrl"));
			intent.putExtra("appCode", order.optString("appCode"));
		} else if (screen.startsWith("Lenovostv")) {
			intent.putExtra("notifyUrl", order.optString("notifyUrl"));
		} else if (screen.startsWith("WangSu")) {
			intent.putExtra("ws_notify_url", order.optString("ws_notify_url"));
		} else if (screen.startsWith("Fun")) {
			intent.putExtra("packageName", activity.getPackageName());
			intent.putExtra("JSESSIONID", sessionId);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result comes back to the activity given to the constructor, under
				// PAYMENTREQUESTCODE.
				activity.startActivityForResult(intent, BaseActivity.PAYMENTREQUESTCODE);
			}
		});
	}
}
