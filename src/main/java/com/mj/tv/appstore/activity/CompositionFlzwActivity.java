/*
 * Displays a composition from intent extras in the shared activity_composition layout, with the
 * same behaviour as the plain composition screen. After registering with AppManager through a soft
 * reference, it fills in title, author and HTML body. The title size depends on title length and
 * on whether DeviceUtils reports a TV. Play is hidden when voice is empty, share is always hidden,
 * and back finishes the activity.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;

import java.lang.ref.SoftReference;

public class CompositionFlzwActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView authorView;
    private Button playButton;
    private Button shareButton;
    private Button backButton;
    private TextView contentView;

    /**
     * A null or empty value from the extras leads onCreate to hide the play button.
     */
    private String voice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        getIntent().getStringExtra("id");
        getIntent().getStringExtra("content");
        String formatContent = getIntent().getStringExtra("format_content");
        String author = getIntent().getStringExtra("author");
        String title = getIntent().getStringExtra("title");
        voice = getIntent().getStringExtra("voice");
        titleView = (TextView) findViewById(R.id.tv_title);
        authorView = (TextView) findViewById(R.id.tv_author);
        playButton = (Button) findViewById(R.id.btn_play);
        shareButton = (Button) findViewById(R.id.btn_share);
        backButton = (Button) findViewById(R.id.btn_back);
        contentView = (TextView) findViewById(R.id.tv_content);
        // Concatenating with "" shows a missing title as the literal text "null".
        titleView.setText("" + title);

        // Above 8 characters the title shrinks, and on TV it drops one more step. For example, a
        // 12-character title on a phone uses w_18, and a 6-character title on a TV uses w_18 as
        // well. The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX.
        if (title != null && title.length() > 8) {
            if (!DeviceUtils.getDeviceType(this).contains("TV")) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_18));
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_16));
            }
        } else {
            if (!DeviceUtils.getDeviceType(this).contains("TV")) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_20));
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_18));
            }
        }

        authorView.setText("作者：" + author);
        // HTML tags in the formatted body become styled text rather than visible markup.
        contentView.setText(Html.fromHtml(formatContent));
        if (TextUtils.isEmpty(voice)) {
            playButton.setVisibility(View.GONE);
        }
        shareButton.setVisibility(View.GONE);

        // Back closes the screen through a dedicated listener instead of the activity-level
        // onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


}
