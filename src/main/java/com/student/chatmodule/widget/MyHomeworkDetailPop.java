/*
 * A full-screen popup showing a homework's per-question scores in rows of ten, with a subtotal for
 * each row and a grand total. The constructor flattens every category's question scores in order,
 * then inflates the layout and fills it. The scores are grouped into sublists for the list
 * adapter. The row sums are added as label and value TextViews to two parallel layouts, and the
 * homework's total score and evaluation text are shown.
 */
package com.student.chatmodule.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.student.chatmodule.R;
import com.student.chatmodule.adapter.HomeworkScorePopAdapter;
import com.student.chatmodule.model.CategoryModel;
import com.student.chatmodule.model.HomeWorkListModel;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷成绩详情弹框
 */
public class MyHomeworkDetailPop extends PopupWindow {
    private Context mContext;
    private LayoutInflater layoutInflater;//处理视图平面布局的形式（服务）
    private View popView;
    private ImageView iv_close;
    private TextView tv_homework_score;//作业或者试卷总分
    private TextView tv_comment;//评语
    private MyListView list_score_detail;//题目分数展示
    private TextView tv_plan_score_all;
    private HomeworkScorePopAdapter mAdapter;
    private LinearLayout layout_plan_options;//得分展示layout
    private LinearLayout layout_plan_score_options;
    private LinearLayout layout_score_plan;
    private HomeWorkListModel homework;
    /**
     * Flat list of each question's own score, in category then question order.
     */
    private List<Double> myScores = new ArrayList<>();
    /**
     * Rows of at most lineCount scores, each a subList view over myScores.
     */
    private List<List<Double>> myScoresPer = new ArrayList<>();
    private int lineCount = 10;

    public MyHomeworkDetailPop(Context context, HomeWorkListModel homework) {
        super(context);
        this.mContext = context;
        this.homework = homework;
        this.layoutInflater = LayoutInflater.from(mContext);
        // When there are no categories, the constructor returns before inflating anything, so no
        // content view or close button is set up.
        List<CategoryModel> categoryModels = homework.getCategoryModels();
        if (categoryModels == null) {
            return;
        }
        for (CategoryModel categoryModel : categoryModels) {
            List<QuestionModel> questionModels = categoryModel.getQuestionModels();
            if (questionModels == null) {
                continue;
            }
            for (QuestionModel questionModel : questionModels) {
                this.myScores.add(questionModel.getMyScore());
            }
        }
        initMyPop();
        initData();
    }

    private void initMyPop() {
        popView = layoutInflater.inflate(R.layout.item_homework_score_detail_pop, null);
        AutoUtils.auto(popView);
        list_score_detail = popView.findViewById(R.id.list_score);
        iv_close = popView.findViewById(R.id.iv_close);
        tv_homework_score = popView.findViewById(R.id.tv_homework_score);
        tv_comment = popView.findViewById(R.id.tv_comment);
        tv_plan_score_all = popView.findViewById(R.id.tv_plan_score_all);
        layout_plan_options = popView.findViewById(R.id.layout_plan_options);
        layout_plan_score_options = popView.findViewById(R.id.layout_plan_score_options);
        layout_score_plan = popView.findViewById(R.id.layout_score_plan);
        this.setContentView(popView);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Example with 23 scores: listCount is 2 and remainderCount is 3, giving rows [0,10), [10,20)
     * and [20,23). An empty score list yields no rows and a total of 0.0.
     */
    private void initData() {
        if (myScores == null) {
            return;
        }
        try {
            int listCount = myScores.size() / lineCount;
            int remainderCount = myScores.size() % lineCount;
            for (int i = 0; i < listCount; ++i) {
                myScoresPer.add(myScores.subList(i * lineCount, (i + 1) * lineCount));
            }
            if (remainderCount > 0) {
                myScoresPer.add(myScores.subList((listCount) * lineCount, listCount * lineCount + remainderCount));
            }
            mAdapter = new HomeworkScorePopAdapter(mContext, myScoresPer);
            list_score_detail.setAdapter(mAdapter);

            double score = 0;

            // The i-th label in layout_plan_options and the i-th sum in layout_plan_score_options
            // are added together, so the two layouts stay aligned column for column.
            for (int i = 0; i < myScoresPer.size(); i++) {
                //先套数，再具体分数
                //实现逻辑先赋值小计的值，再赋值总分
                double partialScore = 0;
                TextView partialScore_ = getScoreItem("小计" + (i + 1));
                layout_plan_options.addView(partialScore_);
                for (int j = 0; j < myScoresPer.get(i).size(); j++) {
                    // A null score throws here. The catch below then stops filling the remaining
                    // rows and the total texts.
                    partialScore += myScoresPer.get(i).get(j).doubleValue();
                }
                TextView score_ = getScoreItem(String.valueOf(partialScore));
                layout_plan_score_options.addView(score_);
                score += partialScore;
            }

            tv_plan_score_all.setText(String.valueOf(score));
            tv_homework_score.setText("(试卷总分:" + homework.getTotal_score() + ")");
            tv_comment.setText(homework.getEvaluate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one subtotal cell. The text size of 22 and width of 60 are raw pixel values given
     * before AutoUtils.auto is applied to the view.
     */
    private TextView getScoreItem(String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(mContext.getResources().getColor(R.color.txt_nol_zw));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tv.setWidth(60);
        tv.setGravity(Gravity.CENTER);
        AutoUtils.auto(tv);
        return tv;
    }
}
