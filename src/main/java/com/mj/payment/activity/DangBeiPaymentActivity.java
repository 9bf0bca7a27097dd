/*
 * Forwards a purchase request from its launching intent to DangBeiPayActivity and reports the
 * outcome back to its own caller. onCreate copies the order extras into fields. dangBeiPay then
 * packs them into a bundle on a worker thread and starts the payment screen for a result.
 * onActivityResult turns the returned 'back' flag into BACKRESULT and may refresh card stock
 * through SJDsdkManager. It then calls onBackPressed, which puts BACKRESULT into the result intent
 * and finishes.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.mj.sdk.manager.SJDsdkManager;

/**
 *儋贝支付SDK的接口 DangBeiPaymentActivity 
 */
public class DangBeiPaymentActivity extends BaseActivity {

	/**
	 * Outcome returned to the caller under 'back'; it stays PAYMENTREQUESTCODE until a RESULT_OK
	 * reply arrives, so pressing back early returns that value.
	 */
	private Integer BACKRESULT = PAYMENTREQUESTCODE;

	private String apkType;
	private String productName;
	private String orderId;
	private String orderPrice;
	private String orderCode;
	private String privilege;
	private String card;
	private String JSESSIONID;
	private String productId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getStringExtra gives null for any key the caller left out, and such nulls are forwarded
		// as they are into the payment bundle.
		apkType = getIntent().getStringExtra("apkType");
		productName = getIntent().getStringExtra("productName");
		orderId = getIntent().getStringExtra("orderId");
		orderPrice=getIntent().getStringExtra("orderPrice");
		orderCode=getIntent().getStringExtra("orderCode");
		privilege=getIntent().getStringExtra("privilege");
		card=getIntent().getStringExtra("card");
		JSESSIONID=getIntent().getStringExtra("JSESSIONID");
		productId=getIntent().getStringExtra("productId");
		
		dangBeiPay();
	}

	/**
	 * 购卡支付回调
	 */
	public void updatePointCardListByCard(){
		new Thread(new Runnable() {
		          @Override
		          public void run() {
		        	  // Reached only after a paid reply when apkType is "xxyy_tbfd" and privilege
		        	  // is not "0". The return value is discarded, so a failed refresh changes
		        	  // neither BACKRESULT nor the result sent to the caller.
		        	  SJDsdkManager.updatePointCardListByCard(card, null, JSESSIONID);
		          }
				}).start();
	}
	
	/**
	 * 调起儋贝支付
	 */
	public void dangBeiPay(){
		new Thread(new Runnable() {
	          @Override
	          public void run() {
	          	Intent intent = new Intent();
	          	//设定目标activity
	          	intent.setClass(getApplication(), DangBeiPayActivity.class);
	          	Bundle bundle = new Bundle();
	          	//商品ID    
	          	bundle.putString("PID", productId);
	          	//商品名称
	          	bundle.putString("Pname", productName);
	          	//商品金额
	          	bundle.putString("Pprice", orderPrice);
	          	//商品描述
	          	bundle.putString("Pdesc", productName);
	          	//订单号
	          	bundle.putString("order", orderCode);
	          	bundle.putString("extra", apkType);	//注：extra为保留字段，请勿修改key值
	        	  intent.putExtras(bundle);
	          	// onActivityResult acts only on this request code with RESULT_OK; any other reply
	          	// is ignored and the activity stays open.
	          	startActivityForResult(intent, DANGBEIPAYREQUESTCODE);
	          }
			}).start();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The result code set below is always PAYMENTREQUESTCODE, so the caller must read this
		// 'back' int to learn the outcome.
		bundle.putInt("back", BACKRESULT);
		intent.putExtras(bundle);
		setResult(PAYMENTREQUESTCODE, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//处理儋贝返回的结果
		if (requestCode == DANGBEIPAYREQUESTCODE && resultCode == RESULT_OK) {
			// Only a 'back' of exactly 1 counts as paid. A 0, which Bundle.getInt also returns for
			// a missing key, or any other number sets RESULT_CANCELED.
			boolean result = (data.getExtras().getInt("back") == 1) ? true : false;
			if(result){
				BACKRESULT = RESULT_OK;
				if(TextUtils.equals("xxyy_tbfd", apkType)){
					if(TextUtils.equals("0", privilege)){
						//支付成功后情况按次使用
					}else{
						//调用购卡接口库存刷新
						updatePointCardListByCard();
					}
				}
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
