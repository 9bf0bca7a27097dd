/*
 * Shows a dictionary entry for the character passed in the "word" extra: a background thread
 * queries WordApi2 and posts the JSON to a main-thread Handler, which fills the labels and adds
 * explanation, English and pinyin rows. Clicking or focusing the character plays a stroke-order
 * GIF in its place, and when the GIF ends the character returns and focus moves to the explanation
 * tab. Focusing the explanation or English tab shows that tab's layout and hides the other one.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.WordBean;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.util.GifLoader;
import com.mj.tv.appstore.util.WordApi2;
import com.mj.tv.appstore.view.MyTextView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.List;

public class WordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private MyTextView wordView;
    private TextView radicalView;
    private TextView strokeCountView;
    private TextView structureView;
    private TextView wubiView;
    private TextView strokeOrderView;

    private LinearLayout pinyinLayout;
    private LinearLayout explainLayout;
    private TextView english;
    private TextView explain;
    private LinearLayout englishLayout;
    private ImageView strokeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        bindViews();
        // The query runs off the main thread, and its result is posted as message 200.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WordApi2.queryWord(getIntent().getStringExtra("word"));
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();

        // The two tab listeners together make sure only one of the explanation and English layouts
        // is visible at a time.
        explain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    explainLayout.setVisibility(View.VISIBLE);
                    englishLayout.setVisibility(View.GONE);
                }
            }
        });
        english.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    explainLayout.setVisibility(View.GONE);
                    englishLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    showWordDetails(result);
                    break;
                default:
                    break;
            }
        }
    };


    private void showWordDetails(String result) {
        try {
            // An empty result leaves every view as the layout defines it.
            if (!TextUtils.isEmpty(result)) {
                WordBean wordBean = JsonParser.fromJson(result, WordBean.class);
                if (wordBean != null) {
                    // Any exception while filling the views, such as a missing result object, is
                    // caught below and leaves the rest of the screen unfilled.
                    WordBean.ResultBean resultBean = wordBean.getResult();
                    wordView.setText(resultBean.getName());

                    // Clicking and focusing the character both start the stroke animation.
                    wordView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playStrokeAnimation();
                        }
                    });
                    wordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                playStrokeAnimation();
                                // The focused character gets the stroke background; losing focus
                                // restores the grid background.
                                wordView.setBackgroundResource(R.drawable.shape_bishun);
                            } else {
                                wordView.setBackgroundResource(R.drawable.word_tian_format);
                            }
                        }
                    });
                    wubiView.setText("五笔：" + resultBean.getWubi());
                    strokeOrderView.setText("笔顺：" + resultBean.getBishun());
                    radicalView.setText("部首：" + resultBean.getBushou());
                    structureView.setText("结构：" + resultBean.getJiegou());
                    strokeCountView.setText("笔画：" + resultBean.getBihua());
                    // Each explanation adds two rows: a bracketed pinyin label and its content.
                    List<WordBean.ResultBean.ExplainBean> explanations = resultBean.getExplain();
                    if (explanations != null) {
                        for (WordBean.ResultBean.ExplainBean explanation : explanations) {
                            TextView shiyiLabel = new TextView(this);
                            shiyiLabel.setText("[" + explanation.getPinyin() + "]");
                            shiyiLabel.setTextColor(Color.WHITE);
                            // The "TV" device type selects larger text sizes (w_20 for the label,
                            // w_18 for the content) than other devices (w_15 and w_13).
                            String mType = DeviceUtils.getDeviceType(this);
                            if ("TV".equals(mType)) {
                                int textSize = (int) getResources().getDimension(R.dimen.w_20);
                                shiyiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            } else {
                                int textSize = (int) getResources().getDimension(R.dimen.w_15);
                                shiyiLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            }

                            TextView shiyiTv = new TextView(this);
                            // Only the first newline is dropped and the rest become line breaks,
                            // so "\na\nb" is shown as "a", then "b" on the next line.
                            shiyiTv.setText(Html.fromHtml(explanation.getContent()
                                    .replaceFirst("\n", "")
                                    .replaceAll("\n", "<br>")));
                            shiyiTv.setTextColor(Color.WHITE);
                            if ("TV".equals(DeviceUtils.getDeviceType(this))) {
                                int textSize = (int) getResources().getDimension(R.dimen.w_18);
                                shiyiTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            } else {
                                int textSize = (int) getResources().getDimension(R.dimen.w_13);
                                shiyiTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            }
                            explainLayout.addView(shiyiLabel);
                            explainLayout.addView(shiyiTv);
                        }
                    }

                    List<String> englishes = resultBean.getEnglish();
                    if (englishes != null) {
                        for (String engs : englishes) {
                            TextView engTv = new TextView(this);
                            // English lines have every newline removed, so each entry shows on a
                            // single row.
                            engTv.setText(engs.replaceAll("\n", ""));
                            engTv.setTextColor(Color.WHITE);
                            String mType = DeviceUtils.getDeviceType(this);
                            if ("TV".equals(mType)) {
                                int textSize = (int) getResources().getDimension(R.dimen.w_18);
                                engTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            } else {
                                int textSize = (int) getResources().getDimension(R.dimen.w_13);
                                engTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            }
                            englishLayout.addView(engTv);
                        }
                    }

                    String pinyins = resultBean.getPinyin();
                    // Without pinyin the method returns here, after the explanation and English
                    // rows have already been added.
                    if (pinyins == null) return;
                    // Comma-separated readings: "a,b" adds two label/icon pairs to pinyinLayout.
                    String[] pinyinArray = pinyins.split(",");
                    for (int i = 0; i < pinyinArray.length; i++) {
                        final MyTextView pinyinLabel = new MyTextView(this);
                        pinyinLabel.validateText(this, "tnr");
                        pinyinLabel.setText("[" + pinyinArray[i] + "]");
                        pinyinLabel.setTextColor(Color.WHITE);
                        int textSize = (int) getResources().getDimension(R.dimen.w_18);
                        pinyinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        pinyinLabel.setBackgroundResource(R.drawable.pinyin);
                        pinyinLabel.setGravity(Gravity.CENTER);

                        ImageView playPinyin = new ImageView(this);
                        // The icon size and margins are raw pixels, not dimension resources.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(45, 45);
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.leftMargin = 5;
                        layoutParams.rightMargin = 3;
                        playPinyin.setLayoutParams(layoutParams);
                        // Each icon gets id 0x10086 + i and tag 100 + i, so the second icon has id
                        // 0x10087 and tag 101.
                        playPinyin.setId(0x10086 + i);
                        playPinyin.setTag(100 + i);
                        playPinyin.setClickable(true);
                        playPinyin.setFocusable(true);
                        playPinyin.setFocusableInTouchMode(true);
                        playPinyin.setVisibility(View.GONE);
                        playPinyin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        playPinyin.setBackgroundResource(R.drawable.word_play_selector);
                        pinyinLayout.addView(pinyinLabel);
                        pinyinLayout.addView(playPinyin);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playStrokeAnimation() {
        // The GIF view replaces the character until the callback restores it.
        strokeImage.setVisibility(View.VISIBLE);
        wordView.setVisibility(View.GONE);
        try {
            // The GIF address is built from the "yey_yy.server" system property (or a default
            // base), the word-image path and the UTF-8-encoded word plus ".gif".
            GifLoader.loadGif(this, System.getProperty("yey_yy.server", "http://img.cdn.example") + "/upload/pics/word/bishun_gif/" + URLEncoder.encode(getIntent().getStringExtra("word"), "utf-8") + ".gif", strokeImage, 1, new GifLoader.GifCallback() {
                @Override
                public void onFinished() {
                    strokeImage.setVisibility(View.GONE);
                    wordView.setVisibility(View.VISIBLE);
                    wordView.setBackgroundResource(R.drawable.word_tian_format);
                    explain.requestFocus();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        wordView = (MyTextView) findViewById(R.id.tv_word);
        radicalView = (TextView) findViewById(R.id.tv_bushou);
        strokeCountView = (TextView) findViewById(R.id.tv_bihua);
        structureView = (TextView) findViewById(R.id.tv_jiegou);
        wubiView = (TextView) findViewById(R.id.tv_wubi);
        strokeOrderView = (TextView) findViewById(R.id.tv_bishun);

        pinyinLayout = (LinearLayout) findViewById(R.id.lin_pinyin);
        explainLayout = (LinearLayout) findViewById(R.id.lin_shiyi);
        english = (TextView) findViewById(R.id.tv_eng);
        explain = (TextView) findViewById(R.id.iv_cal_shiyi);
        englishLayout = (LinearLayout) findViewById(R.id.lin_eng);
        // Gives the explanation tab the first focus; its focus listener is attached only later in
        // onCreate.
        explain.requestFocus();
        strokeImage = (ImageView) findViewById(R.id.iv_bishun);
    }


    @Override
    public void onClick(View v) {
        // Only the back image has this activity registered as its click listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
