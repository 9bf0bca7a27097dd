/*
 * Stand-in for the Dangbei payment SDK's checkout screen (not served by any registry; the Dangbei
 * billing service is not rebuilt): it takes nothing and closes at once as "not paid".
 */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

	/** Answers like the SDK does, RESULT_OK with "back" in the extras; "back" is never 1 (paid). */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("back", 0);
		setResult(RESULT_OK, data);
		finish();
	}
}
