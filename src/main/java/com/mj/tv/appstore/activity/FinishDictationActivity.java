/*
 * Shows the outcome of a dictation round as a grid of word tiles with three tallies: not written,
 * wrong and right. The word list and the positions of unwritten words arrive as Intent extras;
 * populateWords turns each word into a FontViewForFinishDictation tile, and onCreate then fills
 * the tallies. Tiles for unwritten words are fixed in state 1. Every other tile starts in state 0
 * and can be clicked once to switch to state 2, which moves one count from the right tally to the
 * wrong tally. The counters are fields shared between onCreate and the tile click listeners.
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
import com.mj.tv.appstore.pojo.FontEntity;
import com.mj.tv.appstore.pojo.MeWordBean;
import com.mj.tv.appstore.view.FontViewForFinishDictation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FinishDictationActivity extends BaseActivity {
    private FlexboxLayout contentLayout;
    private Button submitButton;
    private Button backButton;
    private List<MeWordBean.ResultBean> wordList;
    /**
     * Positions in wordList of words that were not written; null when the "index" extra is absent.
     */
    private ArrayList<Integer> missedIndexes;
    /**
     * Starts at 0 and only grows through tile clicks, capped at the number of written words.
     */
    private int wrongCount = 0;
    /**
     * Set in onCreate to the list size minus the unwritten count, then lowered by one per clicked
     * tile.
     */
    private int rightCount = 0;
    private TextView noWriteNumView, wrongNumView, rightNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_dictation);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        contentLayout = findViewById(R.id.tv_content);
        noWriteNumView = findViewById(R.id.tv_no_write_num);
        wrongNumView = findViewById(R.id.tv_wrong_num);
        rightNumView = findViewById(R.id.tv_right_num);
        submitButton = findViewById(R.id.btn_submit);
        backButton = findViewById(R.id.btn_back);
        bindListeners();
        // getSerializableExtra gives null when "data" is absent, and every later use of wordList
        // checks for null or empty first.
        wordList = (List<MeWordBean.ResultBean>) getIntent().getSerializableExtra("data");
        missedIndexes = getIntent().getIntegerArrayListExtra("index");
        populateWords();
        wrongNumView.setText(wrongCount + "个");
        if (null != wordList && wordList.size() > 0) {
            // For example, 10 words with 3 unwritten give 7 right. With a null or empty list,
            // rightCount stays 0 and the right tally keeps its layout text.
            rightCount = wordList.size() - (null == missedIndexes ? 0 : missedIndexes.size());
            rightNumView.setText(rightCount + "个");
        }
        // Counts list entries, so a duplicated index is counted twice here, while it marks only
        // one tile.
        noWriteNumView.setText((null == missedIndexes ? 0 : missedIndexes.size()) + "个");
        // Initial D-pad focus goes to submit rather than to the first clickable tile.
        submitButton.requestFocus();
    }

    /**
     * 生成dictation list
     */
    private void populateWords() {

        // Clearing first keeps a repeated call from appending a second set of tiles.
        if (null != contentLayout) {
            contentLayout.removeAllViews();
        }
        // One params object with fixed pixel margins is shared by every tile added below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 10, 20, 10);
        if (wordList != null && wordList.size() > 0) {
            for (int i = 0; i < wordList.size(); i++) {
                // Used only as a flag: -1 means position i is not in missedIndexes, 0 means it is.
                // The inner scan makes the loop cost words × missed indexes.
                int index = -1;
                if (null != missedIndexes && missedIndexes.size() > 0) {
                    for (int missi : missedIndexes) {
                        if (missi == i) {
                            index = 0;
                            break;
                        }
                    }
                }
                if (index != -1) {
                    FontViewForFinishDictation fontView = new FontViewForFinishDictation(FinishDictationActivity.this);
                    FontEntity font = new FontEntity(wordList.get(i).getWord(), 1);
                    fontView.setFont(font);
                    contentLayout.addView(fontView, layoutParams);
                } else {
                    final FontViewForFinishDictation fontView = new FontViewForFinishDictation(FinishDictationActivity.this);
                    FontEntity font = new FontEntity(wordList.get(i).getWord(), 0);
                    fontView.setFont(font);
                    // Only tiles for written words get focus and click, so D-pad navigation skips
                    // the fixed state-1 tiles.
                    fontView.setFocusableInTouchMode(true);
                    fontView.setFocusable(true);
                    fontView.setClickable(true);
                    fontView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                fontView.setBackgroundResource(R.drawable.icon_word_list_tian_focus);
                            } else {
                                // Resource id 0 removes the background, undoing the focus
                                // highlight.
                                fontView.setBackgroundResource(0);
                            }
                        }
                    });
                    // The anonymous listener needs a final copy of the loop index to look the word
                    // up again on click.
                    final int position = i;
                    fontView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FontEntity font = new FontEntity(wordList.get(position).getWord(), 2);
                            fontView.setFont(font);
                            // Turning off click and focus lets each tile be counted as wrong at
                            // most once.
                            fontView.setClickable(false);
                            fontView.setFocusable(false);
                            fontView.setFocusableInTouchMode(false);
                            // Caps wrong at the written count. With 10 words and 3 unwritten,
                            // wrongCount stops at 7 even if more clicks arrive.
                            if (wrongCount + 1 <= (null == wordList ? 0 : wordList.size()) - (null == missedIndexes ? 0 : missedIndexes.size())) {
                                wrongCount++;
                                wrongNumView.setText(wrongCount + "个");
                            }
                            // Keeps the right tally from going below zero.
                            if (rightCount - 1 >= 0) {
                                rightCount--;
                                rightNumView.setText(rightCount + "个");
                            }
                            // The clicked tile can no longer hold focus, so focus is moved back to
                            // submit to keep the D-pad usable.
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
        // Submit and back both just close the screen, so neither sends a result back.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishDictationActivity.this.finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishDictationActivity.this.finish();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Runs on the thread that created the handler, which here is the main thread. When what is
        // 200, the string in obj is logged at error level. obj must be a String or null, or the
        // cast fails.
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (msg.what == 200) {
                Log.e("aaaaaaaaa", data);
            }
        }
    };
}
