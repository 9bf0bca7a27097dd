/*
 * Sends two form-encoded POST requests built around a mobile number: the first asks the server for
 * a check code, and the second submits the number, password, code and device details. Each
 * response comes back through an HttpTask callback and is parsed with fastjson into a CheckCode or
 * a LoginData object, which is kept in a field. That object is then handed to the one listener set
 * through setDataResultListener, tagged with a type constant. Failures of either request go to the
 * same listener's failed method. The instance is a lazily created singleton, so all callers share
 * one listener.
 */
package com.lenovo.stv.payment.datamanager;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baseproject.network.HttpCallbacks;
import com.baseproject.network.HttpIntent;
import com.baseproject.network.HttpTask;
import com.lenovo.stv.payment.models.CheckCode;
import com.lenovo.stv.payment.models.LoginData;

import java.util.HashMap;
import java.util.Map;

public class RegisterManager {
	private static final String TAG = RegisterManager.class.getSimpleName();
	private static RegisterManager instance = null;
	private LoginData registerAndLoginData;
	private CheckCode checkCodeData;

	DataResultInterface mDataResultListener;

	
	/**
	 * Type codes passed as the first argument of showData so the listener knows what the Object
	 * is: a CheckCode for TYPE_CHECK_CODE and a LoginData for TYPE_REGISTER_AND_LOGIN_DATA.
	 */
	public static final int TYPE_CHECK_CODE=0x00;
	public static final int TYPE_REGISTER_AND_LOGIN_DATA=0x01;
	

	/**
	 * The null check outside the lock skips synchronizing once the instance exists, and syncInit
	 * checks again inside the lock, so two first calls that race still create a single instance.
	 */
	public static RegisterManager getInstance() {
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	private  static synchronized void syncInit() {
		if (instance == null) {
			instance = new RegisterManager();
		}
	}

	public void executeCheckCode(String url, String mobile, Context context) {
		Map<String,String> headers=new HashMap<String,String>();
		headers.put("Content-Type","application/x-www-form-urlencoded");
		Map<String,String> parameters=new HashMap<String,String>();
		parameters.put("mobile", mobile);
		HttpTask<String,String> mHttpApi=new HttpTask<String,String>();
		HttpIntent i = new HttpIntent(url);
		i.putExtra("method", "POST");
		i.setParams(parameters);
		i.setHeaders(headers);

		mHttpApi.execute(i, new HttpCallbacks.Callback() {
			@Override
			public void onSuccess(HttpTask response) {
				Log.v(TAG, "onsuccess register data" + response.getDataString());
				// The parsed result replaces the previous check code. The listener is called
				// without a null check, so setDataResultListener must have run before the response
				// arrives.
				checkCodeData = JSON.parseObject(response.getDataString(),CheckCode.class);
				
					mDataResultListener.showData(TYPE_CHECK_CODE,checkCodeData);
					
				
			}

			@Override
			public void onFailed(String failReason, int reasonCode,
					String reasonMessage) {
				Log.i(TAG, "onfailed register");
				mDataResultListener.failed(failReason, reasonCode, reasonMessage);
			}

		});
	}
	public void executeRegisterAndLogin(String url, String mobile, String password,String checkCode,int source,final Context context) {
		Log.i(TAG,"checkCode received");
		final int sources=source;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");

		Map<String, String> parameters = new HashMap<String, String>();
		// Identifies the caller as stv:<package>:<source>. For example, package com.example.tv
		// with source 3 gives stv:com.example.tv:3.
		parameters.put("source", "stv:"+ context.getPackageName() + ":" + sources);
		parameters.put("mobile", mobile);
		parameters.put("password", password);
		parameters.put("code", checkCode);
		// Device serial, model and OS release come from android.os.Build and travel in the same
		// form body as the credentials.
		parameters.put("deviceid", Build.SERIAL);
		parameters.put("devicemodel", Build.MODEL);
		parameters.put("osversion", Build.VERSION.RELEASE);


		
		HttpTask<String,String> mHttpApi = new HttpTask<String,String>();
		HttpIntent i = new HttpIntent(url);
		i.putExtra("method", "POST");
		i.setParams(parameters);
		i.setHeaders(headers);

		mHttpApi.execute(i, new HttpCallbacks.Callback() {
			@Override
			public void onSuccess(HttpTask response) {
				Log.v(TAG, "onsuccess register and login data" + response.getDataString());
				registerAndLoginData = JSON.parseObject(response.getDataString(),LoginData.class);
				mDataResultListener.showData(TYPE_REGISTER_AND_LOGIN_DATA,registerAndLoginData);
				

			}

			@Override
			public void onFailed(String failReason, int reasonCode,
					String reasonMessage) {
				Log.i(TAG, "onfailed register"+" failreason:"+failReason +";;; reasonCode:"+reasonCode+";;;reasonMessage:"+reasonMessage);
				mDataResultListener.failed(failReason, reasonCode, reasonMessage);
			}

		});

	}

   
	public  void setDataResultListener(DataResultInterface dataResultListener){
		mDataResultListener=dataResultListener;
		
	}
	/**
	 * Receives the results of both requests. Only one receiver is held at a time, so setting a new
	 * one redirects the results of any request still pending.
	 */
	public interface DataResultInterface{
		void showData(int type,Object object);
		void noData();
		void failed(String failReason, int reasonCode,
				String reasonMessage);
	
	}

}
