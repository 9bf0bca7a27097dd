/*
 * Stores a session id and a channel type in one private SharedPreferences file and reads them
 * back. setAuthority writes both values together, and the two getters return whatever the last
 * write left.
 */
package com.mj.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @ClassName: SharedPreferencesManager
 * @Description: 管理SharedPreferences
 */
public class SharedPreferencesManager {

	private static final String SANJIDI_APP_STORE_PREFERENCES_NAME = "3JIDI_APP_STORE";
	private static final String SESSION_ID = "SESSION_ID";
	private static final String CHANNEL_TYPE = "CHANNEL_TYPE";
	private SharedPreferences preferences;

	public SharedPreferencesManager(Context context) {
		preferences = context.getSharedPreferences(SANJIDI_APP_STORE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 
	 * @Title: setAuthority  
	 * @Description: 设置应用权限
	 * @param sessionId
	 * @param channelType
	 * @return void
	 */
	public void setAuthority(String sessionId, String channelType) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(SESSION_ID, sessionId);
		edit.putString(CHANNEL_TYPE, channelType);
		// commit() writes to disk on the calling thread before it returns, so a read right after
		// sees both values.
		edit.commit();
	}

	/**
	 * 
	 * @Title: getAuthority  
	 * @Description: 获取应用权限
	 * @return String
	 */
	public String getAuthority() {
		// Returns null before any setAuthority call, while getChannelType returns an empty string
		// in that case.
		return preferences.getString(SESSION_ID, null);
	}

	public String getChannelType() {
		return preferences.getString(CHANNEL_TYPE, "");
	}
}
