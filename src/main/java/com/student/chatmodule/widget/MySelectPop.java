/*
 * A full-screen bottom-sheet style popup with three buttons, each of which reports a click to a
 * MyPopWindowListener. A touch that ends above the button panel dismisses the window.
 */
package com.student.chatmodule.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.student.chatmodule.R;
import com.student.chatmodule.utils.AutoUtils;

/**
 * 自定义pop，不带层的主动点击事件MySelectPop
 */

public class MySelectPop extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private MyPopWindowListener myPopWindowListener;
    private LayoutInflater layoutInflater;

    private View popView;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    public MySelectPop(Context mContext, MyPopWindowListener myPopWindowListener) {
        this.myPopWindowListener = myPopWindowListener;
        this.mContext = mContext;
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void init() {
        popView = layoutInflater.inflate(R.layout.bottom_pop_window, null);
        AutoUtils.auto(popView);
        firstButton = (Button) popView.findViewById(R.id.btn_take_photo);
        secondButton = (Button) popView.findViewById(R.id.btn_choose);
        thirdButton = (Button) popView.findViewById(R.id.btn_cancel);

        // 设置按钮监听
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);

        // 设置弹出窗体的View
        this.setContentView(popView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // On ACTION_UP, y is in popView coordinates. A release above the top of layout_select_pop,
        // which is the blank area over the panel, dismisses the popup. Returning true consumes
        // every touch on the background.
        popView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = popView.findViewById(R.id.layout_select_pop).getTop();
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
    public void onClick(View v) {
        // The first button leaves the popup open when it calls its callback. The other two dismiss
        // it before calling theirs.
        if (v.getId() == R.id.btn_take_photo) {
            myPopWindowListener.firstItemClick();
        } else if (v.getId() == R.id.btn_choose) {
            dismiss();
            myPopWindowListener.secondItemClick();
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
            myPopWindowListener.thirdItemClick();
        }
    }

    /**
     * Callbacks for the three buttons, in layout order: take photo, choose and cancel.
     */
    public interface MyPopWindowListener {
        public void firstItemClick();

        public void secondItemClick();

        public void thirdItemClick();
    }
}
