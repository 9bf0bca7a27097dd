/*
 * Gives a host app calls that start payment, login and real-name verification, each by opening an
 * activity in a new task from the context stored by init. init must run first: it keeps that
 * context and configures the HTTP library's cache, timeout and a user agent built from device
 * fields. pay checks six order fields and copies them into static Product fields. It then opens
 * either the payment screen or the QR login screen, depending on the current login state.
 * Callbacks registered here live on the singleton and are exposed through getters.
 */
package com.lenovo.stv.payment.lepay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baseproject.http.HttpManager;
import com.baseproject.util.Logger;
import com.baseproject.util.NetworkConfig;
import com.baseproject.volley.VolleyLog;
import com.lenovo.stv.payment.BuildConfig;
import com.lenovo.stv.payment.activity.LenovoPayActivity;
import com.lenovo.stv.payment.activity.QrcodeLoginActivity;
import com.lenovo.stv.payment.activity.RealNameAuthActivity;
import com.lenovo.stv.payment.activity.StvLIDTool;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.LenovoPaymentUtil;

public class LenovoPayment {

	 private static final String TAG=LenovoPayment.class.getSimpleName();
	private static LenovoPayment instance = null;
	private PayCallBack payCallBack; 
	private IdentityAuthenListener identityAuthenListener;
	private Context mContext;
	private String userId;
	public static LenovoPayment getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new LenovoPayment();
		}
	}

	/**
	 * The context is stored exactly as given for later startActivity calls, while the HTTP setup
	 * receives its application context.
	 */
	public void init(Context con) {
		mContext=con;
		initVolley(con.getApplicationContext(), true);
		Logger.setDebugMode(BuildConfig.DEBUG);
	}

	//初始化网络请求库
	private void initVolley(Context context,boolean debug) {
		Logger.i(TAG, "initVolley");
		VolleyLog.DEBUG = debug;
		NetworkConfig nci = NetworkConfig.getDefault();
		HttpManager.Settings.setNetworkConfig(nci);
		// Cache time is 10 * 60 * 1000 = 600000, ten minutes in milliseconds. The request timeout
		// is 5 * 1000 = 5000, five seconds.
		HttpManager.Settings.setCacheTime(10 * 60 * 1000);
		HttpManager.RequestSettings.setTimeout(5 * 1000);

		String userAgent = getUserAgent();
		Logger.i(TAG, "getUserAgent :" + userAgent);

		// The string cache size is 5 * 1024 * 1024 = 5242880 and the image cache size is 50 * 1024
		// * 1024 = 52428800.
		HttpManager.init(TAG, userAgent, context, "strCache",
				"imageCache", 5 * 1024 * 1024, 50 * 1024 * 1024);
		HttpManager.setDebug(false);
	}

	/**
	 * Builds model/id SERIAL, with spaces in model and id turned into underscores and the serial
	 * upper-cased. For example, model "TV Box", id "AB 12" and serial "x9k" give "TV_Box/AB_12
	 * X9K".
	 */
	private String getUserAgent() {
		StringBuffer buffer = new StringBuffer();
		
		String model = android.os.Build.MODEL.replace(" ", "_");
		String id = android.os.Build.ID.replace(" ", "_");
		String serial = android.os.Build.SERIAL;
		buffer.append(model);
		buffer.append("/");
		buffer.append(id);
		buffer.append(" ");
		buffer.append(serial.toUpperCase());
		return buffer.toString();
	}
	//支付
	public void pay(String out_trade_no,String subject,String total_fee,String body,String notify_url,String partnerId) {
		// Clears the direct-login flag for this path; loginLenovoId is the only place that sets it
		// to true.
		LenovoPaymentUtil.IS_DIRECT_LOGIN=false;
		boolean flag=true;
		StringBuffer stringBuffer=new StringBuffer();
		// Each null or whitespace-only field appends its label to the message. All six checks run
		// before the return, so the toast names every missing field at once, not only the first.
		if(out_trade_no==null||"".equals(out_trade_no.trim())){
			flag=false;
			stringBuffer.append("商品订单号 ");
		}
		if(subject==null||"".equals(subject.trim())){
			flag=false;
			stringBuffer.append("商品名称 ");
		}
		if(total_fee==null||"".equals(total_fee.trim())){
			flag=false;
			stringBuffer.append("交易金额 ");
		}
		if(body==null||"".equals(body.trim())){
			flag=false;
			stringBuffer.append("商品描述 ");
		}
		if(notify_url==null||"".equals(notify_url.trim())){
			flag = false;
			stringBuffer.append("支付状态异步通知 ");
		}
		if(partnerId==null||"".equals(partnerId.trim())){
			flag=false;
			stringBuffer.append("商户ID ");
		}
		if(!flag){
			Toast.makeText(mContext, stringBuffer+"不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Order data is held in static fields, so each accepted pay call overwrites the previous
		// order.
		Product.out_trade_no=out_trade_no;
		Product.subject=subject;
		Product.total_fee=total_fee;
		Product.body=body;
		Product.notify_url=notify_url;
		Product.partnerID=partnerId;
		

		// checkLoginStatus also stores the account id in userId as a side effect, which is why
		// buyer_id can be taken from it right here.
		if(checkLoginStatus()){
			Product.buyer_id=userId;
			Intent intent=new Intent(mContext, LenovoPayActivity.class);
			// NEW_TASK lets startActivity work from the stored context even when that context is
			// not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else{

			// Without a logged-in account the buyer id is cleared and the QR login screen opens
			// instead of the payment screen.
			Product.buyer_id="";
			Intent intent=new Intent(mContext, QrcodeLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		}

	}
	//实名认证
	public void identityAuthen(IdentityAuthenListener identityAuthenLin){
		// The listener is stored before the activity starts and is returned afterwards by
		// getIdentityAuthenListener.
		identityAuthenListener= identityAuthenLin;
		Intent intent=new Intent(mContext, RealNameAuthActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

	}

	//判断乐id登录状态
	public boolean isLenovoIdLogin(){
		// Uses the same test as checkLoginStatus: login state 2 and a non-empty account id. Here
		// userId is a local that shadows the field, so the cached buyer id is left untouched.
		int loginstate=StvLIDTool.getLoginState(mContext);
		String userId=StvLIDTool.getAccountId(mContext);
		Log.i(TAG, "isLenovoIdLogin---loginstate:"+loginstate+";;userId:"+userId);
		if(loginstate==2&&!TextUtils.isEmpty(userId)){
			return true;

		}else{
			return false;
		}

	}

	//登陆乐id
	public void loginLenovoId(){
		LenovoPaymentUtil.IS_DIRECT_LOGIN=true;
		Intent intent=new Intent(mContext, QrcodeLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}



	//获取乐id用户名
	public String getLenovoUserName(){
		return  StvLIDTool.getUserName(mContext);

	}

	//判断当前登录状态
	private boolean checkLoginStatus() {
		int loginstate=StvLIDTool.getLoginState(mContext);
		userId=StvLIDTool.getAccountId(mContext);
		Log.i(TAG, "loginstate:"+loginstate+";;userId:"+userId);
		if(loginstate==2&&!TextUtils.isEmpty(userId)){
			return true;

		}else{
			return false;
		}

	}
	//支付传给厂商的结果回调接口
	public interface PayCallBack{
		void onPaySuccess(String message);
		void onPayFail(int code,String message);
	}
	//实名认证结果回调接口
	public interface IdentityAuthenListener{
		void onSuccess();
		void onFaile(String message);
	}
	//注册支付的回调接口
	public  void registerPayCallBack(PayCallBack payCallBack2){
		payCallBack=payCallBack2;
	}
	//注销支付的回调接口
	public  void unRegisterPayCallBack(){
		payCallBack=null;
	}
	/**
	 * Returns null before registerPayCallBack has been called and after unRegisterPayCallBack.
	 */
	public PayCallBack getPayCallBack(){
		return payCallBack;
	}
	public IdentityAuthenListener getIdentityAuthenListener(){
		return identityAuthenListener;
	}

	

}
