/*
 * Forwards order details from its launching intent to DangBeiPayActivity as direct intent extras,
 * adding a fixed 'Pchannel' value. onCreate reads the extras and launches payment right away on a
 * worker thread. onActivityResult maps the returned 'back' flag into BACKRESULT and calls
 * onBackPressed, which returns it to the caller and finishes. No follow-up call is made after a
 * payment.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;

/**
 * 儋贝YunOs支付SDK的接口 DangBeiYunOsPaymentActivity 
 */
public class DangBeiYunOsPaymentActivity extends BaseActivity {

	/**
	 * Outcome sent back under 'back'; PAYMENTREQUESTCODE until a reply with RESULT_OK arrives.
	 */
	private Integer BACKRESULT = PAYMENTREQUESTCODE;

	private String apkType;
	private String productName;
	private String orderId;
	private String orderPrice;
	private String orderCode;
	private String productId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		apkType = getIntent().getStringExtra("apkType");
		productName = getIntent().getStringExtra("productName");
		orderId = getIntent().getStringExtra("orderId");
		orderPrice=getIntent().getStringExtra("orderPrice");
		orderCode=getIntent().getStringExtra("orderCode");
		// Missing extras come back as null and are passed on as they are.
		productId=getIntent().getStringExtra("productId");
		
		dangBeiYunOsPay();
	}

	/**
	 * 调起儋贝支付
	 */
	public void dangBeiYunOsPay(){
		new Thread(new Runnable() {
	          @Override
	          public void run() {
	          	Intent intent = new Intent();
	          	//设定目标activity
	          	intent.setClass(getApplication(), DangBeiPayActivity.class);
	          	//商品ID    
	          	intent.putExtra("PID", productId);
	          	//商品名称  
	          	intent.putExtra("Pname", productName);
	          	//商品金额
	          	intent.putExtra("Pprice", orderPrice);
	          	//商品描述
	          	intent.putExtra("Pdesc", productName);
	          	//儋贝通道   
	          	intent.putExtra("Pchannel", "DBAL");
	          	//订单号  
	          	intent.putExtra("order", orderCode);
	          	//apktype必传
	          	intent.putExtra("extra", apkType);
	          	// Replies with another request code, or a result code other than RESULT_OK, are
	          	// ignored by onActivityResult, leaving this activity open.
	          	startActivityForResult(intent, DANGBEIPAYREQUESTCODE);
	          }
			}).start();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("back", BACKRESULT);
		intent.putExtras(bundle);
		// The result code is fixed, so the caller reads 'back' for the outcome.
		setResult(PAYMENTREQUESTCODE, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//处理儋贝返回的结果
		if (requestCode == DANGBEIPAYREQUESTCODE && resultCode == RESULT_OK) {
			// A 'back' of 1 gives RESULT_OK; 0, a missing key (read as 0) or any other value gives
			// RESULT_CANCELED.
			boolean result = (data.getExtras().getInt("back") == 1) ? true : false;
			if(result){
				BACKRESULT = RESULT_OK;
			}else{
				BACKRESULT = RESULT_CANCELED;
			}
			//处理儋贝的返回值
			onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
