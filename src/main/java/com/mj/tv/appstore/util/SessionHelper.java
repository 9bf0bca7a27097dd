/*
 * Sends a blocking form POST to the server's auth path for this device, channel and apk type,
 * passing along any stored session id as a cookie. On a 200 answer it copies the JSESSIONID cookie
 * from the HTTP client's cookie store into SharedPreferencesManager together with the channel.
 * Each call builds a new DefaultHttpClient, so only cookies from this one exchange are read.
 */
package com.mj.tv.appstore.util;

import android.content.Context;
import android.text.TextUtils;

import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesManager;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Gets the device a new server session through the device auth (as TaskUtils does for a screen)
 * and stores it where the screens read it. Blocking: call it off the main thread.
 */
public class SessionHelper {

	private final Context context;

	public SessionHelper(Context context) {
		// Keeps the application context, so the helper holds no reference to the calling screen.
		this.context = context.getApplicationContext();
	}

	public void rebuildSession() {
		SharedPreferencesManager session = new SharedPreferencesManager(context);
		String channel = (String) SharedPreferencesUtils.getParam(context, ConfigUtils.CHANNEL_TYPE, "");
		String apkType = (String) SharedPreferencesUtils.getParam(context, ConfigUtils.APK_TYPE, "");
		DefaultHttpClient client = new DefaultHttpClient();
		// Unset channel or apk type read as empty strings, which leaves an empty path segment
		// between the slashes.
		HttpPost post = new HttpPost(Constans.DOAMON + "/auth/" + DeviceUtils.getDeviceId(context) + "/" + channel + "/" + apkType);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceName", DeviceUtils.getDeviceType(context).toLowerCase()));
		params.add(new BasicNameValuePair("deviceMessage", (String) SharedPreferencesUtils.getParam(context, "DEVICEMESSAGE", "")));
		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// With no stored session the request goes out without a cookie header.
			if (!TextUtils.isEmpty(session.getAuthority())) {
				post.setHeader("Cookie", "JSESSIONID =" + session.getAuthority());
			}
			// Any status other than 200 leaves the stored session as it was.
			if (client.execute(post).getStatusLine().getStatusCode() == 200) {
				for (Cookie cookie : client.getCookieStore().getCookies()) {
					if ("JSESSIONID".equals(cookie.getName())) {
						session.setAuthority(cookie.getValue(), channel);
					}
				}
			}
		} catch (Exception e) {
			// Network and encoding failures are only printed, so the caller cannot tell that no
			// new session was stored.
			e.printStackTrace();
		}
	}

	/** Same as rebuildSession. */
	public void refreshSession() {
		rebuildSession();
	}
}
