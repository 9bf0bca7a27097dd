/*
 * Sets the activity_activity_page layout and registers with AppManager through a soft reference.
 * It then logs two fixed error-level lines; it has no input, no result and no other behaviour.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.util.Log;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;

import java.lang.ref.SoftReference;

public class Majia3Activity extends BaseActivity {
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_page);
        AppManager.getInstance().register(new SoftReference(this));
        Log.e("aaaaaaaaaaa","fdfdffdf");
        Log.e("aaaaaaaaaaa","aaaaaaa4545aaaa");
    }
}
