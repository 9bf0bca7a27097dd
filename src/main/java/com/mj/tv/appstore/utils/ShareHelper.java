package com.mj.tv.appstore.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Shares a web page through the system's share sheet: its title, description and link as text.
 * The sheet takes no thumbnail or target scene (chat, moments), so those go nowhere.
 */
public class ShareHelper {

	private final Context context;

	/**
	 * Instances come only from create.
	 */
	private ShareHelper(Context context) {
		this.context = context;
	}

	public static ShareHelper create(Context context) {
		return new ShareHelper(context);
	}

	public void share(String url, String title, Bitmap thumb, String description, int scene) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the description, a newline, then the link.
		send.putExtra(Intent.EXTRA_TEXT, description + "\n" + url);
		context.startActivity(Intent.createChooser(send, title));
	}
}
