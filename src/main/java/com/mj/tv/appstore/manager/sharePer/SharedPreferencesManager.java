/*
 * Saves a session id and a channel type in one private preferences file and reads them back.
 * setAuthority writes both keys in one edit, so the two values are always stored as a pair. clear
 * wipes the file, after which both getters fall back to their defaults.
 */
package com.mj.tv.appstore.manager.sharePer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description xml存储工具方法
 */
public class SharedPreferencesManager {
	private final static String SANJIDI_APP_STORE_PREFERENCES_NAME = "3JIDI_APP_STORE";
	private final static String SESSION_ID = "SESSION_ID";
	private final static String CHANNEL_TYPE = "CHANNEL_TYPE";
	
	private SharedPreferences preferences;

	public SharedPreferencesManager(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app; each instance opens the same
		// named file, so all instances see the same values.
		this.preferences = context.getSharedPreferences(
				SANJIDI_APP_STORE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * ------------------------------------------------------------------------
	 * ||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-
	 * ||||||||||||||||||||||||||||||||| 存取 login sessionID ,||||||||||||||||||||||
	 * ||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-||-*-
	 * ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	 * ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
	 * ------------------------------------------------------------------------
	 */
    /**
     * 存储
     * @param authority
     * @param channelType
     */
	public void setAuthority(String authority,String channelType) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SESSION_ID, authority);
		editor.putString(CHANNEL_TYPE, channelType);
		// commit writes to disk before returning, so a getter called right after setAuthority sees
		// the new values.
		editor.commit();
	}
    /**
     * 获取sessionID
     * @return
     */
	public String getAuthority() {
		// Returns null until setAuthority has stored a session id, and again after clear.
		return preferences.getString(SESSION_ID, null);
	}
    /**
     * 获取channel_type
     * @return
     */
	public String getChannelType() {
		// Defaults to an empty string, not null, unlike getAuthority, so callers can compare the
		// result without a null check.
		return preferences.getString(CHANNEL_TYPE, "");
	}

	/** Forgets the session and the channel type. */
	public void clear() {
		// Clears every key in this preferences file, not only the two written by setAuthority, and
		// commits before returning.
		preferences.edit().clear().commit();
	}
}
