/*
 * Loads one homework's questions from a CloudDataModel passed in the launching Intent and shows
 * them in a list with an inflated header (status, date, clicks, score). It also lets the student
 * save or submit answers. Network work runs on RuntimeInfomation.executorService, and each result
 * comes back to the main thread through mHandler, keyed by a MessageCode constant. The handler
 * updates views, shows a toast and, for the submit codes, finishes the activity. The
 * homeWorkListModel field is set only when the load message arrives. Submitting and the
 * answer-drawing result both read it later, along with sourceOfJob and cloudDataModel from the
 * Intent.
 */
package com.student.chatmodule.view.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.student.chatmodule.R;
import com.student.chatmodule.adapter.MyHomeWorkAdapter;
import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.enums.SourceOfJob;
import com.student.chatmodule.json.JobHomeWorkJson;
import com.student.chatmodule.model.CloudDataModel;
import com.student.chatmodule.model.HomeWorkListModel;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.utils.AutoUtils;
import com.student.chatmodule.widget.MyHomeworkDetailPop;

//作业信息主页

public class HomeworkActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView title_img_back, ivPopupArrow;
    private TextView tvTitleName, titleSubject;
    private RelativeLayout layout_homework;
    private LinearLayout layoutScoreDetail, layoutTitleSubject, layoutScoreAndDetail;
    private ListView homeworkList;
    private TextView tvHomeworkName, tvDate, tvClickNum, tvCategory, tvStatus, tvScore;
    private TextView tv_commit_test;
    private View footView, headView;
    private MyHomeWorkAdapter myAdapter;
    private MyHomeworkDetailPop myDetailPop;
    private HomeWorkListModel homeWorkListModel;
    private CloudDataModel cloudDataModel;
    private SourceOfJob sourceOfJob;

    /**
     * Runs on the thread that created the activity, so the background tasks touch views only
     * through it. msg.obj holds a HomeWorkListModel for the load code and a Boolean for both
     * submit codes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageCode.HTTP_HOMEWORK_HANDLER:
                    String baseTypeName;
                    // When the type name is present, it replaces the title and the footer button
                    // text; a name N makes the button read "提交N". Otherwise the layout's own text
                    // stays.
                    if (!TextUtils.isEmpty(baseTypeName = cloudDataModel.getBaseTypeName())) {
                        tvTitleName.setText(baseTypeName);
                        tv_commit_test.setText("提交".concat(baseTypeName));
                    }
                    tvHomeworkName.setText("[" + cloudDataModel.getBaseTypeName() + "]" + cloudDataModel.getBaseTitle());
                    // Kept in the field because userSubmitJob reads this model later, and
                    // onActivityResult uses the adapter built from it.
                    homeWorkListModel = (HomeWorkListModel) msg.obj;
                    if (homeWorkListModel != null) {
                        myAdapter = new MyHomeWorkAdapter(HomeworkActivity.this, homeWorkListModel);
                        homeworkList.setAdapter(myAdapter);
                        int status = homeWorkListModel.getStatus();
                        // The submit footer is added only for an unfinished job with at least one
                        // question. Status 3 (corrected) instead shows the score and detail row in
                        // the header.
                        if (status == 0)//未完成并且可提交
                        {
                            if (homeWorkListModel.getQuestion_size() > 0) {
                                homeworkList.addFooterView(footView);
                            }
                        } else if (status == 3) {
                            layoutScoreAndDetail.setVisibility(View.VISIBLE);
                        }
                        // The header is added for every loaded model, whatever its status. The
                        // detail popup is created here, so tapping the detail row before loading
                        // shows nothing.
                        homeworkList.addHeaderView(headView);
                        myDetailPop = new MyHomeworkDetailPop(HomeworkActivity.this, homeWorkListModel);
                        initHeadData(homeWorkListModel);
                    }
                    break;
                case MessageCode.HTTP_SUBMIT_HOMEWORK_HANDLER:
                    // The toast text is the type name (empty when null) followed by success or
                    // failure. The activity finishes in both cases.
                    showMyToast((cloudDataModel.getBaseTypeName() == null ? "" : cloudDataModel.getBaseTypeName()).concat(((Boolean) msg.obj).booleanValue() ? "提交成功" : "提交失败"));
                    // Only a job opened from the study library hands its model back, with status
                    // set to 1, under the Activity_HomeWork_Result code.
                    if (sourceOfJob == SourceOfJob.StudyLibrary) {
                        cloudDataModel.setStatus(1);
                        Intent mIntent = new Intent();
                        mIntent.putExtra("CloudDataModel_to_StudyLibraryListActivity", cloudDataModel);
                        HomeworkActivity.this.setResult(MessageCode.Activity_HomeWork_Result, mIntent);
                    }
                    HomeworkActivity.this.finish();
                    break;
                // Sent after a save-only request. The toast says the job is unfinished and whether
                // the answered questions were saved, then the activity finishes.
                case MessageCode.HTTP_UNFINISHED_HOMEWORK_HANDLER:
                    if (cloudDataModel != null) {
                        String result;
                        if (((boolean) msg.obj)) {
                            result = "已答题目答案保存成功。";
                        } else {
                            result = "已答题目答案保存失败。";
                        }
                        showMyToast((cloudDataModel.getBaseTypeName() == null ? "" : cloudDataModel.getBaseTypeName()).concat("未完成,").concat(result));
                    }
                    HomeworkActivity.this.finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        AutoUtils.auto(this);
        homeworkList = (ListView) findViewById(R.id.homework_list);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        titleSubject = (TextView) findViewById(R.id.title_subject);
        ivPopupArrow = (ImageView) findViewById(R.id.iv_popup_arrow);
        layoutTitleSubject = (LinearLayout) findViewById(R.id.layout_title_subject);
        layout_homework = (RelativeLayout) findViewById(R.id.layout_homework);
        title_img_back = (ImageView) findViewById(R.id.title_img_back);
        title_img_back.setOnClickListener(this);

        // The title shows the plain name view and hides the subject selector block.
        tvTitleName.setVisibility(View.VISIBLE);
        layoutTitleSubject.setVisibility(View.GONE);

        // Must run before the next call, because tv_commit_test is found inside the footer view
        // that initListHeadAndFoot inflates.
        initListHeadAndFoot();
        tv_commit_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process 2 saves the answers and then submits the job.
                userSubmitJob(2);
            }
        });
        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        // When the Intent has no extras, sourceOfJob stays null.
        if (bundle != null) {
            sourceOfJob = (SourceOfJob) bundle.get("SourceOfJob");
        }

        cloudDataModel = (CloudDataModel) mIntent.getSerializableExtra("CloudDataModel_to_HomeWork");
        // Without a model, no load is started and the list stays empty.
        if (cloudDataModel == null) {
            return;
        }
        RuntimeInfomation.executorService.submit(new Runnable() {
            @Override
            public void run() {
                HomeWorkListModel homeWorkListModel;
                JobHomeWorkJson json = new JobHomeWorkJson();

                // A content ID of 0 means the course item is missing. The whole cloudDataModel
                // field is then replaced by one looked up from the user content ID before the list
                // query.
                if (cloudDataModel.getContentID() == 0) {//课件信息为空
                    cloudDataModel = json.queryJobIdByUserJobId(cloudDataModel.getUser_contentID());
                }
                homeWorkListModel = json.searchJobWorkCategory(cloudDataModel);
                mHandler.obtainMessage(MessageCode.HTTP_HOMEWORK_HANDLER, homeWorkListModel)
                        .sendToTarget();
            }
        });
    }

    /**
     * Inflates the footer (submit button) and the header (summary fields) once. They are attached
     * to the list only later, in the load handler, depending on status.
     */
    private void initListHeadAndFoot() {
        //添加一个listview底部底部FootView
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        footView = layoutInflater.inflate(R.layout.layout_commit_foot_view, null);
        AutoUtils.auto(footView);
        tv_commit_test = (TextView) footView.findViewById(R.id.tv_commit_work);

        //添加一个listview头部HeadView
        headView = layoutInflater.inflate(R.layout.layout_homework_list_head, null);
        AutoUtils.auto(headView);
        tvHomeworkName = (TextView) headView.findViewById(R.id.tv_homework_name);
        tvDate = (TextView) headView.findViewById(R.id.tv_date);
        tvClickNum = (TextView) headView.findViewById(R.id.tv_click_num);
        tvCategory = (TextView) headView.findViewById(R.id.tv_category);
        tvStatus = (TextView) headView.findViewById(R.id.tv_status);
        tvScore = (TextView) headView.findViewById(R.id.tv_score);
        layoutScoreDetail = (LinearLayout) headView.findViewById(R.id.layout_score_detail);
        layoutScoreAndDetail = (LinearLayout) headView.findViewById(R.id.layout_score_and_detail);
        //设置点击明细布局查看批改详情
        layoutScoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyHomeworkDetailPop();
            }
        });
    }

    private void showMyHomeworkDetailPop() {

        if (myDetailPop != null) {
            myDetailPop.showAtLocation(layout_homework, Gravity.CENTER, 0, 0);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                // Process 1 saves answers without submitting. finish is called at once rather than
                // after the save, and onDestroy then drops any handler message still pending.
                userSubmitJob(1);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @param process 1：只保存答案  2:保存答案并提交
     */
    private void userSubmitJob(final int process) {
        // Nothing is saved unless the job status is 0. For any other status, no message is posted
        // and the activity stays open.
        RuntimeInfomation.executorService.submit(new Runnable() {
            @Override
            public void run() {
                JobHomeWorkJson json = new JobHomeWorkJson();
                int status = homeWorkListModel.getStatus();
                if (status == 0)//开始保存答案
                {
                    // A Cloud job is distributed with plan ID 0, and an OnlineCoach_stlx job with
                    // the plan ID from cloudDataModel. The returned user job ID is written into
                    // the model before the answers are sent. Other sources keep the model's
                    // existing user job ID.
                    switch (sourceOfJob) {
                        case Cloud:
                            homeWorkListModel.
                                    setUser_job_id(json.distributeJob
                                            (homeWorkListModel.getJob_id(), 0));
                            break;
                        case OnlineCoach_stlx:
                            homeWorkListModel.
                                    setUser_job_id(json.distributeJob
                                            (homeWorkListModel.getJob_id(), cloudDataModel.getPlanId()));
                            break;
                    }
                    // The save result decides which message is sent. Process 1 always reports it.
                    // Process 2 goes on to SubmittedJob only when the save succeeded, so a failed
                    // save under process 2 posts nothing.
                    boolean result = json.SubmitQuestionAnswers(homeWorkListModel);
                    if (process == 1) {
                        mHandler.obtainMessage(MessageCode.HTTP_UNFINISHED_HOMEWORK_HANDLER, result).sendToTarget();
                    }
                    if (result && process == 2) {
                        mHandler.obtainMessage(MessageCode.HTTP_SUBMIT_HOMEWORK_HANDLER,
                                json.SubmittedJob(homeWorkListModel.getUser_job_id()))
                                .sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the draw-picture request code with non-null data is handled. A missing position
        // extra falls back to -1 and is ignored.
        if (requestCode == MessageCode.Activity_HomeWorkDrawPicture_Result && data != null) {
            int position = data.getIntExtra("HomeWorkDrawPictureActivity_position", -1);
            if (position > -1) {
                String imgPath = data.getStringExtra("HomeWorkDrawPictureActivity_imagePath");
                // The returned image path becomes that question's answer, and notifyDataSetChanged
                // redraws the list with it.
                QuestionModel questionModel = (QuestionModel) myAdapter.getItem(position);
                questionModel.setMyAnswer(imgPath);
                myAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler != null){
            //移除所有Message,避免Handler持有外部内的类，导致 Activity 发生泄露。
           mHandler.removeCallbacksAndMessages(null);
        }

    }

    private void initHeadData(HomeWorkListModel model) {
        // Maps status to a label and background: 0 is unfinished, 1 and 2 are both uncorrected,
        // and 3 is corrected. Any other value leaves the status view as inflated.
        switch (model.getStatus()) {
            case 0://未完成
                tvStatus.setText("未完成");
                tvStatus.setBackgroundResource(R.mipmap.bg_studyfile_unfinished);
                break;
            case 1://未批改
            case 2:
                tvStatus.setText("未批改");
                tvStatus.setBackgroundResource(R.mipmap.bg_studyfile_uncorrected);
                break;
            case 3://已批改
                tvStatus.setText("已批改");
                tvStatus.setBackgroundResource(R.mipmap.bg_studyfile_corrected);
                break;
            default:
                break;
        }
        // Values are appended to fixed suffixes; a used_times of 5 shows "5次点击". The score is the
        // model's total score as text.
        tvDate.setText(model.getCreateTime() + "上传");
        tvClickNum.setText(model.getUsed_times() + "次点击");
        // Below, the category tag shows only when the plan ID is above 0, so a plan ID of 0 or
        // less hides it.
        tvScore.setText(String.valueOf(model.getMyTotalScore()));
        /*判断是否是在线教练的作业*/
        if (cloudDataModel.getPlanId() > 0) {
            tvCategory.setVisibility(View.VISIBLE);

        } else {
            tvCategory.setVisibility(View.GONE);
        }
    }
    protected void showMyToast(String str) {
        // Null or empty text shows no toast, which matters when the type name and result text are
        // both empty.
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }
}
