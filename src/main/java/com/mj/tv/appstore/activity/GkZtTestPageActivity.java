/*
 * Shows one exam topic's (or one knowledge point's) tests on a TV screen: the list of tests, plus
 * the title, score, difficulty, speaker and main image of the selected test. On start, loadTests
 * or loadKnowledgeTests fetches a page on a background thread and posts the raw JSON to the
 * handler. The handler passes it to parseTests and, while isInit holds, chains the next page until
 * none is left, so each page adds its tests to test_layout through addTestItem. Clicking a list
 * item clears isInit, reloads that page and shows only its details. onClick acts on zhztTest, the
 * test now displayed, and opens AuthPageActivity through openAuthPage.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.ChineseNumbers;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.TopicsRes;
import com.mj.tv.appstore.pojo.ZhztSpeaker;
import com.mj.tv.appstore.pojo.ZhztTest;
import com.mj.tv.appstore.pojo.ZhztTestVORes;

import java.lang.ref.SoftReference;

public class GkZtTestPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * entityId is the topic id, or the "entityId" extra in knowledge mode; loadTests queries by it
     * and openAuthPage sends it as "ztid".
     */
    private String title ,entityId;
    /**
     * Both the page asked of the server and the number of the test now shown: addTestItem labels
     * each item with it, and a click reloads that page number.
     */
    private Integer pageNo = 1 ;
    private String sortType = "1";
    /**
     * Child index in test_layout of the item last clicked; the focus listener that click installs
     * reads it to choose the checked background.
     */
    private Integer focusedIndex = 0;
    private String entityType;  // 知识点：knowledge
    private String klg_path;
    /**
     * True while the first load pages through the server results and builds the list; set false by
     * the first item click, which stops the page chaining and stops parseTests from adding items
     * again.
     */
    private boolean isInit = true;

    private TopicsRes topics;
    /**
     * Latest parsed response, reset to null at the start of each parseTests, so the handler's
     * paging check sees null after empty or failed data.
     */
    private ZhztTestVORes testsRes ;
    /**
     * Test whose details are on screen; onClick and the page chaining in knowledge mode read it,
     * and it stays null until a response has been shown.
     */
    private ZhztTest zhztTest ;

    private TextView titleTv;
    private LinearLayout llayout_difficulty;

    private RadioGroup questionGroup;
    private RadioButton questionBtn01 ,questionBtn02 ,questionBtn03 ;

    private TextView test_title_tv ,test_score_tv ,test_difficulty_tv ,original_pic_tv;
    private RadioGroup mediaTypeGroup ; // radio 按钮组; 放 讲师 题目 答案 公式
    private RadioButton speakerBtn ,questionBtn ,answerBtn ,formulaBtn ;
    private ImageView play_video_iv;

    private ImageView speaker_pic_iv ; // 老师相关信息
    private TextView speaker_subj_tv ;
    private ImageView teacher_iv;

    private TextView speaker_name_tv ,speaker_note_tv ,speaker_test_total_tv ,speaker_popularity_tv;

    private ImageView main_media_iv ;   // mediaType 获取的是的图片
    private TextView main_media_tv;  // text  mediaType 获取是text

    private LinearLayout test_layout; // 添加动态获取的 itemView

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage and the view updates in parseTests run on that thread, not on the loader
     * threads.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // 200 is the "what" code that both loaders use when posting a response string.
            if (message.what == 200) {
                parseTests((String) message.obj);

                // Chaining only happens during the first load, so a reload caused by an item click
                // never fetches further pages.
                if (isInit && null != testsRes) {
                    if (testsRes.isHasNext()) {
                        // Advancing pageNo before the next request makes addTestItem number the
                        // items added from that page with the new page number.
                        pageNo = testsRes.getNextPage();
                        //加载下一页数据
                        if (TextUtils.equals("knowledge",entityType)){
                            // In knowledge mode the next page is asked for with the level ids of
                            // the test last shown, which parseTests took from page 1.
                            loadKnowledgeTests(zhztTest.getKlg_id_lv1(), zhztTest.getKlg_id_lv2()) ;
                        }else {
                            loadTests() ;
                        }
                    }
                }
            }
        }
    };

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gkzt_tes_page);

        AppManager.getInstance().addActivity(new SoftReference<>(this));

        entityType = getIntent().getStringExtra("entityType");
        topics = (TopicsRes) getIntent().getSerializableExtra("topics");

        titleTv = (TextView) findViewById(R.id.act_gkzt_test_page_tv_title);
        llayout_difficulty = (LinearLayout) findViewById(R.id.act_gkzt_test_page_llayout_difficulty) ;

        questionGroup = (RadioGroup) findViewById(R.id.act_gkzt_test_page_rGroup_questions);
        questionBtn01 = (RadioButton) findViewById(R.id.act_gkzt_test_page_rGroup_questions_btn01);
        questionBtn02 = (RadioButton) findViewById(R.id.act_gkzt_test_page_rGroup_questions_btn02);
        questionBtn03 = (RadioButton) findViewById(R.id.act_gkzt_test_page_rGroup_questions_btn03);

        test_title_tv = (TextView) findViewById(R.id.act_gkzt_test_page_tv_test_title);
        test_score_tv = (TextView) findViewById(R.id.act_gkzt_test_page_tv_test_score);
        test_difficulty_tv = (TextView) findViewById(R.id.act_gkzt_test_page_tv_test_difficulty);

        // radio 按钮组; 放 讲师 题目 答案 公式
        mediaTypeGroup = (RadioGroup) findViewById(R.id.act_gkzt_test_page_iv_rGroup_btn) ;
        speakerBtn = (RadioButton) findViewById(R.id.act_gkzt_test_page_iv_rGroup_btn_speaker);
        questionBtn = (RadioButton) findViewById(R.id.act_gkzt_test_page_iv_rGroup_btn_question);
        answerBtn = (RadioButton) findViewById(R.id.act_gkzt_test_page_iv_rGroup_btn_answer) ;
        formulaBtn = (RadioButton) findViewById(R.id.act_gkzt_test_page_iv_rGroup_btn_formula);

        speaker_pic_iv = (ImageView) findViewById(R.id.act_gkzt_test_page_speaker_pic_iv) ;
        speaker_subj_tv = (TextView) findViewById(R.id.act_gkzt_test_page_speaker_subject_tv) ;
        teacher_iv = (ImageView) findViewById(R.id.item_home_page_v6_teacher_iv_jiaobiao);

        speaker_name_tv = (TextView) findViewById(R.id.act_gkzt_test_page_speaker_name_tv) ;
        speaker_note_tv = (TextView) findViewById(R.id.act_gkzt_test_page_speaker_note_tv) ;
        speaker_test_total_tv = (TextView) findViewById(R.id.act_gkzt_test_page_speaker_test_total_tv) ;
        speaker_popularity_tv = (TextView) findViewById(R.id.act_gkzt_test_page_speaker_popularity_tv) ;

        original_pic_tv = (TextView) findViewById(R.id.act_gkzt_test_page_iv_look_origina_pic);
        original_pic_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG) ;
        play_video_iv = (ImageView) findViewById(R.id.act_gkzt_test_page_iv_play_video);

        main_media_iv = (ImageView) findViewById(R.id.act_gkzt_test_page_iv_test_main_iv) ;
        main_media_tv = (TextView) findViewById(R.id.act_gkzt_test_page_iv_test_main_tv);

        // Only on screens of at least 2048 by 1080, using the inherited width and height, does the
        // play button get a fixed size from the w_120 and h_85 dimensions.
        if (width >= 2048 && height >= 1080){
            Integer w = (int) getResources().getDimension(R.dimen.w_120) ;
            Integer h = (int) getResources().getDimension(R.dimen.h_85) ;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w ,h) ;
            play_video_iv.setLayoutParams(layoutParams) ;
        }

        // Checked once here, so the up-focus target of the main image follows the buttons'
        // visibility at creation: question first, then answer, then formula; if none is visible
        // the default search is kept.
        if (questionBtn.getVisibility() == View.VISIBLE){
            main_media_iv.setNextFocusUpId(R.id.act_gkzt_test_page_iv_rGroup_btn_question);
        }else if (answerBtn.getVisibility() == View.VISIBLE){
            main_media_iv.setNextFocusUpId(R.id.act_gkzt_test_page_iv_rGroup_btn_answer);
        }else if (formulaBtn.getVisibility() == View.VISIBLE){
            main_media_iv.setNextFocusUpId(R.id.act_gkzt_test_page_iv_rGroup_btn_formula);
        }

        test_layout = (LinearLayout) findViewById(R.id.act_gkzt_test_page_lLayout_test);

        // Knowledge mode takes its id, title and level path from the intent extras and hides the
        // difficulty area; any other mode needs the serialized topics extra.
        if (TextUtils.equals("knowledge",entityType)){
            findViewById(R.id.act_gkzt_test_page_llayout).setVisibility(View.GONE);

            entityId = getIntent().getStringExtra("entityId") ;
            title = getIntent().getStringExtra("title");
            klg_path = getIntent().getStringExtra("klg_path") ;
            // The first path segment is the level 1 id and the second, if any, the level 2 id:
            // "a/b" loads ("a", "b"), while "a" loads ("a", "").
            String[] klg_paths = klg_path.split("/");
            loadKnowledgeTests(klg_paths[0] , klg_paths.length>1 ? klg_paths[1] : "") ;

        }else{
            // Without a topic it shows a toast and returns before the title is set or any listener
            // is attached, so the screen stays empty and inert.
            if (topics == null) {
                Toast.makeText(this, "没有数据。。。", Toast.LENGTH_LONG).show();
                return;
            }

            title = topics.getTitle();
            entityId = topics.getId();
            // The difficulty arrives as text and is parsed to an int score before the stars are
            // drawn.
            showDifficultyStars(Integer.parseInt(topics.getDifficulty()));
            loadTests();
        }

        // Multiplying the pixel dimension by 160 over densityDpi turns it into density-independent
        // units, the unit setTextSize takes by default, so the title keeps its size across
        // densities.
        titleTv.setTextSize(getResources().getDimension(R.dimen.w_28) * 160f / densityDpi);
        titleTv.setText(title);

        // 初始化radio
        questionBtn01.setOnClickListener(this);
        questionBtn02.setOnClickListener(this);
        questionBtn03.setOnClickListener(this);
        questionBtn01.setOnFocusChangeListener(new FocusColorListener()) ;
        questionBtn02.setOnFocusChangeListener(new FocusColorListener()) ;
        questionBtn03.setOnFocusChangeListener(new FocusColorListener()) ;

        play_video_iv.setOnClickListener(this);

        speakerBtn.setOnClickListener(this);
        questionBtn.setOnClickListener(this);
        answerBtn.setOnClickListener(this);
        formulaBtn.setOnClickListener(this);
        original_pic_tv.setOnClickListener(this);

        play_video_iv.setOnFocusChangeListener(this);
        main_media_iv.setOnFocusChangeListener(this);
        original_pic_tv.setOnFocusChangeListener(this);

    }

    // 动态设置 难度
    public void showDifficultyStars(Integer difficulty) {
        // Stars are five difficulty points each above 60, and each icon stands for two stars. For
        // example, 85 gives 5 stars, size 5 and range 3, so two full icons and one empty icon are
        // drawn. 80 gives 4 stars, so both of its 2 icons are full.
        float stars = (difficulty - 60) / 5f;
        int size = (int) Math.ceil(stars);
        int range = (int) Math.ceil(size / 2f);
        // At least one icon is drawn: a difficulty of 60 gives stars 0, size 0 and range 0, raised
        // to 1, and the size == 0 branch makes that one icon empty.
        if (range == 0)
            range = 1;
        ImageView numBtns[] = new ImageView[range];
        for (int i = 0; i < range; i++) {
            numBtns[i] = new ImageView(this);
            // Ids start at 4369 and count up by index, so the n-th icon gets id 4368 + n.
            numBtns[i].setId(i + 4369);

            Integer w = (int) getResources().getDimension(R.dimen.w_26);
            Integer h = (int) getResources().getDimension(R.dimen.h_26);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.w_10);
            numBtns[i].setLayoutParams(layoutParams);
            if (size == 0) {
                numBtns[i].setBackgroundResource(R.drawable.icon_3_big_empty);
            } else if (stars % 2 == 0) {
                numBtns[i].setBackgroundResource(R.drawable.icon_3_big_full);
            } else {
                if (i == range - 1)
                    numBtns[i].setBackgroundResource(R.drawable.icon_3_big_empty);
                else
                    numBtns[i].setBackgroundResource(R.drawable.icon_3_big_full);
            }

            llayout_difficulty.addView(numBtns[i]);
        }
    }

    // 题目分类数量
    public void createQuestionButtons(Integer size) {
        // Builds one radio button per question in questionGroup, labelled "第…问" with a Chinese
        // numeral from 1, with the first one checked.
        RadioButton[] rbs = new RadioButton[size];
        for (int i = 0; i < size; i++) {
            rbs[i] = new RadioButton(this);
            rbs[i].setId(i + 4369);
            // A BitmapDrawable with no bitmap removes the round radio mark, so only the text and
            // the background drawable show.
            rbs[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));
            rbs[i].setFocusable(true);
            rbs[i].setClickable(true);
            rbs[i].setFocusableInTouchMode(false);
            rbs[i].setPadding(0, 0, 20, 0);
            rbs[i].setTextColor(Color.WHITE);
            rbs[i].setTextSize(getResources().getDimension(R.dimen.w_16) * 160f / densityDpi);
            rbs[i].setText("第" + ChineseNumbers.toChinese(i + 1) + "问");
            if (i == 0) {
                rbs[i].setChecked(true);
            }
            rbs[i].setBackgroundResource(R.drawable.gkzt_test_question_radiobtn_bg);

            questionGroup.addView(rbs[i]);
        }
    }

    // 多个 test 页面
    public void loadKnowledgeTests(String klg_id_lv1 , String klg_id_lv2) {
        // The network call runs off the main thread; the raw string, which may be null or empty,
        // goes back through the handler for parsing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = ApiClient.getKnowledgeTests(klg_id_lv1, klg_id_lv2, pageNo, sortType, "test","",0);
                handler.obtainMessage(200, res).sendToTarget();
            }
        }).start();
    }
    public void loadTests() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // requestExtra comes from the base class and is passed through unchanged; sortType
                // stays "1" because nothing in this class changes it.
                String res = ApiClient.getTopicTests(entityId , pageNo, sortType, requestExtra);
                handler.obtainMessage(200, res).sendToTarget();
            }
        }).start();
    }


    // 解析数据将 test 列表加入到 布局中
    public void parseTests(String data) {
        testsRes = null;
        // Empty data leaves testsRes null, which also stops the handler's page chaining.
        if (TextUtils.isEmpty(data))
            return;
        try {
            testsRes = JsonParser.fromJson(data, ZhztTestVORes.class) ;
            if (null != testsRes) {
                for (int index = 0; index < testsRes.getResult().size(); index++) {
                    ZhztTest tmp = testsRes.getResult().get(index);

                    // The detail area is refreshed for page 1 during the first load, or for every
                    // response after a click; on a page with several tests the last one's details
                    // stay shown and become zhztTest.
                    if (pageNo == 1 ||  !isInit) {
                        zhztTest = tmp;
                        // 题目
                        showTestInfo(tmp.getTitle(), tmp.getScore(), tmp.getDifficulty());
                        // 原图像
                        if (!TextUtils.isEmpty(tmp.getOrigina_pic())){
                            original_pic_tv.setVisibility(View.VISIBLE);
                        }else {
                            original_pic_tv.setVisibility(View.GONE);
                        }
                        // video_url1 按钮组创建
                        if (!TextUtils.isEmpty(tmp.getVideo_url1()) && !TextUtils.isEmpty(tmp.getVideo_url2())) {
                            // The question buttons appear only when both the first and second
                            // video urls are set; the third button is shown or made invisible
                            // according to the third url.
                            questionGroup.setVisibility(View.VISIBLE);
                            questionBtn01.setVisibility(View.VISIBLE);
                            questionBtn02.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(tmp.getVideo_url3())) {
                                questionBtn03.setVisibility(View.VISIBLE);
                            }else{
                                questionBtn03.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            // The third button is not touched here, but it stays hidden because
                            // questionGroup itself becomes invisible.
                            questionGroup.setVisibility(View.INVISIBLE);
                            questionBtn01.setVisibility(View.INVISIBLE);
                            questionBtn02.setVisibility(View.INVISIBLE);
                        }

                        // 老师相关信息
                        if (tmp.getZhztSpeaker()!=null){
                            // Speaker fields are prefixed with "" so that null values are shown as
                            // the text "null" and not rejected.
                            ZhztSpeaker title_teacher = tmp.getZhztSpeaker() ;
                            if (!TextUtils.isEmpty(title_teacher.getPic_path()))
                                ImageLoaders(speaker_pic_iv,title_teacher.getPic_path());

                            speaker_subj_tv.setText(""+ title_teacher.getKey_name());

                            ImageLoaders(teacher_iv , title_teacher.getSubject_pic());

                            speaker_name_tv.setText(""+title_teacher.getSpeaker_name());
                            speaker_note_tv.setText(""+title_teacher.getRemarks());
                            speaker_test_total_tv.setText(""+title_teacher.getTest_total());
                            speaker_popularity_tv.setText(""+title_teacher.getPopularity());

                        }

                        // 题目图片
                        main_media_iv.setVisibility(View.VISIBLE);
                        // Each newly shown test starts on its question image; the item click also
                        // checks the question tab to match.
                        ImageLoaders(main_media_iv , tmp.getQuestion_pic());
                    }

                    // Items are only appended while building the list, so reloading a page after a
                    // click never duplicates them.
                    if (isInit) {
                        addTestItem(tmp);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace() ;
        }

    }

    // 将页面动态加入到 主页面
    public void addTestItem(ZhztTest test) {
        // Inflated with a null parent, so its root layout parameters are dropped and test_layout
        // applies its own defaults when the view is added.
        View layout = LayoutInflater.from(this).inflate(R.layout.item_gkzt_test_page, null);

        ImageView test_iv_bg = (ImageView) layout.findViewById(R.id.item_gkzt_test_page_iv_bg) ;
        ImageView test_iv_pic = (ImageView) layout.findViewById(R.id.item_gkzt_test_page_iv_pic) ;
        TextView test_tv = (TextView) layout.findViewById(R.id.item_gkzt_test_page_tv) ;
        TextView test_num_tv = (TextView) layout.findViewById(R.id.item_gkzt_test_page_num_tv);

        final ImageView test_iv_free = (ImageView) layout.findViewById(R.id.item_gkzt_test_page_isfree);
        final ImageView test_iv_difficulty = (ImageView) layout.findViewById(R.id.item_gkzt_test_page_difficulty);
        // Pressing up from any list item goes to the main image.
        test_iv_bg.setNextFocusUpId(R.id.act_gkzt_test_page_iv_test_main_iv);

        // 设置图片
        ImageLoaders(test_iv_pic ,test.getSmall_pic());

        // 是否免费
        if (test.getIs_free() == 0) {
            // The free icon is only ever shown here, for tests with is_free 0; the layout default
            // decides what other tests display.
            test_iv_free.setVisibility(View.VISIBLE);
        }

        // 难度级别， 基础，中等 ，困难，压轴
        Integer difficulty = test.getDifficulty() ;
        // The basic icon is loaded first and then replaced for codes 203 (medium), 204 (hard) and
        // 205 (final), so any other code keeps the basic icon.
        ImageLoaders(test_iv_difficulty, R.drawable.icon_jichu);
        if (difficulty == 203)
            ImageLoaders(test_iv_difficulty, R.drawable.icon_zhongdeng);
        if (difficulty == 204)
            ImageLoaders(test_iv_difficulty, R.drawable.icon_kunnan);
        if (difficulty == 205)
            ImageLoaders(test_iv_difficulty, R.drawable.icon_yazhou);

        // This hidden number is the page the item came from; the click and focus handlers parse it
        // back to pick the page to reload.
        test_num_tv.setText(pageNo+"") ;

        test_tv.setText("题目"+ChineseNumbers.toChinese(pageNo)) ;
        test_tv.setTextSize(getResources().getDimension(R.dimen.w_12) * 160f / densityDpi);

        // Size of the free icon and size of the difficulty icon; both get small margins when their
        // item is highlighted, and the difficulty icon is aligned right.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int)getResources().getDimension(R.dimen.w_45) ,
                (int)getResources().getDimension(R.dimen.h_20)
                ) ;

        final RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                (int)getResources().getDimension(R.dimen.w_40) ,
                (int)getResources().getDimension(R.dimen.h_40)
                ) ;

        test_iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From here on responses only refresh the details; no more pages are chained and
                // no items are added.
                isInit = false ;
                pageNo = Integer.parseInt(test_num_tv.getText().toString());

                main_media_tv.setVisibility(View.GONE);

                // Items are matched by position: the child at index pageNo - 1 is taken as the
                // clicked one, which holds while each page added exactly one item, in order.
                for (int index = 0; index < test_layout.getChildCount() ; index++){
                    View ima = test_layout.getChildAt(index).findViewById(R.id.item_gkzt_test_page_iv_bg) ;
                    if (index + 1 == pageNo){
                        ima.setFocusable(true);
                        focusedIndex = index;
                        test_iv_bg.setBackgroundResource(R.drawable.test_btn_check_focused);

                        layoutParams.setMargins(
                                (int) getResources().getDimension(R.dimen.w_2),
                                (int) getResources().getDimension(R.dimen.h_2),
                                (int) getResources().getDimension(R.dimen.w_2),
                                (int) getResources().getDimension(R.dimen.h_2)
                        );

                        test_iv_free.setLayoutParams(layoutParams);

                        layoutParams1.setMargins(
                                (int) getResources().getDimension(R.dimen.w_2),
                                (int) getResources().getDimension(R.dimen.h_2),
                                (int) getResources().getDimension(R.dimen.w_2),
                                (int) getResources().getDimension(R.dimen.h_2)
                        );

                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        test_iv_difficulty.setLayoutParams(layoutParams1);

                    }else {
                        // Every other item goes back to the plain background, so at most one item
                        // looks selected.
                        ima.setBackgroundResource(R.drawable.gkzt_test_iv_bg) ;
                    }
                }
                // Installed anew on each click, replacing any earlier listener on this item; on
                // each focus change it redraws the whole list: focused style for the selected item
                // while it has focus, checked style once focus leaves, plain style for the rest.
                test_iv_bg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        pageNo = Integer.parseInt(test_num_tv.getText().toString());
                        for (int index = 0; index < test_layout.getChildCount() ; index++){
                            View ima = test_layout.getChildAt(index).findViewById(R.id.item_gkzt_test_page_iv_bg) ;

                            if (index == focusedIndex && ima.isFocused()){
                                test_iv_bg.setBackgroundResource(R.drawable.test_btn_check_focused);
                            }else if (index == focusedIndex){
                                ima.setBackgroundResource(R.drawable.test_btn_checked);
                            }else {
                                ima.setBackgroundResource(R.drawable.gkzt_test_iv_bg) ;
                            }
                        }
                    }

                });

                // Clears the stored current-video value so no older video choice carries over to
                // the newly chosen test.
                PrefsHelper.putValue(GkZtTestPageActivity.this, "now_video_val", "");

                // Resets the media tabs to "question" to match the question image that parseTests
                // will load.
                speakerBtn.setChecked(false);
                questionBtn.setChecked(true);
                answerBtn.setChecked(false);
                formulaBtn.setChecked(false);
                if (TextUtils.equals("knowledge",entityType)){
                    loadKnowledgeTests(test.getKlg_id_lv1() , test.getKlg_id_lv2());
                }else {
                    loadTests();
                }

            }
        });

        // The first item gets focus and the highlighted style at once, so the screen opens on the
        // first test.
        if (pageNo == 1){
            test_iv_bg.requestFocus();
            test_iv_bg.setBackgroundResource(R.drawable.test_btn_check_focused);
            layoutParams.setMargins(
                    (int) getResources().getDimension(R.dimen.w_2),
                    (int) getResources().getDimension(R.dimen.h_2),
                    (int) getResources().getDimension(R.dimen.w_2),
                    (int) getResources().getDimension(R.dimen.h_2)
            );

            test_iv_free.setLayoutParams(layoutParams);

            layoutParams1.setMargins(
                    (int) getResources().getDimension(R.dimen.w_2),
                    (int) getResources().getDimension(R.dimen.h_2),
                    (int) getResources().getDimension(R.dimen.w_2),
                    (int) getResources().getDimension(R.dimen.h_2)
            );

            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            test_iv_difficulty.setLayoutParams(layoutParams1);
        }
        test_layout.addView(layout);
    }

    // 获得焦点时设置背景，失去焦点时清除背景
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Only the main image, the original picture link and the play button get a focus ring;
        // losing focus clears the background of any view this listener is on.
        if (isFocus) {
            if (view.getId() == R.id.act_gkzt_test_page_iv_test_main_iv) {
                view.setBackgroundResource(R.drawable.app_focus_circle_blue) ;
            }else if (view.getId() == R.id.act_gkzt_test_page_iv_look_origina_pic){
                view.setBackgroundResource(R.drawable.app_focus_circle_blue) ;
            } else if (view.getId() == R.id.act_gkzt_test_page_iv_play_video) {
                view.setBackgroundResource(R.drawable.app_focus_circle_white);
            }
        }else {
            view.setBackgroundResource(0) ;
        }
    }

    // 按钮选择的页面选择
    @Override
    public void onClick(View view) {

        // Every question button sets all three texts back to white; FocusColorListener later
        // colors the checked one when focus leaves.
        if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn01) {
            questionBtn01.setTextColor(getResources().getColor(R.color.white));
            questionBtn02.setTextColor(getResources().getColor(R.color.white));
            questionBtn03.setTextColor(getResources().getColor(R.color.white));

            // The first question checks its video url, the other two check the test id; each opens
            // the auth page with number "0", "1" or "2" for the part.
            if (TextUtils.isEmpty(zhztTest.getVideo_url1())) {
                Toast.makeText(this, "没有数据1。。。", Toast.LENGTH_LONG).show();
            } else {
                openAuthPage(zhztTest.getTest_id(), zhztTest.getIs_free(), "0");
            }

        } else if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn02) {
            questionBtn02.setTextColor(getResources().getColor(R.color.white));
            questionBtn01.setTextColor(getResources().getColor(R.color.white));
            questionBtn03.setTextColor(getResources().getColor(R.color.white));

            if (TextUtils.isEmpty(zhztTest.getTest_id())){
                Toast.makeText(this, "没有数据2。。。", Toast.LENGTH_LONG).show();
            }else{
                openAuthPage(zhztTest.getTest_id(), zhztTest.getIs_free(), "1");
            }
        } else if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn03) {
            questionBtn03.setTextColor(getResources().getColor(R.color.white));
            questionBtn01.setTextColor(getResources().getColor(R.color.white));
            questionBtn02.setTextColor(getResources().getColor(R.color.white));

            if (TextUtils.isEmpty(zhztTest.getTest_id())){
                Toast.makeText(this, "没有数据3。。。", Toast.LENGTH_LONG).show();
            }else{
                openAuthPage(zhztTest.getTest_id(), zhztTest.getIs_free(), "2");
            }

        } else if (view.getId() == R.id.act_gkzt_test_page_iv_rGroup_btn_speaker||view.getId() == R.id.act_gkzt_test_page_iv_play_video) {

            // The speaker tab and the play button both open the first part ("0") of the test
            // shown.
            final String videoid = zhztTest.getTest_id() ;

            PrefsHelper.getValue(this , "now_video_val" , "");

            openAuthPage(videoid , zhztTest.getIs_free() , "0") ;

        } else if (view.getId() == R.id.act_gkzt_test_page_iv_rGroup_btn_question) {

            // 问题按钮 ，图片取自 zhzt_test 中问题图片
            main_media_iv.setVisibility(View.VISIBLE);
            main_media_tv.setVisibility(View.GONE);
            // Tabs only swap the main media between image and text; question, formula and original
            // picture always use the image view, even with an empty path.
            ImageLoaders(main_media_iv , zhztTest.getQuestion_pic());

        } else if (view.getId() == R.id.act_gkzt_test_page_iv_rGroup_btn_answer) {

            // 答案
            if (!TextUtils.isEmpty(zhztTest.getAnswer_pic())){
                // The answer shows as an image when a path exists and as text otherwise.
                main_media_iv.setVisibility(View.VISIBLE);
                main_media_tv.setVisibility(View.GONE);
                ImageLoaders(main_media_iv , zhztTest.getAnswer_pic());
            }else {
                main_media_iv.setVisibility(View.GONE);
                main_media_tv.setVisibility(View.VISIBLE);
                main_media_tv.setText(zhztTest.getAnswer_txt());
            }

        } else if (view.getId() == R.id.act_gkzt_test_page_iv_rGroup_btn_formula) {

            // 公式
            main_media_iv.setVisibility(View.VISIBLE);
            main_media_tv.setVisibility(View.GONE);
            ImageLoaders(main_media_iv , zhztTest.getFormula_pic());

        }else if (view.getId() == R.id.act_gkzt_test_page_iv_look_origina_pic){

            main_media_iv.setVisibility(View.VISIBLE);
            main_media_tv.setVisibility(View.GONE);
            ImageLoaders(main_media_iv , zhztTest.getOrigina_pic());
        }
    }

    // 展示 test 信息
    public void showTestInfo(String title, Integer score, Integer difficulty) {
        // The score is built into the text "分值：N分", and a null score shows as "null".
        test_title_tv.setText(title);
        test_score_tv.setText("分值：" + score + "分");
        // Any code other than 203, 204 or 205 shows as easy (容易), matching the icon choice in
        // addTestItem.
        String display = "容易";
        if (difficulty == 203)
            display = "中等";
        if (difficulty == 204)
            display = "困难";
        if (difficulty == 205)
            display = "压轴";
        test_difficulty_tv.setText("难度：" + display);
    }

    // 页面跳转作用
    public void openAuthPage(String videoid, Integer isFree, String number) {
        Intent intent = new Intent(GkZtTestPageActivity.this, AuthPageActivity.class);
        // The auth page gets a boolean flag, true only when is_free is 0, the same value that
        // shows the free icon.
        boolean IS_FREE_PAGE = isFree == 0;
        intent.putExtra("videoid", videoid);
        // topics is only read outside knowledge mode, where onCreate has already returned if it
        // was null.
        if (!TextUtils.equals("knowledge",entityType)) {
            intent.putExtra("gradeid", topics.getGrades().getId());
        }
        // number says which part of the test to open: "0" for the first part or the speaker video,
        // "1" and "2" for the second and third.
        intent.putExtra("number", number);
        intent.putExtra("packageName", appPackageName);
        intent.putExtra("ztid", entityId);
        intent.putExtra("IS_FREE", IS_FREE_PAGE);
        intent.putExtra("orderFrom", "gkztTestPage");
        startActivity(intent);
    }

    // 焦点变化内部类
    private class FocusColorListener implements View.OnFocusChangeListener{
        /**
         * Colors only the checked button: white while it has focus, and purple (text_color_6c74d0)
         * after focus leaves, so the checked choice stays marked once focus moves elsewhere.
         */
        @Override
        public void onFocusChange(View view , boolean focus) {
            if (focus) {
                if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn01 && questionBtn01.isChecked()) {
                    questionBtn01.setTextColor(getResources().getColor(R.color.white));
                } else if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn02 && questionBtn02.isChecked()) {
                    questionBtn02.setTextColor(getResources().getColor(R.color.white));
                } else if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn03 && questionBtn03.isChecked()) {
                    questionBtn03.setTextColor(getResources().getColor(R.color.white));
                }
            }else {
                // The isFocused check keeps the purple color off a button that is still focused
                // when this callback runs.
                if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn01 && questionBtn01.isChecked() && !questionBtn01.isFocused()) {
                    questionBtn01.setTextColor(getResources().getColor(R.color.text_color_6c74d0));
                } else if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn02 && questionBtn02.isChecked() && !questionBtn02.isFocused()) {
                    questionBtn02.setTextColor(getResources().getColor(R.color.text_color_6c74d0));
                } else if (view.getId() == R.id.act_gkzt_test_page_rGroup_questions_btn03 && questionBtn03.isChecked() && !questionBtn03.isFocused()) {
                    questionBtn03.setTextColor(getResources().getColor(R.color.text_color_6c74d0));
                }
            }
        }
    }
}
