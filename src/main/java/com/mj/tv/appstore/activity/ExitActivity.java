/*
 * Asks whether to leave the app and returns the answer as the activity result: exit_exit_tv
 * returns RESULT_CANCELED and exit_start_tv returns RESULT_OK, and each closes the screen. The
 * caller decides what happens next. Focus turns a button's background white, so the selection is
 * visible on a remote.
 */
package com.mj.tv.appstore.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mj.tv.appstore.R;

public class ExitActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_exit);
	TextView titleTv = (TextView)findViewById(R.id.exit_title_tv);
	TextView exitTv = (TextView)findViewById(R.id.exit_exit_tv);
	TextView startTv = (TextView)findViewById(R.id.exit_start_tv);
	// The title reads exit_title, a space, the app name and a question mark.
	titleTv.setText(getString(R.string.exit_title)+" "+getString(R.string.app_name)+"?");
	exitTv.setOnFocusChangeListener(new tvOnfocus());
	startTv.setOnFocusChangeListener(new tvOnfocus());
	exitTv.setOnClickListener(new tvOnclick());
	startTv.setOnClickListener(new tvOnclick());
    }
    private class tvOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.exit_exit_tv) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
			if(v.getId()==R.id.exit_start_tv){
				//点击确定
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
		
	}
    private class tvOnfocus implements View.OnFocusChangeListener{

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    if(hasFocus){
		v.setBackgroundColor(Color.WHITE);
	    }else{
		v.setBackgroundColor(Color.TRANSPARENT);
	    }
	}
    }
}
