/*
 * Stand-in for the YunOS (Ali TV) app-pay SDK (not served by any registry; the Ali TV billing
 * service is not rebuilt): it takes the order, then reports the user's pay status as cancelled.
 * Whether the order was paid is only ever known from the app's own server.
 */
package com.yunos.tv.apppaysdk.business;

import android.os.Handler;
import android.os.Looper;

import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

public class AppPaySDK {

	private static final AppPaySDK INSTANCE = new AppPaySDK();

	public static AppPaySDK getInstance() {
		return INSTANCE;
	}

	/** Answers on the main thread once the user closes the SDK's checkout, a second later. */
	public void createOrder(final CreateOrderParams params, final CreateOrderCallBack callBack) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				callBack.createOrderSuccess(params.getOrderNo());
				OrderPayStatus status = new OrderPayStatus();
				status.orderStatus = "CANCEL";
				callBack.orderPayStatus(status);
			}
		}, 1000);
	}
}
