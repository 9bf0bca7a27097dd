/*
 * Sends the payment client's requests to the server whose base URL is PAY_DOAMON. Each static
 * method builds a path from its arguments, optionally fills a map of form values and calls
 * HttpClientUtils.post. It returns the response text, or null when an exception is caught or a
 * required argument is empty. Arguments go into the path as they are, so a null argument becomes
 * the segment "null". Several methods pass a JSESSIONID under the key "Cookie", and the class
 * keeps no state beyond the base URL.
 */
package com.mj.payment.manager.payment;

import android.text.TextUtils;
import android.util.Log;

import com.mj.payment.utils.HttpClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付返回状态等提交的接口
 */
public class PaymengManager {
	// The system property yey_yy.server (scheme://host:port) points the app at another server.
	public static final String PAY_DOAMON = System.getProperty("yey_yy.server", "http://203.0.113.10:8080") + "/ott/";

	public static String findProduct(String apkType, String channelType) {
		String result = null;
		try {
			result = HttpClientUtils.post(PaymengManager.PAY_DOAMON + "/product/" + apkType + "/" + channelType,
					"UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Places an order: product id, apkType and channelType form the path, so "12", "a" and "b"
	 * append "/user/order/insert/12/a/b". The values orderFrom, entityId and privilege travel as
	 * form values.
	 */
	public static String insertorder(String productid, String apkType,
			String channelType, String orderFrom, String entityId,
			String privilege,String JSESSIONID) {
		String result = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderFrom", orderFrom);
			params.put("entityId", entityId);
			params.put("privilege", privilege);
			params.put("Cookie", JSESSIONID);
			result = HttpClientUtils
					.post(PaymengManager.PAY_DOAMON + "/user/order/insert/" + productid + "/" + apkType + "/"
							+ channelType, "UTF-8", params);
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	public static String doMyPay(String orderid, String apkType, String packageName) {
		String result = null;
		// A null or empty orderid or apkType skips the request and returns null; packageName is
		// not checked.
		if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(apkType)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderid", orderid);
			params.put("apkType", apkType);
			String url = PAY_DOAMON + "/direct/create/domy/" + orderid
					+ "/" + apkType + "/" + packageName;
			try {
				result = HttpClientUtils.post(url, "UTF-8", params);
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
				// String.valueOf turns a null exception message into "null" before logging.
				Log.i("TAG --> doMyPay:", String.valueOf(e.getMessage()));
			}
		}
		return result;
	}

	public static String wxPay(String orderid, String apkType) {
		String result = null;
		if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(apkType)) {
			try {
				result = HttpClientUtils.post(PAY_DOAMON + "/direct/wxpay/"
						+ orderid + "/" + apkType, "UTF-8", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Unlike doMyPay, wxPay and createOneQR there is no emptiness check, so any orderid is posted.
	 */
	public static String checkOrderState(String orderid, String JSESSIONID) {
		String result = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("Cookie", JSESSIONID);
		try {
			result = HttpClientUtils.post(PaymengManager.PAY_DOAMON
					+ "/user/order/checkOrderState/" + orderid, "UTF-8", params);
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}
	public static String yunOsPayOrderQuery(String ordercode, String apkType){
		String result = null;
		try {
			result = HttpClientUtils.post(PAY_DOAMON + "/payment/notify/pay/yunOs/order/query/" + ordercode + "/" + apkType, "UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * The path is fixed; all four values plus the session go as form values, and "utf-8" is
	 * accepted because Java charset names are case-insensitive.
	 */
	public static String editLogs(String ID, String channelType, String apkType, String orderstate, String JSESSIONID) {
		String result = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ID", ID);
			params.put("channelType", channelType);
			params.put("apkType", apkType);
			params.put("orderstate", orderstate);
			params.put("Cookie", JSESSIONID);
			result = HttpClientUtils.post(PaymengManager.PAY_DOAMON
					+ "/logs/editLogs", "utf-8", params);
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		}
		return result;		
	}
	public static String createOneQR(String orderid, String apkType, String channelType, String JSESSIONID) {
		String result = null;
		// All three path values must be non-empty; JSESSIONID is not checked.
		if(!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(apkType) && !TextUtils.isEmpty(channelType)){
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Cookie", JSESSIONID);
				result = HttpClientUtils.post(PAY_DOAMON + "/oneQRPay/createOneQR/" + orderid + "/" + apkType + "/" + channelType,
						"utf-8", params);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;		
	}

}
