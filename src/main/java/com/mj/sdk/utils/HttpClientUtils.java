/*
 * Sends a form-encoded POST and returns the response body as text when the server answers 200, or
 * null for any other status. Connect and socket timeouts are both five seconds. A Cookie entry in
 * the parameters also supplies the session id sent in the Cookie header.
 */
package com.mj.sdk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils {

	/**
	 * In milliseconds, 5 * 1000 = 5000 is the connect timeout; SO_TIMEOUT is the same 5000 while
	 * waiting for data.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	
	private static final int SO_TIMEOUT = 5 * 1000;

	/**
	 * Each call builds a new client, so no connection or cookie state carries over between calls;
	 * failures from execute, timeouts included, reach the caller as exceptions.
	 */
	public static String post(String url, String charset,Map<String, String> params) throws Exception {
		String strResutl = null;
		HttpParams PhttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(PhttpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(PhttpParams, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(PhttpParams);
		HttpPost httpPost = new HttpPost(url);
		// Null or empty params send the POST with no body and no Cookie header.
		if (params != null && params.size() > 0) {
			List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
			String sessionId = null;
			for (Entry<String, String> en : params.entrySet()) {
				// The Cookie value is kept as the session id but is still sent as an ordinary form
				// field as well; with no Cookie entry, sessionId stays null and the header reads
				// JSESSIONID =null.
				if(TextUtils.equals("Cookie", en.getKey())){
					sessionId = en.getValue();
				}
				nameValue.add(new BasicNameValuePair(en.getKey(), en.getValue()));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nameValue, "UTF-8"));
			httpPost.setHeader("Cookie", "JSESSIONID ="+sessionId);
		}
		HttpResponse httpResponse = client.execute(httpPost);
		// Only 200 yields a body; any other status, 204 or 302 included, returns strResutl still
		// null.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
		HttpEntity entity = httpResponse.getEntity();
		strResutl = EntityUtils.toString(entity);
		if (entity != null) {
			entity.consumeContent();
		}
		} else {
			// 链接服务器发生异常！请稍后重试。
			System.out.println("http返回值："+ httpResponse.getStatusLine().getStatusCode());
			if(params!=null){
				// 不把会话ID写进日志
				Map<String, String> loggedParams = new HashMap<String, String>(params);
				loggedParams.remove("Cookie");
				System.out.println("url:"+url+"\n params:"+loggedParams.toString());
			}
		}
		return strResutl;
	}
}
