/*
 * Shows a dictionary entry for the term passed in the "word" extra: its characters as a horizontal
 * list, its pinyin, basic and detailed explanations, and tappable synonym and antonym tags.
 * onCreate runs WordApi2.queryWord on a worker thread and posts the JSON string to handler with
 * code 200, which passes it to showTerm on the main thread to fill the views. Tapping a tag
 * replaces the character list with that tag's characters and runs the same lookup, so every result
 * goes through showTerm. Choosing a character in the list opens a dialog that replays its stroke
 * GIF until it is dismissed. Focusing the side icons scrolls the page to offsets measured after
 * each result is bound.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.WordCharAdapter;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.util.GifLoader;
import com.mj.tv.appstore.util.WordApi2;
import com.mj.tv.appstore.pojo.TermsBean;
import com.mj.tv.appstore.view.MyTextView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCharSelectListener so charAdapter can call onCharSelected when a character in
 * ryTerms is chosen.
 */
public class TermsActivity extends BaseActivity implements WordCharAdapter.OnCharSelectListener {
    private MyTextView tvPinyin;
    private RecyclerView ryTerms;
    private TextView tvBase;//基本释义
    private ImageView ivBase;
    private TextView tvDetail;//详细释义
    private ImageView ivDetail;
    private ImageView ivNear;//近义词
    private TextView tvNearBack;//近义词
    private AlertDialog gifDialog;
    /**
     * Set to true before the stroke GIF starts loading and set back to false on any dismissal of
     * gifDialog; loadStrokeGif reads it after each load.
     */
    private boolean gifDialogShowing;
    private FlexboxLayout linNear;//近义词
    private FlexboxLayout linBack;//反义词
    private WordCharAdapter charAdapter;
    private String word = "";
    /**
     * One single-character string per character of the current term. This same list instance is
     * given to charAdapter, and the tag click handler clears and refills it in place rather than
     * replacing it.
     */
    private List<String> wordList = new ArrayList<>();
    private LinearLayout linBanseBase;
    private LinearLayout linDetail;
    private LinearLayout linSmallNear;
    /**
     * Measured heights of tvBase, tvNearBack and tvDetail, set after each bound result has been
     * laid out. They stay 0 until the first result arrives, so the focus scrolls go to the top
     * before then.
     */
    private int baseHeight = 0;
    private int nearHeight = 0;
    private int detailHeight = 0;
    private ScrollView scrollTerm;
    private boolean isAutoScroll = true;

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may update views; worker threads send code 200 with the lookup JSON.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // obj is cast before the switch, so every message sent here must carry a String or
            // null.
            String jsonStr = (String) msg.obj;
            switch (what) {
                case 200:
                    showTerm(jsonStr);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        // Registers this activity with AppManager, wrapped in a SoftReference.
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        // The intent must carry a non-null "word" extra, because initViews walks its characters.
        word = getIntent().getStringExtra("word");
        initViews();
        // The lookup runs off the main thread. sendToTarget delivers the result to handler even
        // when it is null or empty, and showTerm returns early for those.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WordApi2.queryWord(word);
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initViews() {
        // Splits the term into single characters, e.g. "高兴" becomes ["高", "兴"], one cell each in
        // ryTerms.
        for (int i = 0; i < word.length(); i++) {
            wordList.add(String.valueOf(word.charAt(i)));
        }
        ryTerms = (RecyclerView) findViewById(R.id.ry_terms);
        linNear = (FlexboxLayout) findViewById(R.id.lin_near);
        linBack = (FlexboxLayout) findViewById(R.id.lin_back);
        // The adapter gets this activity both as context and as its OnCharSelectListener.
        charAdapter = new WordCharAdapter(this, wordList, this);
        ryTerms.setAdapter(charAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryTerms.setLayoutManager(linearLayoutManager);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvPinyin = (MyTextView) findViewById(R.id.tv_pinyin);
        linBanseBase = (LinearLayout) findViewById(R.id.lin_base_explanation);
        tvBase = (TextView) findViewById(R.id.tv_base);
        linDetail = (LinearLayout) findViewById(R.id.lin_detail_explanation);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        linSmallNear = (LinearLayout) findViewById(R.id.lin_near_back_explanation);
        ivBase = (ImageView) findViewById(R.id.iv_base);
        ivDetail = (ImageView) findViewById(R.id.iv_detail);
        ivNear = (ImageView) findViewById(R.id.iv_near);
        tvNearBack = (TextView) findViewById(R.id.tv_near_back);
        scrollTerm = (ScrollView) findViewById(R.id.scrollview_term);
        // Each icon scrolls the page to its section when it gains focus. Base goes to 0, near goes
        // to baseHeight, and detail goes to baseHeight + nearHeight, which implies the layout
        // order base, near/antonym, detail.
        ivBase.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    isAutoScroll = false;
                    scrollTerm.smoothScrollTo(0, 0);
                }
            }
        });
        ivDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    isAutoScroll = false;
                    // Example: with baseHeight 300 and nearHeight 120, focusing the detail icon
                    // scrolls to y = 420.
                    scrollTerm.smoothScrollTo(0, baseHeight + nearHeight);
                }
            }
        });
        ivNear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    isAutoScroll = false;
                    scrollTerm.smoothScrollTo(0, baseHeight);
                }
            }
        });
        ivNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click repeats the scroll that focus already does, so pressing the icon after
                // scrolling away returns to the synonym section.
                scrollTerm.smoothScrollTo(0, baseHeight);
            }
        });
        linBanseBase.setVisibility(View.VISIBLE);
        // Requesting focus here fires the ivBase listener above, so the page starts scrolled to
        // the top.
        ivBase.requestFocus();
        scrollTerm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // The scroll view itself gaining focus switches isAutoScroll back on; the icon
                    // listeners turn it off.
                    isAutoScroll = true;
                }
            }
        });
    }

    private void showTerm(String jsonStr) {
        try {
            // An empty response returns before the height posts below, so the heights keep the
            // values from the previous result.
            if (TextUtils.isEmpty(jsonStr)) return;
            TermsBean bean = JsonParser.fromJson(jsonStr, TermsBean.class);
            if (bean != null) {
                TermsBean.ResultBean resultBean = bean.getResult();
                if (resultBean != null) {
                    // Pinyin goes through Html.fromHtml, so any markup in it is rendered rather
                    // than shown as text.
                    tvPinyin.setText(Html.fromHtml(resultBean.getPinyin()));
                    // The heading is painted yellow, and two em spaces indent the body. Paragraph
                    // tags are flattened to line breaks: "<p>A</p><p>B</p>" becomes "A<br>B<br>".
                    // A missing basic content becomes "", so only the heading shows.
                    tvBase.setText(Html.fromHtml("<font color=\"#ffff00\">基本释义：</font><br>&emsp;&emsp;" + (TextUtils.isEmpty(resultBean.getBasiccontent())
                            ? "" : resultBean.getBasiccontent()).replace("<p>", "").replace("</p>", "<br>")));
                    // comefrom and content default to "" so an empty field leaves its slot blank
                    // in the detail text.
                    String comefrom = TextUtils.isEmpty(resultBean.getComefrom()) ? "" : resultBean.getComefrom();
                    String content = TextUtils.isEmpty(resultBean.getContent()) ? "" : resultBean.getContent();
                    tvDetail.setText(Html.fromHtml("<font color=\"#ffff00\">详细释义：</font><br>&emsp;&emsp;" + content
                            + "例子：" + resultBean.getExample()
                            + "英文：" + resultBean.getEnglish()
                            + "<br>出自：" + comefrom));
                    tvNearBack.setText(Html.fromHtml("<font color=\"#ffff00\">近反义词：</font>"));
                    // clear both tag groups once, so adding antonyms keeps the synonyms
                    linBack.removeAllViews();
                    linNear.removeAllViews();
                    // jin fills the synonym group (mode 0) and fan fills the antonym group (mode
                    // 1).
                    addWordTags(resultBean.getJin(), 0);
                    addWordTags(resultBean.getFan(), 1);
                }
            }
            // post runs after the next layout pass, so getMeasuredHeight reflects the new text.
            // These posts also run when the bean or result is null, re-measuring the old content.
            tvBase.post(new Runnable() {
                @Override
                public void run() {
                    baseHeight = tvBase.getMeasuredHeight();
                }
            });
            tvNearBack.post(new Runnable() {
                @Override
                public void run() {
                    nearHeight = tvNearBack.getMeasuredHeight();
                }
            });
            tvDetail.post(new Runnable() {
                @Override
                public void run() {
                    detailHeight = tvDetail.getMeasuredHeight();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //添加标签
    @SuppressLint("SetTextI18n")
    private void addWordTags(String str, int mode) {
        // An empty or null list adds no tags, leaving the group cleared by showTerm.
        if (TextUtils.isEmpty(str)) return;
        // Tags are separated by single spaces, e.g. "开心 愉快" yields two tags.
        final String[] split = str.split(" ");
        if (split != null) {
            for (String word : split) {
                final TextView textView = new TextView(this);
                textView.setText(word);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setClickable(true);
                // Focusable and focusable-in-touch-mode so the tag can be reached and clicked with
                // key navigation as well as touch.
                textView.setFocusable(true);
                textView.setTextSize(26);
                textView.setPadding(15, 5, 15, 5);
                textView.setFocusableInTouchMode(true);
                textView.setBackgroundResource(R.drawable.btn_selector);
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.setMargins(5, 5, 5, 5);
                textView.setLayoutParams(params);
                // Clicking a tag makes it the current term: its characters replace wordList, and
                // the same lookup as onCreate runs for its text.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wordList != null) wordList.clear();
                        for (int i = 0; i < textView.getText().toString().length(); i++) {
                            wordList.add(String.valueOf(textView.getText().toString().charAt(i)));
                        }
                        // The adapter is notified after the list is refilled, so ryTerms shows the
                        // new characters before the lookup returns.
                        charAdapter.notifyDataSetChanged();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String resultJson = WordApi2.queryWord(textView.getText().toString());
                                // The result arrives under code 200, so showTerm rebuilds every
                                // section and both tag groups, including the one holding this tag.
                                handler.obtainMessage(200, resultJson).sendToTarget();
                            }
                        }).start();
                    }
                });
                // Mode 0 adds the tag to the synonym group and mode 1 to the antonym group. Any
                // other value builds the view but adds it nowhere.
                if (mode == 0) linNear.addView(textView);
                else if (mode == 1) linBack.addView(textView);
            }
        }
    }

    /**
     * Loads the stroke GIF for one character. The word is URL-encoded as UTF-8, so "好" becomes
     * "%E5%A5%BD.gif". The load restarts on every onLoadEnd while gifDialogShowing is true, which
     * makes the animation repeat until the dialog is dismissed and the flag is cleared.
     */
    private void loadStrokeGif(final String word, final ImageView ivWord) {
        try {
            // The "yey_yy.server" system property overrides the default host. The character is
            // percent-encoded as UTF-8 before ".gif" is appended.
            String url = System.getProperty("yey_yy.server", "http://img.media.example") + "/upload/pics/word/bishun_gif/" + URLEncoder.encode(word, "utf-8") + ".gif";
            GifLoader.loadGif(this, url, ivWord, 1, new GifLoader.GifCallback() {
                @Override
                public void onLoadEnd() {
                    if (gifDialogShowing) loadStrokeGif(word, ivWord);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCharSelected(String str) {
        if (TextUtils.isEmpty(str)) return;
        // The flag is set before the first load starts, so the first onLoadEnd already sees it
        // true and restarts the animation.
        gifDialogShowing = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogContentView = View.inflate(this, R.layout.dialog_load_gif, null);
        // Loading starts into the inflated view's ImageView before the dialog exists; that view
        // becomes the dialog content below.
        loadStrokeGif(str, (ImageView) dialogContentView.findViewById(R.id.iv_word));
        Button btnBack = (Button) dialogContentView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener also sets gifDialogShowing back to false.
                if (gifDialog != null && gifDialog.isShowing()) {
                    gifDialogShowing = false;
                    gifDialog.dismiss();
                }
            }
        });
        gifDialog = builder.create();
        // Any dismissal, whether by the button, the back key or a touch outside, clears the flag
        // and stops the GIF restarting.
        gifDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gifDialogShowing = false;
            }
        });
        // The window is sized and given content after show(). setContentView replaces the
        // builder's empty content with the inflated layout.
        gifDialog.show();
        Window window = gifDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes 80% of screen height and 50% of width, e.g. a 1920x1080 screen gives
        // 864 px high and 960 px wide.
        params.height = (int) (DeviceUtils.getScreenHeight(this) * 0.8);
        params.width = (int) (DeviceUtils.getScreenWidth(this) * 0.5);
        window.setAttributes(params);
        // A transparent background leaves only the inflated layout visible inside the sized
        // window.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setContentView(dialogContentView);
    }
}
