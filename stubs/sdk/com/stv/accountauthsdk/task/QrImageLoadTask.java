/* Stand-in for the Letv account-auth SDK's QR image download: no image can be had, so it answers none. */
package com.stv.accountauthsdk.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

public class QrImageLoadTask extends AsyncTask<Void, Void, Drawable> {

	public interface Callback {
		void onResult(String key, Drawable qrdrable);
	}

	private final String key;
	private final Callback callback;

	public QrImageLoadTask(Context context, String key, String url, Callback callback) {
		this.key = key;
		this.callback = callback;
	}

	@Override
	protected Drawable doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Drawable drawable) {
		callback.onResult(key, drawable);
	}
}
