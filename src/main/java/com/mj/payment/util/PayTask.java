package com.mj.payment.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mj.payment.manager.payment.PaymengManager;

import org.json.JSONObject;

/**
 * The payment of one product: creates its order on the server, then asks for the order's pay
 * code (wx pay when payType is "wxPay", else the one-QR code, as Payment_V2_Activity does) and
 * shows it in the QR image view when there is one. The order id is the pay parameter the screens
 * poll with ApiClient.checkPayResult. Without an image view only the order is created.
 */
public class PayTask {

	/** "wxPay" or "aliPay"; unset for the one-QR code. */
	public String payType;

	private final Activity activity;
	private final ImageView qrImage;
	private final String productId;
	private final String apkType;
	private final String channelType;
	private final String sessionId;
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String order = PaymengManager.insertorder(productId, apkType, channelType, "payTask", productId, "", sessionId);
					JSONObject orderJson = new JSONObject(order);
					if (!"0000".equals(orderJson.optString("code"))) {
						return;
					}
					payParam = orderJson.getString("orderId");
					String code = "wxPay".equals(payType) ? PaymengManager.wxPay(payParam, apkType)
							: PaymengManager.createOneQR(payParam, apkType, channelType, sessionId);
					final String qrUrl = new JSONObject(code).optString("oneqr_code_url");
					if (qrImage != null && !TextUtils.isEmpty(qrUrl)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Glide.with(activity).load(qrUrl).into(qrImage);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
