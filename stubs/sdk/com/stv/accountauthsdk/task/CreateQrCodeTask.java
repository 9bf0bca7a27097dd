/*
 * Stand-in for the Letv account-auth SDK's QR-code request: the Letv account service is not
 * rebuilt, so no code is created (success false).
 */
package com.stv.accountauthsdk.task;

import android.content.Context;
import android.os.AsyncTask;

public class CreateQrCodeTask extends AsyncTask<Void, Void, Boolean> {

	public interface Callback {
		void onResult(boolean success, String qrkey, String qrimageUrl);
	}

	private final Callback callback;

	public CreateQrCodeTask(Context context, String appid, String appsecret, Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return false;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		callback.onResult(success, null, null);
	}
}
