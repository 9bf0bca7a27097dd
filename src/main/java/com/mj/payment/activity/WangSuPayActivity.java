/*
 * Pays for an order through the WsPay SDK as soon as the screen opens. onCreate reads product
 * name, price, order code and a notify URL from the intent. startWangSuPay builds a one-item order
 * and hands it to the SDK. Each callback stores -1 (success) or 0 (failure) in payResultCode, and
 * onBackPressed then returns it under "back" and finishes.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chinanetcenter.wspay.WsPayOrder;
import com.chinanetcenter.wspay.WsPayOrderCallback;
import com.chinanetcenter.wspay.WsPaySdk;

public class WangSuPayActivity extends BaseActivity{

	private String productName;
	private String payOrderPrice;
	private String orderCode;
	private String payNotifyUrl;
	private Integer payResultCode = defaultResultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    Intent intent = getIntent();
	    productName = intent.getStringExtra("productName");
	    payOrderPrice = intent.getStringExtra("orderPrice");
	    orderCode = intent.getStringExtra("orderCode");
	    payNotifyUrl = intent.getStringExtra("ws_notify_url");
	    startWangSuPay();
    }

    public void startWangSuPay() {
        WsPayOrder order = new WsPayOrder();
        order.setNote("");
        // orderPrice must be a decimal string such as "9.9"; Float.valueOf throws if the extra is
        // missing or not numeric, which ends onCreate before the SDK is reached.
        order.setPrice(Float.valueOf(payOrderPrice));
        order.setProName(productName);
        order.setProNum(1);
        order.setSellerOrderCode(orderCode);
	    // The ws_notify_url extra is passed to the order as its debug callback.
	    order.setDebugCallback(payNotifyUrl);
	    WsPaySdk.getInstance().pay( this, order, new WsPayOrderCallback() {
		    @Override
		    public void onSuccess(String s) {
			    Log.i("TAG", "支付成功..." + s);
			    payResultCode = -1;
			    onBackPressed();
		    }

		    @Override
		    public void onFail(int code, String msg) {
			    Log.i("TAG", "支付失败..." + code + "---" + msg);
			    payResultCode = 0;
			    onBackPressed();
		    }
	    });
    }

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("back",payResultCode);
		intent.putExtras(bundle);
		// The result code is fixed and the outcome is only in the "back" extra. A back press
		// before either callback sends the initial defaultResultCode.
		setResult(defaultResultCode,intent);
		this.finish();
	}

}
