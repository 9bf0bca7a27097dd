/*
 * Shows a write-result screen whose four FontViewForFinish tiles come from literal FontEntity
 * values, not from Intent data. The tiles are placed in a MyFlowLayout with shared margins. Back
 * closes the screen, and submit has a listener with no action.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.pojo.FontEntity;
import com.mj.tv.appstore.view.MyFlowLayout;
import com.mj.tv.appstore.view.FontViewForFinish;

import java.lang.ref.SoftReference;

public class FinishWriteActivity extends BaseActivity {
    private MyFlowLayout flowLayout;
    private Button submitButton;
    private Button backButton;
    private EditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_write);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        flowLayout = findViewById(R.id.tv_content);
        contentEditText = findViewById(R.id.edt_content);
        submitButton = findViewById(R.id.btn_submit);
        backButton = findViewById(R.id.btn_back);

        bindListeners();
        // The second FontEntity argument selects the tile state (0, 1 or 2), as in the dictation
        // result screens.
        FontEntity fontEntity1 = new FontEntity("好", 0);
        FontEntity fontEntity2 = new FontEntity("好像", 1);
        FontEntity fontEntity3 = new FontEntity("好像像", 2);
        // One params object with 20/10 pixel margins is reused for all four tiles.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 10, 20, 10);
        if (null != flowLayout)
            flowLayout.removeAllViews();
        // Tiles are added in order using entities 3, 3, 2 and 3.
        FontViewForFinish fontView = new FontViewForFinish(FinishWriteActivity.this);
        fontView.setFont(fontEntity3);
        flowLayout.addView(fontView, layoutParams);

        FontViewForFinish fontView2 = new FontViewForFinish(FinishWriteActivity.this);
        fontView2.setFont(fontEntity3);
        flowLayout.addView(fontView2, layoutParams);

        FontViewForFinish fontView3 = new FontViewForFinish(FinishWriteActivity.this);
        fontView3.setFont(fontEntity2);
        flowLayout.addView(fontView3, layoutParams);

        FontViewForFinish fontView4 = new FontViewForFinish(FinishWriteActivity.this);
        fontView4.setFont(fontEntity3);
        flowLayout.addView(fontView4, layoutParams);
    }

    /**
     * 绑定各控件监听事件
     */
    private void bindListeners() {
        // Clicking submit does nothing, so the screen stays open.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this activity.
                FinishWriteActivity.this.finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // On the main thread, a message with what 200 logs its String obj at error level.
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (msg.what == 200) {
                Log.e("aaaaaaaaa", data);
            }
        }
    };
}
