/* Stand-in for the Letv account-auth SDK's scan check: nobody scans, so the check never succeeds. */
package com.stv.accountauthsdk.task;

import android.content.Context;
import android.os.AsyncTask;

public class CheckQrCodeTask extends AsyncTask<Void, Void, Boolean> {

	public interface Callback {
		void onResult(boolean success, String authCode);
	}

	private final Callback callback;

	public CheckQrCodeTask(Context context, String qrKey, String appid, String appsecret, Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return false;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		callback.onResult(success, null);
	}
}
