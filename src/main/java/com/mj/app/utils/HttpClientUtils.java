/*
 * Sends a form-encoded HTTP POST and returns the response body as a string. A new client is built
 * for each call with 5-second connect and read timeouts. The request runs on the calling thread,
 * and any network or encoding failure is thrown to the caller.
 */
package com.mj.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 *
 * @ClassName: HttpClientUtils
 * @Description: httpclient封装请求方法
 *
 */
public class HttpClientUtils {
	
	/**
	 * Both timeouts are in milliseconds.
	 */
	private static final int SO_TIMEOUT = 5000;
	private static final int REQUEST_TIMEOUT = 5000;
	
	/**
	 * 
	 * @Title: post  
	 * @Description: post
	 * @param url
	 * @param charset
	 * @param params
	 * @return String
	 * @throws Exception
	 */
	public static String post(String url,String charset,Map<String,String> params) throws Exception{
		String strResutl = null;
		
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(url);
		
		// With null or empty params, the request carries no body and no Cookie header.
		if(params != null && params.size()>0){
			List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
			String sessionId = null;
			for(Map.Entry<String, String> entry : params.entrySet()){
				// A parameter keyed "Cookie" is sent as a form field and is also copied into the
				// Cookie header below.
				if(TextUtils.equals("Cookie", entry.getKey()))
					sessionId = entry.getValue();
				
				nameValue.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nameValue, "UTF-8"));
			httpPost.setHeader("Cookie", "JSESSIONID =" + sessionId);
		}
		
		HttpResponse httpResponse = httpClient.execute(httpPost);
		System.out.println("http返回值："+ httpResponse.getStatusLine().getStatusCode());
		// Only status 200 yields a body; every other status, including other 2xx codes, returns
		// null, so callers must check for null.
		if(httpResponse.getStatusLine().getStatusCode() == 200){
			HttpEntity httpEntity = httpResponse.getEntity();
			strResutl = EntityUtils.toString(httpEntity);
			if(httpEntity != null)
				httpEntity.consumeContent();
		}
		
		return strResutl;
	}
	
}
