/*
 * Shows the result of an English dictation round, using the same layout and tally logic as the
 * word version but with sentence tiles. onCreate reads the sentence list and the unwritten
 * positions from the Intent. populateSentences then builds one FontViewForFinishEngDictation per
 * sentence. Unwritten ones are shown in state 1 and cannot be selected. The rest are focusable
 * tiles in state 0 that switch to state 2 when clicked. Each click moves one count from the right
 * tally to the wrong tally through the shared wrongCount and rightCount fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.pojo.EnglishSententsBean;
import com.mj.tv.appstore.pojo.FontEntity;
import com.mj.tv.appstore.view.FontViewForFinishEngDictation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FinishEngDictationActivity extends BaseActivity {
    private FlexboxLayout contentLayout;
    private Button submitButton;
    private Button backButton;
    private List<EnglishSententsBean.ResultBean> sentenceList;
    /**
     * Indexes into sentenceList of sentences left unwritten; may be null if the extra is missing.
     */
    private ArrayList<Integer> missedIndexes;
    /**
     * Only raised by tile clicks, and never past the written-sentence count.
     */
    private int wrongCount = 0;
    /**
     * Initialised after the tiles are built, as list size minus unwritten count, and decreased per
     * click.
     */
    private int rightCount = 0;
    private TextView noWriteNumView, wrongNumView, rightNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the word dictation layout, so the same view ids are looked up below.
        setContentView(R.layout.activity_finish_dictation);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        contentLayout = findViewById(R.id.tv_content);
        noWriteNumView = findViewById(R.id.tv_no_write_num);
        wrongNumView = findViewById(R.id.tv_wrong_num);
        rightNumView = findViewById(R.id.tv_right_num);
        submitButton = findViewById(R.id.btn_submit);
        backButton = findViewById(R.id.btn_back);
        bindListeners();
        // Unchecked cast of the "data" extra. A missing extra yields null, which the null checks
        // in onCreate and populateSentences absorb.
        sentenceList = (List<EnglishSententsBean.ResultBean>) getIntent().getSerializableExtra("data");
        missedIndexes = getIntent().getIntegerArrayListExtra("index");
        populateSentences();
        wrongNumView.setText(wrongCount + "个");
        if (null != sentenceList && sentenceList.size() > 0) {
            // For instance, 8 sentences with 2 unwritten start the right tally at 6. An empty or
            // null list leaves it at 0 and the view untouched.
            rightCount = sentenceList.size() - (null == missedIndexes ? 0 : missedIndexes.size());
            rightNumView.setText(rightCount + "个");
        }
        // The unwritten tally is the raw entry count of the index list, duplicates included.
        noWriteNumView.setText((null == missedIndexes ? 0 : missedIndexes.size()) + "个");
        submitButton.requestFocus();
    }

    /**
     * 生成dictation list
     */
    private void populateSentences() {

        // Removes any earlier tiles so that rebuilding never doubles them.
        if (null != contentLayout) {
            contentLayout.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wider margins than the word screen, and every tile reuses this single params instance.
        layoutParams.setMargins(30, 20, 30, 25);
        if (sentenceList != null && sentenceList.size() > 0) {
            for (int i = 0; i < sentenceList.size(); i++) {
                // Acts as a marker, not an index: 0 once i is found among the missed positions,
                // otherwise -1. The scan restarts for every sentence.
                int index = -1;
                if (null != missedIndexes && missedIndexes.size() > 0) {
                    for (int missi : missedIndexes) {
                        if (missi == i) {
                            index = 0;
                            break;
                        }
                    }
                }
                // A found marker gives a plain, non-interactive tile in state 1.
                if (index != -1) {
                    FontViewForFinishEngDictation fontView = new FontViewForFinishEngDictation(FinishEngDictationActivity.this);
                    FontEntity font = new FontEntity(sentenceList.get(i).getWord(), 1);
                    fontView.setFont(font);
                    contentLayout.addView(fontView, layoutParams);
                } else {
                    final FontViewForFinishEngDictation fontView = new FontViewForFinishEngDictation(FinishEngDictationActivity.this);
                    FontEntity font = new FontEntity(sentenceList.get(i).getWord(), 0);
                    fontView.setFont(font);
                    // Written sentences become focusable and clickable so a remote can select
                    // them.
                    fontView.setFocusableInTouchMode(true);
                    fontView.setFocusable(true);
                    fontView.setClickable(true);
                    fontView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                // Focus shows the highlight drawable, and losing focus clears it
                                // with resource 0.
                                fontView.setBackgroundResource(R.drawable.icon_word_list_tian_focus);
                            } else {
                                fontView.setBackgroundResource(0);
                            }
                        }
                    });
                    // Captured for the click listener, which rebuilds the entity from the same
                    // list position.
                    final int position = i;
                    fontView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FontEntity font = new FontEntity(sentenceList.get(position).getWord(), 2);
                            fontView.setFont(font);
                            // Disabling the tile after the switch to state 2 means a second click
                            // cannot change the tallies again.
                            fontView.setClickable(false);
                            fontView.setFocusable(false);
                            fontView.setFocusableInTouchMode(false);
                            // Upper bound is sentences minus unwritten. For example, 8 and 2 allow
                            // at most 6 wrong.
                            if (wrongCount + 1 <= (null == sentenceList ? 0 : sentenceList.size()) - (null == missedIndexes ? 0 : missedIndexes.size())) {
                                wrongCount++;
                                wrongNumView.setText(wrongCount + "个");
                            }
                            // The right tally bottoms out at zero.
                            if (rightCount - 1 >= 0) {
                                rightCount--;
                                rightNumView.setText(rightCount + "个");
                            }
                            // Focus is returned to submit because the clicked tile has just lost
                            // focusability.
                            submitButton.requestFocus();
                        }
                    });
                    contentLayout.addView(fontView, layoutParams);
                }
            }
        }
    }


    /**
     * 绑定各控件监听事件
     */
    private void bindListeners() {
        // Both buttons simply finish the activity.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishEngDictationActivity.this.finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishEngDictationActivity.this.finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // When what is 200, the String in obj is written to the error log. Any other non-null obj
        // type would fail the cast.
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (msg.what == 200) {
                Log.e("aaaaaaaaa", data);
            }
        }
    };
}
