/*
 * A full-screen popup that lists subjects in a grid with a title. A tap marks the grid item as
 * selected and hands it to a MySubjectPopListener, and the back arrow asks the listener to go up a
 * level. A release above the subject panel dismisses the window. The popup holds no selection
 * state of its own; the adapter keeps it.
 */
package com.student.chatmodule.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.student.chatmodule.R;
import com.student.chatmodule.adapter.PopStringListAdapter;
import com.student.chatmodule.model.NameIdModel;
import com.student.chatmodule.utils.AutoUtils;

import java.util.List;

/**
 * 自定义pop，科目选择专用
 */

public class MySubjectPop extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<NameIdModel> subModels;
    private Context mContext;
    private MySubjectPopListener mySubjectPopListener;
    private LayoutInflater layoutInflater;

    private View popView;
    private TextView subject_pop_title;
    private ImageView img_pop_back;//返回上一级
    private MyGridView gridSubject;
    private TextView tv_wszl_tips;
    private Button bt_wszl;

    private PopStringListAdapter subjectAdapter;

    public MySubjectPop(Context mContext, String subjectName, List<NameIdModel> subModels, MySubjectPopListener mySubjectPopListener) {
        this.subModels = subModels;
        this.mySubjectPopListener = mySubjectPopListener;
        this.mContext = mContext;
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(subjectName);
    }

    private void init(String subjectName) {
        popView = layoutInflater.inflate(R.layout.layout_subject_pop, null);
        AutoUtils.auto(popView);
        gridSubject = popView.findViewById(R.id.grid_subject);
        subject_pop_title = popView.findViewById(R.id.subject_pop_title);
        tv_wszl_tips = popView.findViewById(R.id.tv_wszl_tips);
        bt_wszl = popView.findViewById(R.id.bt_wszl);
        subject_pop_title.setText(subjectName);

        // The tip text and button are always hidden here, so only the grid is shown.
        tv_wszl_tips.setVisibility(View.GONE);
        bt_wszl.setVisibility(View.GONE);
        gridSubject.setVisibility(View.VISIBLE);
        // With a null subject list, init returns before the adapter, the back listener, the
        // content view, the size and the touch handling are set.
        if (subModels == null) {
            return;
        }
        subjectAdapter = new PopStringListAdapter(mContext, subModels);
        gridSubject.setAdapter(subjectAdapter);
        gridSubject.setOnItemClickListener(this);

        img_pop_back = (ImageView) popView.findViewById(R.id.img_pop_back);

        img_pop_back.setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(popView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Releasing the touch above the top of layout_subject_pop, measured in popView
        // coordinates, dismisses the popup. Every touch on the background is consumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = popView.findViewById(R.id.layout_subject_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        subjectAdapter.setSelect(position);
        mySubjectPopListener.clickSubject(position, (NameIdModel) subjectAdapter.getItem(position));
    }

    @Override
    public void onClick(View v) {
        // Back does not dismiss the popup itself. The listener decides what happens next.
        if (v.getId() == R.id.img_pop_back) {
            mySubjectPopListener.popBack();
        }
    }

    public interface MySubjectPopListener {
        //pop点击事件
        public void clickSubject(int position, NameIdModel nameIdModel);

        //回到上一级
        public void popBack();
    }
}
