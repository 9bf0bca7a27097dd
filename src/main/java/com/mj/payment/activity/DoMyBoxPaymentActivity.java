/*
 * Runs a two-step payment. A worker thread asks PaymengManager.doMyPay for a token and hands the
 * string reply to the main thread through the handler. createDoMyPayBack parses the reply into a
 * DoMyTokenVo, and doMyPay starts the cash-pay intent with the token's fields. onActivityResult
 * reads a JSON 'payCashResult' string and sets BACKRESULT from its 'code'. onBackPressed then
 * returns BACKRESULT under 'back' and finishes.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mj.payment.manager.payment.PaymengManager;
import com.mj.payment.pojo.DoMyTokenVo;

import net.tsz.afinal.FinalJson;

import org.json.JSONObject;

/**
 * 多米支付SDK的接口 DoMyBoxPaymentActivity 
 */
public class DoMyBoxPaymentActivity extends BaseActivity {

	/**
	 * Stays PAYMENTREQUESTCODE until a reply carrying a JSON result arrives.
	 */
	private Integer BACKRESULT = PAYMENTREQUESTCODE;
	
	private String apkType;
	private String orderId;
	private String packageName;
	
	private DoMyTokenVo doMyTokenVo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		apkType = getIntent().getStringExtra("apkType");
		orderId = getIntent().getStringExtra("orderId");
		// Must be non-null, since createDoMyPay calls replace on it.
		packageName = getIntent().getStringExtra("packageName");
		
		createDoMyPay();
	}
	
	/**
	 * Created during construction, so it runs on the main thread. Message 3 carries the token
	 * reply from createDoMyPay; other what values are dropped.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				String createDoMyPayResult = (String) msg.obj;
				createDoMyPayBack(createDoMyPayResult);
				break;
			}
		}
	};

	/**
	 * 多米支付，获取大动力token
	 */
	public void createDoMyPay(){
		new Thread(new Runnable() {
	        @Override
	        public void run() {
	        	// String.replace swaps every literal dot, e.g. "com.example.app" is sent as
	        	// "com_example_app".
	        	String insOrderResult = PaymengManager.doMyPay(orderId,apkType,packageName.replace(".", "_"));
	        	handler.sendMessage(handler.obtainMessage(3, insOrderResult));
	        }
		}).start();
	}
	
	/**
	 * 多米支付，获取大动力token，回调
	 */
	public void createDoMyPayBack(String result){
		// A null or empty reply leaves doMyTokenVo null, so doMyPay launches nothing.
		if(!TextUtils.isEmpty(result)){
			doMyTokenVo = (DoMyTokenVo) FinalJson.changeToObject(result, DoMyTokenVo.class);
		}
		doMyPay();
	}
	
	/**
	 * 拉起大动力支付
	 */
	public void doMyPay(){
		// Without a token no intent starts, and the activity waits for the user to press back.
		if(null!=doMyTokenVo){
			Intent intent = new Intent();
			intent.setAction("com.hiveview.pay.cashpay");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("cashAmt", doMyTokenVo.getCashAmt());
			intent.putExtra("productName", doMyTokenVo.getProductName());
			intent.putExtra("chargingName", doMyTokenVo.getChargingName());
			intent.putExtra("chargingDuration", doMyTokenVo.getChargingDuration());
			intent.putExtra("partnerId", doMyTokenVo.getPartnerId());
			intent.putExtra("token", doMyTokenVo.getToken());
			intent.putExtra("packageName", doMyTokenVo.getPackageName());
			intent.putExtra("appendAttr", doMyTokenVo.getAppendAttr());
			// onActivityResult does not check this request code, only the payCashResult extra.
			startActivityForResult(intent, DANGBEIPAYREQUESTCODE);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("back", BACKRESULT);
		intent.putExtras(bundle);
		setResult(PAYMENTREQUESTCODE, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理大动力返回的结果
		String payCashResult = data == null ? null : data.getStringExtra("payCashResult");
		// A null intent or missing extra returns early, leaving BACKRESULT and the activity
		// unchanged.
		if (TextUtils.isEmpty(payCashResult)) {
			return ;
		}
		try {
			JSONObject jsonObject = new JSONObject(payCashResult);
			if(jsonObject.has("code")) {
				// Only this exact code string yields RESULT_OK. Any other code, or no 'code' key,
				// gives RESULT_CANCELED.
				if(jsonObject.getString("code").equals("N000000")) {
					BACKRESULT = RESULT_OK;
					onBackPressed();
				}else {
					BACKRESULT = RESULT_CANCELED;
					onBackPressed();
				}
			}else {
				BACKRESULT = RESULT_CANCELED;
				onBackPressed();
			}
		} catch (Exception e) {
			// Malformed JSON lands here without finishing the activity.
			e.printStackTrace();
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
