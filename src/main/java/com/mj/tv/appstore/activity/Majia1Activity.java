/*
 * Shows a one-button screen. Pressing the button returns result code 5321 to the caller, with
 * "apk_type" set to a fixed value, and closes. The activity also registers itself with AppManager
 * through a soft reference.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;

import java.lang.ref.SoftReference;

public class Majia1Activity extends BaseActivity {

    private Button btn;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majia);
        AppManager.getInstance().register(new SoftReference(this));
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("apk_type","xx_tb_rjb");
                // The caller only sees this if it launched with startActivityForResult and checks
                // for code 5321.
                setResult(5321,intent);
                finish();

            }
        });
    }
}
