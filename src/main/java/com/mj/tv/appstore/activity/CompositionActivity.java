/*
 * Shows one composition supplied through intent extras: title, author, an HTML-formatted body and
 * an optional voice value. It registers itself with AppManager through a soft reference and sizes
 * the title by its length and by whether DeviceUtils reports a TV device. It hides the play button
 * when voice is empty, always hides share, and closes when back is pressed.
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

public class CompositionActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView authorView;
    private Button playButton;
    private Button shareButton;
    private Button backButton;
    private TextView contentView;

    /**
     * When the extra is null or empty, the play button is hidden in onCreate.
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
        // String concatenation renders a missing title as the text "null".
        titleView.setText("" + title);

        // Titles longer than 8 characters get a smaller size, and TV devices get one step smaller
        // again. For example, a 10-character title on a TV uses w_16, and a 5-character title
        // elsewhere uses w_20. getDimension returns pixels, so COMPLEX_UNIT_PX applies them
        // without further scaling.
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
        // Parses the body as HTML so its markup is rendered as styled text.
        contentView.setText(Html.fromHtml(formatContent));
        if (TextUtils.isEmpty(voice)) {
            playButton.setVisibility(View.GONE);
        }
        shareButton.setVisibility(View.GONE);

        // Back uses its own listener and closes the screen.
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
