/*
 * Shows one question, passed in through the intent as a QuestionModel, and lets the student mark
 * or draw an answer. onCreate binds the views and sets up the shared image loader. It then fills
 * the question body, an answer area chosen by the type name looked up in
 * RuntimeInfomation.QuestionTypeMap, the correct answer, the analysis and the knowledge points.
 * Each part is shown in a text view, a web view or an image view, picked by an integer format
 * code. Option selection is kept only in each view's Boolean tag, which setAnswerChoose writes and
 * the click handlers read. A drawn answer comes back through onActivityResult, is stored with
 * setMyAnswer and refreshes the preview.
 */
package com.student.chatmodule.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.student.chatmodule.R;
import com.student.chatmodule.core.Constants;
import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.utils.AutoUtils;
import com.student.chatmodule.view.homework.HomeWorkDrawPictureActivity;

import java.io.File;
import java.util.Arrays;

/**
 * 查看答疑的题目
 */

public class AnswerQuestionActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Only used to post the scroll that follows opening the analysis panel; onDestroy clears its
     * queue.
     */
    private Handler mHandler = new Handler();
    /**
     * Built in initImageLoader with memory caching on, disk caching off and RGB_565 bitmaps, and
     * passed to every displayImage call here.
     */
    private DisplayImageOptions disOptions;
    private ImageLoader imageLoader;
    /**
     * Set once from the intent extra in onCreate; onActivityResult writes the drawn image path
     * back into it with setMyAnswer.
     */
    private QuestionModel questionModel;

    private TextView tvTitleName;   //标题
    private ImageView title_img_back;   //返回图标
    private ImageView title_img_home;   //首页图标

    private ScrollView sv_question;

    private TextView tv_question_title;
    private ImageView iv_question_title;
    private WebView web_question_title;
    private TextView tv_question_option;    //选择题选项txt
    private LinearLayout ll_choice_layout;  //选择题选项布局
    private LinearLayout ll_judge_layout;   //判断题选项布局
    private TextView tv_answer_true;    //正确选项
    private TextView tv_answer_false;   //错误选项
    private RelativeLayout rl_other_layout; //其他类型题目

    //作答结果展示区域
    private RelativeLayout rl_have_click;   //是否作答
    private ImageView iv_answer_preview;   //作答的图片
    private LinearLayout ll_click_to_answer;    //点击作答
    private LinearLayout ll_input_answer;   //作答布局
    private EditText edit_answer;   //作答答案

    //解析
    LinearLayout ll_click_fenxi;    //点击显示/隐藏解析
    private LinearLayout ll_click_item;
    private TextView tv_fenxi;  //解析title

    private ImageView iv_fenxi; //箭头

    private LinearLayout ll_fenxi;  //解析数据

    //正确答案  解析
    private TextView tv_true_answer;
    private ImageView iv_true_answer;
    private WebView web_true_answer;
    private TextView tv_true_fenxi;
    private ImageView iv_true_fenxi;
    private WebView web_true_fenxi;

    //知识点
    private TextView tv_knowledge;

    /**
     * The image loader is set up before any part of the model is shown, because the content,
     * correct answer and analysis branches can all call displayImage on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);
        AutoUtils.auto(this);

        tvTitleName = (TextView)findViewById(R.id.tv_title_name);
        title_img_home = (ImageView)findViewById(R.id.title_img_home);
        sv_question = (ScrollView)findViewById(R.id.sv_question);

        //题目
        tv_question_title = (TextView)findViewById(R.id.tv_question_title);
        iv_question_title = (ImageView)findViewById(R.id.iv_question_title);
        web_question_title = (WebView)findViewById(R.id.web_question_title);

        tv_question_option = (TextView)findViewById(R.id.tv_question_option);
        ll_choice_layout = (LinearLayout)findViewById(R.id.ll_choice_layout);
        ll_judge_layout = (LinearLayout)findViewById(R.id.ll_judge_layout);
        tv_answer_true = (TextView)findViewById(R.id.tv_answer_true);
        tv_answer_false = (TextView)findViewById(R.id.tv_answer_false);

        rl_other_layout = (RelativeLayout)findViewById(R.id.rl_other_layout);
        rl_have_click = (RelativeLayout)findViewById(R.id.rl_have_click);
        iv_answer_preview = (ImageView)findViewById(R.id.iv_answer_preview);
        ll_click_to_answer = (LinearLayout)findViewById(R.id.ll_click_to_answer);

        ll_input_answer = (LinearLayout)findViewById(R.id.ll_input_answer);
        edit_answer = (EditText)findViewById(R.id.edit_answer);

        ll_click_item = (LinearLayout)findViewById(R.id.ll_click_item);
        ll_click_fenxi = (LinearLayout)findViewById(R.id.ll_click_fenxi);
        tv_fenxi = (TextView)findViewById(R.id.tv_fenxi);
        iv_fenxi = (ImageView)findViewById(R.id.iv_fenxi);

        tv_true_answer = (TextView)findViewById(R.id.tv_true_answer);
        iv_true_answer = (ImageView)findViewById(R.id.iv_true_answer);
        web_true_answer = (WebView)findViewById(R.id.web_true_answer);

        ll_fenxi = (LinearLayout)findViewById(R.id.ll_fenxi);
        tv_true_fenxi = (TextView)findViewById(R.id.tv_true_fenxi);
        iv_true_fenxi = (ImageView)findViewById(R.id.iv_true_fenxi);
        web_true_fenxi = (WebView)findViewById(R.id.web_true_fenxi);

        tv_knowledge = (TextView)findViewById(R.id.tv_knowledge);

        title_img_back = (ImageView)findViewById(R.id.title_img_back);

        title_img_back.setOnClickListener(this);
        tv_answer_true.setOnClickListener(this);
        tv_answer_false.setOnClickListener(this);
        ll_click_fenxi.setOnClickListener(this);

        tvTitleName.setVisibility(View.VISIBLE);
        tvTitleName.setText("答疑的题目");
        title_img_home.setVisibility(View.GONE);

        // Colour 0 is fully transparent, so all three web views show the layout background behind
        // their HTML.
        web_question_title.setBackgroundColor(0);    //设置背景颜色

        web_true_answer.setBackgroundColor(0);    //设置背景颜色
        web_true_fenxi.setBackgroundColor(0);    //设置背景颜色

        initImageLoader();

        Intent intent = getIntent();
        if(intent!=null){
            questionModel = intent.getParcelableExtra("QuestionModel_to_AnswerQuestionActivity");
        }

        // With no model in the intent, every view keeps its layout defaults and no answer
        // listeners beyond those above are set.
        if(questionModel == null){
            return;
        }
        //题目赋值
        iv_question_title.setVisibility(View.GONE);
        tv_question_title.setVisibility(View.GONE);
        web_question_title.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(questionModel.getContent())){
            if(questionModel.getContentType() == 0) {
                tv_question_title.setVisibility(View.VISIBLE);
                tv_question_title.setText("1、"+questionModel.getContent());
            }else if(questionModel.getContentType() == 1) {
                web_question_title.setVisibility(View.VISIBLE);
                String html_texr = "1、"+questionModel.getContent();
                web_question_title.loadDataWithBaseURL(null, html_texr, "text/html", "utf-8", null);
            }else if(questionModel.getContentType() == 2){
                iv_question_title.setVisibility(View.VISIBLE);
                imageLoader.displayImage(questionModel.getContent(),iv_question_title,disOptions);
            }else if(questionModel.getContentType() == 3){
                web_question_title.setVisibility(View.VISIBLE);
                web_question_title.loadUrl(questionModel.getContent());
            }
        }

        //基本类型
        if(RuntimeInfomation.QuestionTypeMap!=null){
            String questionType = RuntimeInfomation.QuestionTypeMap.get(questionModel.getType());
            // A type id missing from the map gives null, which is turned into "" so the string
            // switch does not throw and falls to the default branch.
            switch (questionType == null ? "" : questionType){
                case "选择题" :
                case "多选" :
                case "单选" :
                    tv_question_option.setVisibility(View.VISIBLE);
                    ll_choice_layout.setVisibility(View.VISIBLE);
                    ll_judge_layout.setVisibility(View.GONE);
                    rl_other_layout.setVisibility(View.GONE);

                    //选择题选项赋值
                    ll_choice_layout.removeAllViews();
                    String[] options;
                    options = questionModel.getAnswerOption();
                    // At least two options are needed; with zero or one option no labels are built
                    // and the option text is left unchanged.
                    if(options != null && options.length>1){
                        StringBuilder optionStr = new StringBuilder();
                        // Takes the first options.length labels; Arrays.copyOfRange pads with null
                        // if there are more options than entries in Constants.choiceArr.
                        String[] choiceArr = Arrays.copyOfRange(Constants.choiceArr,0, options.length);
                        for(int i=0;i<options.length;i++){
                            // Label and option text are appended back to back with no separator
                            // between entries, giving one continuous line in tv_question_option.
                            optionStr.append(choiceArr[i]+"、"+options[i]);
                            TextView itemIv = getChoiceItem(choiceArr[i]);
                            itemIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TextView tv = (TextView) v;
                                    // Single-choice types go through setSingleAnswerChoose, which
                                    // clears every other label. The multiple-choice type flips
                                    // only the tapped label, so a tag of false becomes a call with
                                    // true.
                                    if(questionType.equals("选择题") || questionType.equals("单选") ){
                                        setSingleAnswerChoose(ll_choice_layout,tv);
                                    }else{
                                        // The tag is always a Boolean here, because getChoiceItem
                                        // marks each label unselected before it is added.
                                        boolean isSelect = (boolean)tv.getTag();
                                        setAnswerChoose(tv,!isSelect);
                                    }
                                }
                            });
                            ll_choice_layout.addView(itemIv);
                        }
                        tv_question_option.setText(optionStr.toString());
                    }

                    break ;
                // Only the layouts are switched here; the true and false labels are handled in
                // onClick.
                case "判断" :
                    ll_judge_layout.setVisibility(View.VISIBLE);
                    tv_question_option.setVisibility(View.GONE);
                    rl_other_layout.setVisibility(View.GONE);
                    ll_choice_layout.setVisibility(View.GONE);
                    break ;
                default :
                    rl_other_layout.setVisibility(View.VISIBLE);
                    tv_question_option.setVisibility(View.GONE);
                    ll_judge_layout.setVisibility(View.GONE);
                    ll_choice_layout.setVisibility(View.GONE);

                    // Answer type 0 shows the text input and 1 shows the drawing preview. Any
                    // other value leaves both areas at their layout defaults.
                    if(questionModel.getAnswertype() == 0){ //表示文本类型
                        ll_input_answer.setVisibility(View.VISIBLE);
                        rl_have_click.setVisibility(View.GONE);
                    }else if(questionModel.getAnswertype() == 1){   //表示画板

                        iv_answer_preview.setVisibility(View.VISIBLE);
                        rl_have_click.setVisibility(View.VISIBLE);
                        ll_input_answer.setVisibility(View.GONE);
                        ll_click_to_answer.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(questionModel.getMyAnswer())){
                            File backFile = new File(questionModel.getMyAnswer());
                            if(backFile.exists()){
                                imageLoader.displayImage("file://"+questionModel.getMyAnswer(),iv_answer_preview,disOptions);
                            }
                        }

                        // The path is read when the preview is tapped, so it opens the latest
                        // drawing set by onActivityResult, not the one present at creation.
                        iv_answer_preview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AnswerQuestionActivity.this,ShowPictrueActivity.class);
                                intent.putExtra("Answer_to_ShowPictrueActivity",questionModel.getMyAnswer());
                                startActivity(intent);
                            }
                        });
                        ll_click_to_answer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到画图界面
                                Intent intent2 = new Intent(AnswerQuestionActivity.this,HomeWorkDrawPictureActivity.class);
                                // The drawn image path comes back in onActivityResult under this
                                // request code.
                                startActivityForResult(intent2,MessageCode.Activity_HomeWorkDrawPicture_Result);
                            }
                        });
                    }
                    break ;
            }
        }

        //正确答案

        tv_true_answer.setVisibility(View.GONE);
        web_true_answer.setVisibility(View.GONE);
        iv_true_answer.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(questionModel.getCorrectAnswer())){
            if(questionModel.getAnswertype() == 0){
                tv_true_answer.setVisibility(View.VISIBLE);
                tv_true_answer.setText(questionModel.getCorrectAnswer());
            }else if(questionModel.getAnswertype() == 1){
                web_true_answer.setVisibility(View.VISIBLE);
                String html_texr = questionModel.getCorrectAnswer();
                web_true_answer.loadDataWithBaseURL(null, html_texr, "text/html", "utf-8", null);
            }else if(questionModel.getAnswertype() == 2){
                iv_true_answer.setVisibility(View.VISIBLE);
                imageLoader.displayImage(questionModel.getCorrectAnswer(),iv_true_answer,disOptions);

            }else if(questionModel.getAnswertype() == 3){
                web_true_answer.setVisibility(View.VISIBLE);
                web_true_answer.loadUrl(questionModel.getCorrectAnswer());
            }
        }

        //作答解析
        tv_true_fenxi.setVisibility(View.GONE);
        web_true_fenxi.setVisibility(View.GONE);
        iv_true_fenxi.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(questionModel.getAnalyzeData())){
            if(questionModel.getAnalyzeType() == 0){
                tv_true_fenxi.setVisibility(View.VISIBLE);
                tv_true_fenxi.setText(questionModel.getAnalyzeData());
            }else if(questionModel.getAnalyzeType() == 1){
                web_true_fenxi.setVisibility(View.VISIBLE);
                String html_texr = questionModel.getAnalyzeData();
                web_true_fenxi.loadDataWithBaseURL(null, html_texr, "text/html", "utf-8", null);

            }else if(questionModel.getAnalyzeType() == 2){
                iv_true_fenxi.setVisibility(View.VISIBLE);
                imageLoader.displayImage(questionModel.getAnalyzeData(),iv_true_fenxi,disOptions);

            }else if(questionModel.getAnalyzeType() == 3){
                web_true_fenxi.setVisibility(View.VISIBLE);
                web_true_fenxi.loadUrl(questionModel.getAnalyzeData());
            }
        }

        //知识点赋值
        tv_knowledge.setText(questionModel.getKnowledgePoints());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, so a queued scroll cannot run against the
        // views after the activity is destroyed.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the drawing screen closes without a result, keeps the
        // previous answer. Otherwise the returned path replaces myAnswer even when it is empty,
        // and the preview updates only if that file exists.
        switch (requestCode){

            case MessageCode.Activity_HomeWorkDrawPicture_Result :
                //保存图片
                if(data == null){
                    break ;
                }
                String backImagePath = data.getStringExtra("HomeWorkDrawPictureActivity_imagePath");
                questionModel.setMyAnswer(backImagePath);
                if(!TextUtils.isEmpty(questionModel.getMyAnswer())){
                    File backFile = new File(questionModel.getMyAnswer());
                    if(backFile.exists()){
                        imageLoader.displayImage("file://"+questionModel.getMyAnswer(),iv_answer_preview,disOptions);
                    }
                }

                break ;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow, the two true/false labels and the analysis toggle. Choice labels
        // and the drawing views have their own listeners.
        int id = v.getId();
        if(id == R.id.title_img_back){ //关闭界面
            finish();
        }else if(id == R.id.tv_answer_true){ //选择正确
            // The two labels are exclusive: tapping one selects it and clears the other. Tapping
            // the one already selected keeps it selected, unlike the single-choice toggle.
            setAnswerChoose(tv_answer_true,true);
            setAnswerChoose(tv_answer_false,false);

        }else if(id == R.id.tv_answer_false){ //选择错误
            setAnswerChoose(tv_answer_false,true);
            setAnswerChoose(tv_answer_true,false);
        }else if(id == R.id.ll_click_fenxi){ //显示隐藏解析
            // The panel's visibility is the only state of this toggle. The title colour and arrow
            // icon are switched with it.
            if(ll_fenxi.getVisibility() ==  View.GONE){
                ll_fenxi.setVisibility(View.VISIBLE);
                tv_fenxi.setTextColor(getResources().getColor(R.color.blue_txt_zw));
                iv_fenxi.setImageResource(R.drawable.ic_test_answer_sel);

                // Posting the scroll defers it to a later main-thread message, so it runs after
                // this click has been processed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The target is the scroll view's height minus the arrow's top within its
                        // parent. For example, a height of 1200 and a top of 300 scroll to y =
                        // 900.
                        sv_question.smoothScrollTo(0,sv_question.getHeight()-iv_fenxi.getTop());
                    }
                });

            }else{
                ll_fenxi.setVisibility(View.GONE);
                tv_fenxi.setTextColor(getResources().getColor(R.color.txt_nol_zw));
                iv_fenxi.setImageResource(R.drawable.ic_test_answer_nor);
            }
        }
    }


    /*************************************
     * 获取选择题选项的布局
     */
    private TextView getChoiceItem(String number){
        TextView itemIv = new TextView(this);
        itemIv.setText(number);
        itemIv.setTextColor(getResources().getColor(R.color.blue_txt_zw));

        itemIv.setTextSize(TypedValue.COMPLEX_UNIT_PX,20);
        itemIv.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(66,28);
        itemLp.setMargins(0,0,32,0);
        itemIv.setLayoutParams(itemLp);
        AutoUtils.auto(itemIv);

        setAnswerChoose(itemIv,false);

        return itemIv;
    }

    /**********************************************
     * 单选 设置选择答案的选项
     * @param parent  父容器
     * @param view  点击的
     */
    private void setSingleAnswerChoose(LinearLayout parent,TextView view){
        int count = parent.getChildCount();
        for(int i=0;i<count;i++){
            TextView tvView = (TextView)parent.getChildAt(i);
            String viewText = tvView.getText().toString();
            if(viewText.equals(view.getText().toString())){
                boolean isSelect = (boolean)tvView.getTag();
                setAnswerChoose(tvView,!isSelect);
            }else{
                setAnswerChoose(tvView,false);
            }
        }
    }

    /***************************************
     * 设置是否选中的状态
     */
    private void setAnswerChoose(TextView textView,boolean isSelect){
        if(isSelect){
            textView.setBackgroundResource(R.drawable.bg_test_choice_sel);
            textView.setTextColor(getResources().getColor(R.color.beige_bg_zw));
            textView.setTag(true);
        }else{
            textView.setBackgroundResource(R.drawable.bg_test_choice_nor);
            textView.setTextColor(getResources().getColor(R.color.blue_txt_zw));
            textView.setTag(false);
        }
    }

    /**
     * ImageLoader.getInstance returns a process-wide instance, which is initialised here with the
     * library's default configuration for this context.
     */
    private void initImageLoader(){

        disOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

    }
}
