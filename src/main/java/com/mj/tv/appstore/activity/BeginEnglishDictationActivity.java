/*
 * Runs an English dictation session for one unit. onCreate fetches the unit's sentences on a
 * worker thread and posts the JSON to the main-thread handler as message 200. The handler parses
 * the sentences, may shuffle them, shows the current one and starts a DictationPlayer with the
 * voice paths in the same order. The previous, next and stop buttons and the player's callbacks
 * share currentIndex, playState, isFinish and the chronometer. A press on next after the last
 * sentence opens the finish screen with the sentences and the indexes whose text was revealed.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.WordAdapter;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.pojo.EnglishSententsBean;
import com.mj.tv.appstore.view.DictationPlayer;
import com.mj.tv.appstore.view.FontViewForBeginDictationEnglish;
import com.mj.tv.appstore.view.MyTextView;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * description：开始听写界面
 */

public class BeginEnglishDictationActivity extends BaseActivity implements View.OnClickListener,
        DictationPlayer.PlayerCallback{

    private RecyclerView wordRecyclerView;
    private WordAdapter wordAdapter;
    private char[] charBuffer;
    private FlexboxLayout wordFlexLayout;
    private Button showTextButton;
    private LinearLayout showTextLayout;
    private Button previousButton,stopButton,nextButton;
    private Chronometer timer;
    /**
     * elapsedRealtime taken at the moment of pausing, or 0 before any pause; resuming shifts the
     * chronometer base by the time since then, so paused time is not counted.
     */
    private long pausedAt = 0;
    private MyTextView progressText;
    private ImageView progressImage;
    private FlexboxLayout imageFlexLayout;
    private List<EnglishSententsBean.ResultBean> sentences;
    private int currentIndex = 0;// 0 the first sentence
    /**
     * Also picks the stop button's icon and what its click does: pause, resume or replay all.
     */
    private int playState = 1;// 1 playing；2 pause；3 retry
    private DictationPlayer player;
    private List<String> voicePaths;
    private ImageButton intervalButton;
    private TextView intervalText;
    private ImageView readOnceButton;
    private MyTextView readNumText;
    /**
     * Read from the "suiji" intent extra once the sentences are in.
     */
    private boolean shuffleEnabled;// Whether to enable the shuffle function
    /**
     * Each reveal click adds an entry, so the list can hold repeats until removeDuplicateIndexes
     * runs before the finish screen.
     */
    private ArrayList<Integer> visitedIndexes = new ArrayList<>(); //saved the sentence list for have clicked show-text button in this activity
    private int index;
    /**
     * Set once the last sentence is reached; it turns the next button into a finish button, for
     * both its icon and its click.
     */
    private boolean isFinish = false;
    /**
     * Set in onDestroy so that a late network result reaching the handler is ignored.
     */
    private boolean destroyed = false;
    /**
     * Starts at 1, so the first click makes it 2 and chooses 8 s; after that the clicks cycle
     * through 10 s, 5 s and 8 s by the value mod 3.
     */
    private int intervalCounter = 1;
    /**
     * Same cycle as intervalCounter: the first click gives 2 and 3 repeats, then 5, then 1.
     */
    private int readCounter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_dictation);
        // Registers this screen with AppManager through a SoftReference, so the registry holds it
        // only softly.
        AppManager.getInstance().addActivity(new SoftReference<BaseActivity>(this));

        initViews();
        // The buttons are made focusable so that key focus can move between them, and the focus
        // listeners set in initViews swap their icons.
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

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The unit name is the "index" extra plus one, so index 0 asks for "Unit 1". The
                // network call runs here to keep it off the main thread.
                String s = ApiClient.getUnitContent("Unit "+(getIntent().getIntExtra("index",0)+1), "yy_ch", getIntent().getStringExtra("path"));
                // The result is posted even when it is null; the handler skips empty content.
                handler.obtainMessage(200, s).sendToTarget();
            }
        }).start();


    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            // All three checks must pass. A message arriving after destroy, another what code or
            // an empty body leaves the screen as it is.
            if (!destroyed && msg.what == 200 && (!TextUtils.isEmpty(content))) {
                try {
                    EnglishSententsBean bean = JsonParser.fromJson(content, EnglishSententsBean.class);
                    if (bean != null) {
                        sentences = bean.getResult();
                    }
                    // Nothing is shown and no player is made unless at least one sentence arrives;
                    // the buttons then return early or act on null fields.
                    if (sentences != null && sentences.size() > 0) {
                        shuffleEnabled = getIntent().getBooleanExtra("suiji", false); //验证是否启用随机功能
                        // shuffled once, so the words shown and the voices read keep one order
                        if (shuffleEnabled) {
                            Collections.shuffle(sentences);//打乱句子顺序
                        }
                        // showSentence runs first so that the first sentence is on screen before
                        // playback starts; initPlayer builds its path list from the list as
                        // shuffled here.
                        showSentence();
                        initPlayer();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Every entry adds its voice path, so voice indexes match sentence indexes.
     */
    private void initPlayer() {
        // The player plays the whole list in order, and the indexes it reports back through
        // onIndexChanged are positions in sentences.
        if (sentences != null && sentences.size() > 0) {
            voicePaths = new ArrayList<>();
            for (EnglishSententsBean.ResultBean bean : sentences) {
                voicePaths.add(bean.getVoice_path());
            }
            player = new DictationPlayer();
            player.setCallback(this);
            player.start(voicePaths);
        }

    }
    /**
     * Clears both flex layouts and adds one view built from the word, a space, the word match and
     * the group words. It then sets the counter text, so index 2 of 10 sentences shows "3/10".
     * Whether the text is visible is decided by the callers.
     */
    private void showSentence() {
        // An index outside the list returns before any view is touched, so the old sentence and
        // counter stay.
        if (sentences == null || sentences.size() <= currentIndex) {return;}
        if (wordFlexLayout != null){
            wordFlexLayout.removeAllViews();
        }
        if (imageFlexLayout != null) {
            imageFlexLayout.removeAllViews();
        }
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pp.setMargins(20,10,20,10);

        EnglishSententsBean.ResultBean bean = sentences.get(currentIndex);
        if (bean != null) {
            FontViewForBeginDictationEnglish view = new FontViewForBeginDictationEnglish(this);
            view.setWords(bean.getWord()+" "+bean.getWord_match() , bean.getGroup_words());
            wordFlexLayout.addView(view, pp);

        }
        progressText.setText((currentIndex + 1) + "/" + sentences.size());
    }
    /**
     * Finds the views and wires the click and focus listeners. The chronometer starts here, before
     * any sentence has loaded.
     */
    private void initViews() {

        wordRecyclerView = (RecyclerView) findViewById(R.id.ry_word);
        wordAdapter = new WordAdapter(this);
        wordRecyclerView.setAdapter(wordAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wordRecyclerView.setLayoutManager(linearLayoutManager);
        wordFlexLayout = (FlexboxLayout) findViewById(R.id.flex_word);
        showTextButton = (Button) findViewById(R.id.btn_show_text);
        showTextLayout = (LinearLayout) findViewById(R.id.lin_show_text);
        showTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the hidden sentence text in place of the show-text prompt. The other
                // handlers hide it again whenever the sentence changes.
                wordFlexLayout.setVisibility(View.VISIBLE);
                showTextLayout.setVisibility(View.GONE);
                visitedIndexes.add(currentIndex);
                // readOnceButton is assigned further down in initViews; this line only runs on a
                // click, after that.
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
        // The elapsed time is counted from when the screen is built.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.setFormat("%s");
        timer.start();
        progressText = (MyTextView) findViewById(R.id.tv_process);
        progressImage = (ImageView) findViewById(R.id.iv_process);
        imageFlexLayout = (FlexboxLayout) findViewById(R.id.flex_img);

        showTextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    showTextButton.setBackgroundResource(R.drawable.icon_begin_dictation_show_text_focus);
                }else {
                    showTextButton.setBackgroundResource(R.drawable.icon_show_text);
                }
            }
        });
        intervalButton = (ImageButton) findViewById(R.id.iv_interval);
        intervalButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    intervalButton.setBackgroundResource(R.drawable.icon_time_interval_focus);
                }else {
                    intervalButton.setBackgroundResource(R.drawable.icon_time_interval);
                }
            }
        });
        intervalText = (TextView) findViewById(R.id.mv_interval);
        intervalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intervalCounter++;
                // The interval is given to the player in milliseconds, and the label shows
                // seconds: 10000 goes with "10".
                if (intervalCounter % 3 == 0) {
                    intervalText.setText(10+"");
                    if (player != null) {
                        player.setInterval(10000);
                    }

                }
                else if (intervalCounter % 3 == 1) {
                    intervalText.setText(5+"");
                    if (player != null) {
                        player.setInterval(5000);
                    }
                } else if (intervalCounter % 3 == 2) {
                    intervalText.setText(8+"");
                    if (player != null) {
                        player.setInterval(8000);
                    }
                }
            }
        });
        // The show-text button gets focus at start so the remote first lands on reveal.
        showTextButton.requestFocus();
        readOnceButton = (ImageView) findViewById(R.id.iv_read_once);
        readNumText = (MyTextView) findViewById(R.id.mv_read_num);
        readOnceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readCounter++;
                // Same mod-3 cycle as the interval button, passing the repeat count straight to
                // the player.
                if (readCounter % 3 == 0){
                    readNumText.setText(5+"");
                    if (player != null) {
                        player.setRepeatCount(5);
                    }

                }else if (readCounter % 3 ==1) {
                    readNumText.setText(1+"");
                    if (player != null) {
                        player.setRepeatCount(1);
                    }
                }else if (readCounter % 3 ==2) {
                    readNumText.setText(3+"");
                    if (player != null) {
                        player.setRepeatCount(3);
                    }
                }
            }
        });
        // Six icons: focused or not, each for playing, paused or finished (retry) state.
        stopButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (playState == 1) {
                        stopButton.setBackgroundResource(R.drawable.icon_stop_focus);
                    } else if (playState == 2) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_start_focus);
                    } else if (playState == 3) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_retry_focus);

                    }
                } else {
                    if (playState == 1) {
                        stopButton.setBackgroundResource(R.drawable.icon_stop_no_focus);
                    } else if (playState == 2) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_start_no_focus);
                    } else if (playState == 3) {
                        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_retry_no_focus);

                    }
                }
            }
        });

        // Four icons: focused or not, each with or without isFinish.
        nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && isFinish) {
                    nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_focus);
                }
                else if (hasFocus && !isFinish){
                    nextButton.setBackgroundResource(R.drawable.icon_next_foucs);
                }
                else if (!hasFocus && isFinish){
                    nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_no_focus);
                }
                else if (!hasFocus && !isFinish){
                    nextButton.setBackgroundResource(R.drawable.icon_next_no_focus);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Ignores clicks until the sentences have loaded.
        if (sentences == null || sentences.size() < 0) {return;}
        if (v.getId() == R.id.btn_previous) {
            // Leaving the last sentence resets the next button's icon from the finish icon back to
            // the plain next icon.
            if (currentIndex == sentences.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.icon_next_no_focus);
            }
            // Stays on the first sentence instead of going below 0.
            if ((currentIndex - 1 )< 0){
                currentIndex = 0;
            }
            else {currentIndex--;}
            if (playState == 2) {
                // When paused, the timer restarts with its base moved forward by the paused time.
                // Base B, paused at 100 s, now 130 s: the new base is B + 30 s, so the 30 paused
                // seconds are not shown.
                timer.setBase(timer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                timer.start();
            }
            isFinish = false;
            // Going back always resumes playback and clears finish state.
            playState = 1;
            stopButton.setBackgroundResource(R.drawable.icon_stop_no_focus);
            if (player != null) {
                player.playAt(currentIndex);
            }
            updateProgressImage();
            showSentence();
            // A newly shown sentence starts hidden behind the show-text prompt again.
            wordFlexLayout.setVisibility(View.GONE);
            showTextLayout.setVisibility(View.VISIBLE);
        }
        else if (v.getId() == R.id.btn_stop) {
            if (playState == 1) {
                timer.stop();
                playState = 2;
                // Stored for the base shift made on resume.
                pausedAt = SystemClock.elapsedRealtime();
                stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_start_focus);
                // 暂停播放
                if (player != null) {
                    player.pause();

                }
            }
            else if (playState == 2) {
                // 重新开始播放
                if (pausedAt != 0)
                    timer.setBase(timer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                else
                    timer.setBase(SystemClock.elapsedRealtime());
                // The else branch above covers a pause with no stored time by restarting the count
                // from zero.
                playState = 1;
                timer.start();
                stopButton.setBackgroundResource(R.drawable.icon_stop_focus);
                // 播放器继续播放
                if (player != null) {
                    player.resume();
                }
            }
            else if (playState == 3) {
                // 重听
                stopButton.setBackgroundResource(R.drawable.icon_stop_focus);
                if (player != null) {
                    // Starts the whole list again from its paths; the next button goes back to the
                    // plain next icon because the last sentence is not yet reached.
                    player.restart(voicePaths);
                }
                playState = 1;
                isFinish = false;
                nextButton.setBackgroundResource(R.drawable.icon_next_no_focus);

            }
        }
        else if (v.getId() == R.id.btn_next) {
            // 切换下一句，改变播放状态
            if (isFinish && (currentIndex == sentences.size() - 1)) {
                // Only a press made while isFinish is set on the last sentence ends the session;
                // the first press that reaches the last sentence just sets isFinish below.
                Intent intent = new Intent(this,FinishEngDictationActivity.class);
                intent.putExtra("data", (Serializable) sentences);
                // Removes repeats before passing the list. The order of first reveals is kept.
                removeDuplicateIndexes();
                intent.putIntegerArrayListExtra("index",visitedIndexes);
                startActivity(intent);
                finish();
                return;
            }

            // At the end of the list the index stays on the last sentence, and playAt repeats it.
            if (currentIndex + 1 == sentences.size()){
                currentIndex = sentences.size()-1;
            }else {
                currentIndex++;
            }
            if (player != null) {
                player.playAt(currentIndex);
            }
            updateProgressImage();

            showSentence();
            wordFlexLayout.setVisibility(View.GONE);
            showTextLayout.setVisibility(View.VISIBLE);
            // With 5 sentences, a press at index 3 moves to 4 and sets isFinish and the finish
            // icon; a second press opens the finish screen.
            if (currentIndex == sentences.size() - 1) {
                isFinish = true;
                nextButton.requestFocus();
                nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_focus);
            }
        }
    }

    /**
     * A LinkedHashSet keeps each value's first position, so [2, 0, 2, 1] becomes [2, 0, 1].
     */
    private void removeDuplicateIndexes() {
        LinkedHashSet<Integer> lhs = new LinkedHashSet<>(visitedIndexes);
        visitedIndexes = new ArrayList<>(lhs);
    }

    /**
     * Picks a progress picture from the position. The first, last and second-to-last are tested
     * first, then the positions near a third, two thirds, the whole and half of the size, using
     * integer division. Since the position is an integer, each "between t and t + 0.5" test
     * matches only t. With 10 sentences, index 2 gives progress_3, 5 gives progress_7 and 4 gives
     * progress_5. Any other index keeps the previous picture.
     */
    private void updateProgressImage() {
        if (currentIndex == 0) {
            progressImage.setImageResource(R.drawable.progress_1);
        }
        else if (currentIndex == sentences.size() - 1) {
            progressImage.setImageResource(R.drawable.progress_10);
        }
        else if (currentIndex == sentences.size() - 2) {
            progressImage.setImageResource(R.drawable.progress_9);
        }else if (currentIndex + 1 >= sentences.size() / 3 && (currentIndex + 1) <= (sentences.size() / 3 + 0.5)) {
            progressImage.setImageResource(R.drawable.progress_3);
        }
        else if (currentIndex + 1 >= (sentences.size() / 3) * 2 && (currentIndex + 1) <= ((sentences.size() / 3) * 2 + 0.5)) {
            progressImage.setImageResource(R.drawable.progress_7);
        }
        else if (currentIndex + 1 >= (sentences.size() / 3) * 3 && (currentIndex + 1) <= ((sentences.size() / 3) * 3 + 0.5)) {
            progressImage.setImageResource(R.drawable.progress_9);
        }else if (currentIndex + 1 >= sentences.size() / 2 && (currentIndex + 1) <= (sentences.size() / 2 + 0.5)) {
            progressImage.setImageResource(R.drawable.progress_5);
        }

    }
    /**
     * Called by the player when it moves on by itself. It repeats the next button's screen updates
     * without calling playAt, since the player is already on that sentence, and marks the last
     * sentence as finish state.
     */
    @Override
    public void onIndexChanged(int index) {
        currentIndex = index;
        if (currentIndex + 1 == sentences.size()){
            currentIndex = sentences.size()-1;
        }
        updateProgressImage();
        showSentence();
        wordFlexLayout.setVisibility(View.GONE);
        showTextLayout.setVisibility(View.VISIBLE);
        if (currentIndex == sentences.size() - 1) {
            isFinish = true;
            nextButton.requestFocus();
            nextButton.setBackgroundResource(R.drawable.icon_begin_dictation_finish_focus);
        }
    }

    @Override
    public void onPlayComplete() {
        // State 3 makes the next stop-button click replay the whole list.
        playState = 3;
        stopButton.setBackgroundResource(R.drawable.icon_begin_dictation_retry_no_focus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the pending messages are removed, so a result still coming from the worker
        // thread is dropped by the handler's check.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            // Frees the player's resources once the screen is gone.
            player.releasePlayer();
        }
    }
}
