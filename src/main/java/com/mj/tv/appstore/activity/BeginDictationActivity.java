/*
 * Runs a dictation session over a word list passed in the intent under "data", optionally shuffled
 * when the "suiji" extra is true. Each word is shown one at a time, hidden behind a show-text
 * panel, while a DictationPlayer plays each word's voice path. The previous and next buttons and
 * the player's onIndexChanged callback all move currentIndex, then call updateProgressImage and
 * showCurrentWord. A Chronometer counts session time and pauses and resumes with the stop button's
 * state. Pressing next on the last word passes the words and the revealed indexes to
 * FinishDictationActivity. Tapping the shown word opens a dialog that loads its stroke-order GIF.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.WordAdapter;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.util.GifLoader;
import com.mj.tv.appstore.pojo.FontBean;
import com.mj.tv.appstore.pojo.MeWordBean;
import com.mj.tv.appstore.view.DictationPlayer;
import com.mj.tv.appstore.view.FontViewForBeginDictation;
import com.mj.tv.appstore.view.MyTextView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class BeginDictationActivity extends BaseActivity implements OnClickListener, FontViewForBeginDictation.OnFontClickListener, DictationPlayer.PlayerCallback {

    private RecyclerView wordRecycler;

    private WordAdapter wordAdapter;

    private Button showTextButton;

    private Button previousButton;

    private Button nextButton;

    private Button stopButton;

    /**
     * True while the stroke GIF dialog is showing; loadStrokeGif keeps retrying a failed load only
     * while this is set.
     */
    private boolean dialogOpen;

    private MyTextView processText;

    private ImageView processImage;

    private FlexboxLayout wordFlexLayout;

    private FlexboxLayout imageFlexLayout;

    private List<MeWordBean.ResultBean> words;

    private LinearLayout showTextLayout;

    /**
     * Position of the shown word in words. It is shared by the button handlers and the player
     * callback, and the player is kept in step through setIndex.
     */
    private int currentIndex = 0;

    /**
     * Position in wordChars of the character whose stroke GIF showCharImages loads; reset to 0
     * there.
     */
    private int index;

    private char[] wordChars;

    /**
     * Stop button state: 1 while running, 2 while paused, 3 after setRetryState. Both the click
     * handler and the focus listener branch on it.
     */
    private int state = 1;

    private Chronometer timer;

    /**
     * elapsedRealtime at the moment of pausing. It is used to shift the chronometer base by the
     * paused span on resume, so paused time is not counted.
     */
    private long stopTime = 0;

    // 音轨写字停留时间
    private ImageButton intervalButton;

    // 停留时间
    private TextView intervalText;

    // 朗读次数
    private ImageView readOnceButton;

    // 朗读次数
    private MyTextView readNumText;

    /**
     * Indexes at which the user pressed the show-text button. The same index can be added more
     * than once, so it is deduplicated before being sent to the finish screen.
     */
    private ArrayList<Integer> hiddenIndexes = new ArrayList<>();

    /**
     * Set once the last word is current. It switches the next button to the finish icons and makes
     * the next click open the finish screen.
     */
    private boolean isFinish = false;

    /**
     * Click counter for the interval button; its value mod 3 picks the interval. It starts at 1,
     * so clicks go 2 to 8 s, 3 to 10 s, 4 to 5 s, and then repeat.
     */
    private int intervalStep = 1;

    /**
     * Click counter for the read-count button; its value mod 3 picks the count. It starts at 1, so
     * clicks go 2 to 3 reads, 3 to 5, 4 to 1.
     */
    private int readStep = 1;

    private DictationPlayer player;

    /**
     * One voice path per word, in the same order as words.
     */
    private List<String> voicePaths;

    private boolean shuffled;

    private AlertDialog gifDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_dictation);
        AppManager.getInstance().register(new SoftReference<>(this));
        initViews();
        // Unchecked cast of the serialized extra; the list is used in place, so shuffling reorders
        // the list the finish screen later receives.
        words = (List<MeWordBean.ResultBean>) getIntent().getSerializableExtra("data");
        shuffled = getIntent().getBooleanExtra("suiji", false);
        // The shuffle runs before showCurrentWord and initPlayer, so the first word shown and the
        // voice path order both follow the shuffled order.
        if (shuffled) {
            Collections.shuffle(words);
        }
        if (words != null && words.size() > 0) {
            showCurrentWord();
        }

        showTextButton.setFocusable(true);
        showTextButton.setFocusableInTouchMode(true);
        readOnceButton.setFocusableInTouchMode(true);
        readOnceButton.setFocusable(true);
        intervalButton.setFocusable(true);
        intervalButton.setFocusableInTouchMode(true);
        previousButton.setFocusableInTouchMode(true);
        previousButton.setFocusable(true);
        stopButton.setFocusable(true);
        stopButton.setFocusableInTouchMode(true);
        nextButton.setFocusableInTouchMode(true);
        nextButton.setFocusable(true);
        // Runs last, once words is read and shuffled, so voicePaths is built from the final order.
        initPlayer();
    }

    /**
     * The player is only created when there are words, so every player call is guarded against
     * null. Every word adds its voice path, so voice indexes match word indexes.
     */
    private void initPlayer() {
        if (words != null && words.size() > 0) {
            voicePaths = new ArrayList<>();
            for (MeWordBean.ResultBean word : words) {
                String voicePath = word.getVoice_path();
                voicePaths.add(voicePath);
            }
            player = new DictationPlayer();
            player.setPlayerCallback(BeginDictationActivity.this);
            player.setVoicePaths(voicePaths);
        }
    }

    /**
     * Rebuilds the word area for currentIndex. It clears both flex layouts, adds a
     * FontViewForBeginDictation for the current bean with this activity as its click listener, and
     * sets the 1-based progress text. For example, index 2 of 10 words shows "3/10".
     */
    private void showCurrentWord() {
        if (words != null && words.size() > currentIndex) {
            if (wordFlexLayout != null) {
                wordFlexLayout.removeAllViews();
            }
            if (imageFlexLayout != null) {
                imageFlexLayout.removeAllViews();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 10, 20, 10);
            MeWordBean.ResultBean wordBean = words.get(currentIndex);
            if (wordBean != null) {
                // Expects word_match to be a non-null string of parts separated by single spaces.
                List<String> wordMatch = Arrays.asList(wordBean.getWord_match().split(" "));
                FontBean fontBean = new FontBean(wordBean.getWord(), wordMatch);
                FontViewForBeginDictation fontView = new FontViewForBeginDictation(BeginDictationActivity.this);
                fontView.setFont(fontBean);
                fontView.setOnFontClickListener(this);
                wordFlexLayout.addView(fontView, layoutParams);
            }

            processText.setText((currentIndex + 1) + "/" + words.size());
        }
    }

    /**
     * Loads the stroke GIF of the first character in wordChars into the first child of
     * imageFlexLayout. An empty or null wordChars does nothing.
     */
    private void showCharImages() {
        if (wordChars != null && wordChars.length != 0) {
            index = 0;
            ImageView firstImage = (ImageView) imageFlexLayout.getFlexItemAt(index);
            loadStrokeGif(String.valueOf(wordChars[index]), firstImage);
        }
    }

    /**
     * Builds the GIF URL from the "yey_yy.server" system property, or the default host, plus a
     * fixed path, the word URL-encoded as UTF-8 and ".gif". A non-ASCII character therefore
     * becomes its percent-encoded UTF-8 bytes.
     */
    private void loadStrokeGif(String word, final ImageView iv) {
        try {
            GifLoader.load(this, System.getProperty("yey_yy.server", "http://img.tvstore.example") + "/upload/pics/word/bishun_gif/" +
                            URLEncoder.encode(word, "utf-8") + ".gif", iv, 1,
                    new GifLoader.GifCallback() {
                        @Override
                        public void onLoadFailed() {
                            // keep retrying while the dialog is open
                            if (dialogOpen) {
                                // Retries the same word into the same view with no delay or limit.
                                // Retries stop as soon as the dialog's back button or dismiss
                                // listener clears dialogOpen.
                                loadStrokeGif(word, iv);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up and wires every view, sets focus-driven backgrounds for D-pad navigation, and
     * starts the session clock. It must run before any handler touches these fields.
     */
    private void initViews() {
        wordRecycler = (RecyclerView) findViewById(R.id.ry_word);
        wordAdapter = new WordAdapter(BeginDictationActivity.this);
        wordRecycler.setAdapter(wordAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wordRecycler.setLayoutManager(manager);

        wordFlexLayout = (FlexboxLayout) findViewById(R.id.flex_word);
        showTextButton = (Button) findViewById(R.id.btn_show_text);
        showTextLayout = (LinearLayout) findViewById(R.id.lin_show_text);
        showTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                wordFlexLayout.setVisibility(View.VISIBLE);
                showTextLayout.setVisibility(View.GONE);
                // Records this word as revealed, for the finish screen, and then moves focus on to
                // the read-count button.
                hiddenIndexes.add(currentIndex);
                readOnceButton.requestFocus();
            }
        });

        previousButton = (Button) findViewById(R.id.btn_previous);
        nextButton = (Button) findViewById(R.id.btn_next);
        stopButton = (Button) findViewById(R.id.btn_stop);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        timer = (Chronometer) findViewById(R.id.crm_time);
        // The base is set to now, so the chronometer counts up from zero; the format "%s" shows
        // only the elapsed time.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.setFormat("%s");
        timer.start();
        processText = (MyTextView) findViewById(R.id.tv_process);
        processImage = (ImageView) findViewById(R.id.iv_process);

        imageFlexLayout = (FlexboxLayout) findViewById(R.id.flex_img);

        showTextButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showTextButton.setBackgroundResource(R.drawable.icon_begin_dictation_show_text_focus);
                } else {
                    showTextButton.setBackgroundResource(R.drawable.icon_show_text);
                }
            }
        });

        intervalButton = (ImageButton) findViewById(R.id.iv_interval);
        intervalButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    intervalButton.setBackgroundResource(R.drawable.icon_time_interval_focus);
                } else {
                    intervalButton.setBackgroundResource(R.drawable.icon_time_interval);
                }
            }
        });
        intervalText = (TextView) findViewById(R.id.mv_interval);

        intervalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player may be null when no words were passed, so only the label changes in
                // that case.
                intervalStep += 1;
                if ((intervalStep % 3) == 0) {
                    intervalText.setText("10");
                    if (player != null) {
                        player.setIntervalMs(10 * 1000);
                    }
                } else if ((intervalStep % 3) == 1) {
                    intervalText.setText("5");
                    if (player != null) {
                        player.setIntervalMs(5 * 1000);
                    }
                } else if ((intervalStep % 3) == 2) {
                    intervalText.setText("8");
                    if (player != null) {
                        player.setIntervalMs(8 * 1000);
                    }
                }
            }
        });
        // Initial focus goes to the show-text button, so remote navigation starts there.
        showTextButton.requestFocus();
        readOnceButton = (ImageView) findViewById(R.id.iv_read_once);
        readNumText = (MyTextView) findViewById(R.id.mv_read_num);
        readOnceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same mod-3 cycling as the interval button, applied to how many times each word
                // is read.
                readStep += 1;
                if ((readStep % 3) == 0) {
                    readNumText.setText("5");
                    if (player != null) {
                        player.setReadNum(5);
                    }
                } else if ((readStep % 3) == 1) {
                    readNumText.setText("1");
                    if (player != null) {
                        player.setReadNum(1);
                    }
                } else if ((readStep % 3) == 2) {
                    readNumText.setText("3");
                    if (player != null) {
                        player.setReadNum(3);
                    }
                }
            }
        });

        // Focused and unfocused icons are chosen by state: 1 shows stop, 2 shows start, 3 shows
        // retry.
        stopButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    if (state == 1) {
                        stopButton.setBackgroundResource(R.drawable.icon_stop_focus);
                    } else if (state == 2) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_start_focus);
                    } else if (state == 3) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_retry_focus);
                    }
                } else {
                    if (state == 1) {
                        stopButton.setBackgroundResource(R.drawable.icon_stop_no_focus);
                    } else if (state == 2) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_start_no_focus);
                    } else if (state == 3) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_retry_no_focus);
                    }
                }
            }
        });

        // The two flags give four icons: finish or next, each in a focused and an unfocused form.
        nextButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus && isFinish) {
                    nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_focus);
                } else if (focus && !isFinish) {
                    nextButton.setBackgroundResource(R.drawable.icon_next_foucs);
                } else if (!focus && isFinish) {
                    nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_no_focus);
                } else if (!focus && !isFinish) {
                    nextButton.setBackgroundResource(R.drawable.icon_next_no_focus);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (words == null || words.size() < 0) {
            return;
        }
        if (view.getId() == R.id.btn_previous) {
            // Leaving the last word clears isFinish further down, so the next button goes back to
            // its plain icon here.
            if (currentIndex == words.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.icon_next_no_focus);
            }
            // Clamps at the first word, so pressing previous on index 0 stays on 0.
            if (currentIndex - 1 < 0) {
                currentIndex = 0;
            } else {
                currentIndex -= 1;
            }
            // If paused, the clock resumes by moving its base forward by the paused span. For
            // example, paused at 100 s and pressing previous at 130 s adds 30 s to the base, so
            // the display continues from its paused value.
            if (state == 2) {
                timer.setBase(timer.getBase() + SystemClock.elapsedRealtime() - stopTime);
                timer.start();
            }
            isFinish = false;
            state = 1;
            stopButton.setBackgroundResource(R.drawable.icon_stop_no_focus);
            if (player != null) {
                player.setIndex(currentIndex);
            }
            updateProgressImage();
            showCurrentWord();
            // A newly shown word starts hidden again, with the show-text panel visible.
            wordFlexLayout.setVisibility(View.GONE);
            showTextLayout.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.btn_stop) {
            // Running to paused: stops the clock, records the pause time and pauses playback.
            if (state == 1) {
                timer.stop();
                state = 2;
                stopTime = SystemClock.elapsedRealtime();
                stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_start_focus);
                if (player != null) {
                    player.pause();
                }
            } else if (state == 2) {
                // Without a recorded pause time, the clock restarts from zero instead of shifting
                // its base.
                if (stopTime != 0) {
                    timer.setBase(timer.getBase() + SystemClock.elapsedRealtime() - stopTime);
                } else {
                    timer.setBase(SystemClock.elapsedRealtime());
                }
                state = 1;
                timer.start();
                stopButton.setBackgroundResource(R.drawable.icon_stop_focus);
                if (player != null) {
                    player.resume();
                }
            } else if (state == 3) {
                stopButton.setBackgroundResource(R.drawable.icon_stop_focus);
                if (player != null) {
                    player.play(voicePaths);
                }
                state = 1;
                isFinish = false;
                nextButton.setBackgroundResource(R.drawable.icon_next_no_focus);
            }
        } else if (view.getId() == R.id.btn_next) {
            // Finishing needs isFinish set and the last word current, so the first click that
            // lands on the last word only shows it, and the following click finishes.
            if (isFinish && words != null && currentIndex == words.size() - 1) {
                Intent intent = new Intent(BeginDictationActivity.this, FinishDictationActivity.class);
                intent.putExtra("data", (Serializable) words);
                // Must run before the put, because dedupe replaces hiddenIndexes with a new list.
                dedupeHiddenIndexes();
                intent.putIntegerArrayListExtra("index", hiddenIndexes);
                startActivity(intent);
                finish();
                return;
            }
            // Clamps at the last word, so next never moves past words.size() - 1.
            if (currentIndex + 1 == words.size()) {
                currentIndex = words.size() - 1;
            } else {
                currentIndex += 1;
            }
            if (player != null) {
                player.setIndex(currentIndex);
            }
            updateProgressImage();
            showCurrentWord();
            wordFlexLayout.setVisibility(View.GONE);
            showTextLayout.setVisibility(View.VISIBLE);

            // With 10 words, moving from index 8 to 9 sets isFinish here and moves focus to the
            // next button, which now shows finish.
            if (currentIndex == words.size() - 1) {
                isFinish = true;
                nextButton.requestFocus();
                nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_focus);
            }
        }
    }

    /**
     * LinkedHashSet keeps the first occurrence of each index in order, so [2, 0, 2] becomes [2,
     * 0].
     */
    private void dedupeHiddenIndexes() {
        LinkedHashSet<Integer> linkedHashSet = new LinkedHashSet<>(hiddenIndexes);
        hiddenIndexes = new ArrayList<>(linkedHashSet);
    }

    /**
     * Picks a progress drawable from the position. The first, last and second-to-last words are
     * fixed, and a few middle positions map to others by integer division; any other position
     * leaves the image unchanged. Since positions are whole numbers, each "+ 0.5" range matches
     * one exact value. With 10 words, size / 3 = 3, so position 3 (index 2) gives progress_3,
     * position 6 gives progress_7, and position 5 (size / 2) gives progress_5.
     */
    private void updateProgressImage() {
        if (currentIndex == 0) {
            processImage.setImageResource(R.drawable.progress_1);
        } else if (currentIndex == words.size() - 1) {
            processImage.setImageResource(R.drawable.progress_10);
        } else if (currentIndex == words.size() - 2) {
            processImage.setImageResource(R.drawable.progress_9);
        } else {
            if (currentIndex + 1 >= words.size() / 3 && currentIndex + 1 <= words.size() / 3 + 0.5) {
                processImage.setImageResource(R.drawable.progress_3);
            } else if (currentIndex + 1 >= (words.size() / 3) * 2 && currentIndex + 1 <= (words.size() / 3) * 2 + 0.5) {
                processImage.setImageResource(R.drawable.progress_7);
            } else if (currentIndex + 1 >= (words.size() / 3) * 3 && currentIndex + 1 <= (words.size() / 3) * 3 + 0.5) {
                processImage.setImageResource(R.drawable.progress_9);
            } else if (currentIndex + 1 >= words.size() / 2 && currentIndex + 1 <= words.size() / 2 + 0.5) {
                processImage.setImageResource(R.drawable.progress_5);
            }
        }
    }

    /**
     * Opens a dialog showing the stroke-order GIF of the tapped word. dialogOpen is set before
     * loading so that failed loads retry. An empty word opens nothing.
     */
    @Override
    public void onFontClick(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        dialogOpen = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_load_gif, null);
        final ImageView image = (ImageView) view.findViewById(R.id.iv_word);
        loadStrokeGif(word, image);

        Button backButton = (Button) view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifDialog != null && gifDialog.isShowing()) {
                    dialogOpen = false;
                    gifDialog.dismiss();
                }
            }
        });
        gifDialog = builder.create();
        // Covers every way of closing the dialog, including the back key, so retries always stop
        // once it is gone.
        gifDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogOpen = false;
            }
        });
        gifDialog.show();
        // Size, background, gravity and content are set on the dialog's window after show(). The
        // window is 80% of the screen height and 50% of its width, centered, with a transparent
        // background.
        Window dialogWindow = gifDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (DeviceUtils.getScreenHeight(BeginDictationActivity.this) * 0.8);
        lp.width = (int) (DeviceUtils.getScreenWidth(BeginDictationActivity.this) * 0.5);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialogWindow.setContentView(view);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            int what = msg.what;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only when words were passed, hence the null check before releasing it.
        if (player != null) {
            player.releasePlayer();
        }
    }

    /**
     * Player callback for moving to a new word. It uses the same display steps as the next button,
     * keeps focus on the next button, and sets isFinish when the last word is reached.
     */
    @Override
    public void onIndexChanged(int index) {
        currentIndex = index;
        if (currentIndex + 1 == words.size()) {
            currentIndex = words.size() - 1;
        }
        updateProgressImage();
        showCurrentWord();
        wordFlexLayout.setVisibility(View.GONE);
        showTextLayout.setVisibility(View.VISIBLE);

        nextButton.requestFocus();
        if (currentIndex == words.size() - 1) {
            isFinish = true;
            nextButton.requestFocus();
            nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_focus);
        }
    }

    @Override
    public void setRetryState() {
        state = 3;
        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_retry_no_focus);

    }
}
