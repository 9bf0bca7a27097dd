/*
 * Sends one form-encoded HTTP POST with 5-second connect and read timeouts and returns the
 * response body as text. It returns null when the status is not 200. Each map entry becomes a form
 * field, and an entry keyed Cookie is also copied into a Cookie request header. Connection
 * failures and timeouts propagate to the caller as exceptions.
 */
package com.mj.payment.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils {

	/** 请求超时时间（毫秒） **/
	private static final int REQUEST_TIMEOUT = 5 * 1000;

	/** 读取数据超时时间（毫秒） **/
	private static final int SO_TIMEOUT = 5 * 1000;

	/**
	 * Post方式请求服务器(http协议)
	 *
	 * @param url
	 *            请求地址
	 * @param charset
	 *            编码
	 * @return resutl 请求返回结果
	 * @throws Exception
	 */
	public static String post(String url, String charset,
			Map<String, String> params) throws Exception {
		String strResutl = null;
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置请求超时
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		// 设置读取数据超时
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(url);
		// With a null or empty map the request carries neither a body nor a Cookie header.
		if(params != null && params.size() > 0) {
			List <NameValuePair> nvps = new ArrayList <NameValuePair>();
			String JSESSIONID = null;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Map keys are unique, so at most one value is captured here, and the same entry
				// is still added as an ordinary form field on the next line.
				if(TextUtils.equals("Cookie", entry.getKey())){
					JSESSIONID = entry.getValue();
				}
				nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			// The form body is encoded as UTF-8.
			HttpEntity  entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
			httpPost.setEntity(entity);
			// If the map has no Cookie entry, JSESSIONID stays null, and string concatenation
			// writes the text null after the prefix.
			httpPost.setHeader("Cookie", "JSESSIONID =" + JSESSIONID);
		}
		HttpResponse httpResponse = httpClient.execute(httpPost);
		System.out.println("返回值：" + httpResponse.getStatusLine().getStatusCode());
		// Any status other than 200 skips reading the body, so the method returns the initial
		// null.
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity entity = httpResponse.getEntity();
			strResutl = EntityUtils.toString(entity);
			if(entity != null)
				entity.consumeContent();
		}
		
		return strResutl;
	}

}
