/*
 * Drives the voice-recording dialog: showRecordDialog inflates the layout, finds its views and
 * starts a 60-second countdown. The other methods switch that one dialog between the recording,
 * cancel, too-short and over-time looks. Each view update is guarded by mDialog being non-null and
 * showing. dismissDialog stops the countdown and drops the dialog, so the next show builds a fresh
 * one. showChangeMp3ProgDg puts a small progress-bar dialog into the same mDialog field, so
 * dismissDialog closes it as well. The remaining seconds live in mTime, which getTime returns.
 */
package com.student.chatmodule.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.student.chatmodule.R;
import com.student.chatmodule.utils.AutoUtils;
import com.student.chatmodule.utils.MeasureUtils;

public class DialogRecordManage {

    private Dialog mDialog;
    private ImageView recordIcon;
    private TextView recordTextView;
    private ImageView recordLevel;
    private LinearLayout layout_voice;
    private Context context;

    //倒计时输入框
    private Chronometer mChronometer;

    //预览语音输入框
    private TextView summaryText;
    private ImageView closeVideo;
    private ImageButton recordListens;
    private Button recordupdate;
    private Button recordCancel;
    private SeekBar recordseekbar;
    private TextView recordTotalTime;
    public EditText recordtextinfo;

    // 语音提示计数
    private int recordPromptCount = 0;

    private ProgressBar mProgessbar;

    /**
     * Seconds left in the countdown; resetTime sets it to 60 and each chronometer tick lowers it
     * by one.
     */
    private int mTime = 60;

    public DialogRecordManage(Context context) {
        this.context = context;
    }

    /**
     * 显示或隐藏计时文字（通过文字颜色）
     *
     * @param b
     */
    private void setTimeVisible(boolean b) {
        if (b) {
            mChronometer.setTextColor(Color.parseColor("#87C2E4"));
        } else {
            // A fully transparent color hides the digits while the view keeps its place in the
            // layout.
            mChronometer.setTextColor(Color.parseColor("#00000000"));
        }
    }

    public void showRecordDialog() {
        // A new dialog is built only when none is showing, so a second call while one is visible
        // does nothing.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(context, R.style.audio_Dialogtheme_zw);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.audiorecord_dialog, null);
            AutoUtils.auto(view);
            mDialog.setContentView(view);
            //防止点击外部取消
            mDialog.setCanceledOnTouchOutside(false);

            recordIcon = (ImageView) mDialog.findViewById(R.id.recordIcon);
            recordTextView = (TextView) mDialog
                    .findViewById(R.id.recordTextview);
            recordLevel = (ImageView) mDialog.findViewById(R.id.recordLevel);
            layout_voice = (LinearLayout) mDialog.findViewById(R.id.layout_voice);
            mChronometer = (Chronometer) mDialog.findViewById(R.id.chronometer);
            mDialog.show();
            mChronometer
                    .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            // The chronometer ticks about once a second, and the text is
                            // overwritten with the remaining seconds instead of the elapsed time,
                            // so the view counts down 59, 58 and so on.
                            mTime--;
                            Log.i("StudentMachine", "mTime=" + mTime);
                            mChronometer.setText(mTime + "");
                            // Cycles 0, 1, 2, 0 with each tick.
                            recordPromptCount = (recordPromptCount + 1) % 3;
                        }
                    });
            // resetTime needs mChronometer, so it can only run after the views above have been
            // found.
            resetTime();
            startTime();
        }
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            recordIcon.setVisibility(View.VISIBLE);
            recordLevel.setVisibility(View.VISIBLE);
            recordTextView.setVisibility(View.VISIBLE);
            setTimeVisible(true);
            recordIcon.setImageResource(R.mipmap.ic_voice_recorder);
            recordTextView.setText("手指上滑 取消发送");
        }
    }

    public void startTime() {
        // Precondition: a dialog has been created, since mDialog is read here without a null
        // check.
        if (mChronometer != null && mDialog.isShowing()) {
            mChronometer.start();
        }

    }

    public void resetTime() {
        // Restarts both the seconds counter and the chronometer base; whether it is running is
        // left as is.
        mTime = 60;
        mChronometer.setBase(SystemClock.elapsedRealtime());
    }

    public void stopTime() {
        if (mChronometer != null) {
            mChronometer.stop();
        }
    }

    public int getTime() {
        return mTime;
    }

    public void setmChronometerOverTime(int color) {
        if (mChronometer != null) {
            mChronometer.setTextColor(color);
        }
    }

    public void setmChronometerVisibility(boolean b) {
        // true shows the countdown and hides the voice layout; false does the reverse.
        if (b) {
            setTimeVisible(true);
            layout_voice.setVisibility(View.GONE);
        } else {
            layout_voice.setVisibility(View.VISIBLE);
            setTimeVisible(false);
        }
    }

    public void wantCancelDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            recordIcon.setVisibility(View.VISIBLE);
            recordLevel.setVisibility(View.GONE);
            setTimeVisible(true);
            recordTextView.setVisibility(View.VISIBLE);
            recordIcon.setImageResource(R.mipmap.ic_voice_cancel);
            recordTextView.setText("松开手指 取消发送");
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            stopTime();
            mDialog.dismiss();
            // Clearing the field lets the next showRecordDialog or showChangeMp3ProgDg build a new
            // dialog.
            mDialog = null;
        }
    }

    public void overTimeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            recordTextView.setText("录制已经超时 松开结束");
            recordTextView.setBackgroundColor(Color.RED);
            // Stopping the chronometer freezes mTime at its current value for getTime.
            stopTime();
            setTimeVisible(false);
            recordLevel.setVisibility(View.GONE);
        }
    }

    public void shortRecordDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            recordIcon.setVisibility(View.VISIBLE);
            recordLevel.setVisibility(View.GONE);
            recordTextView.setVisibility(View.VISIBLE);
            setTimeVisible(false);
            recordIcon.setImageResource(R.mipmap.ic_voice_too_short);
            recordTextView.setText("录制时间太短");
        }
    }

    public void setRecordLevel(int mday) {
        if (mDialog != null && mDialog.isShowing()) {
            // Looks up a mipmap named from the level, e.g. level 4 gives "v4"; getIdentifier
            // returns 0 when no such resource exists.
            String level = "v" + mday;
            int resId = context.getResources().getIdentifier(level,
                    "mipmap", context.getPackageName());
            recordLevel.setImageResource(resId);
        }
    }

    public void showChangeMp3ProgDg() {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(context, R.style.audio_Dialogtheme2_zw);
            LinearLayout ll = new LinearLayout(context);
            mProgessbar = new ProgressBar(context);
            // The spinner is a square one tenth of the screen width on each side, e.g. 72 by 72
            // pixels on a 720-pixel-wide screen.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(MeasureUtils.getScreenWidth(context) / 10, MeasureUtils.getScreenWidth(context) / 10);
            ll.addView(mProgessbar, fl);
            mDialog.setContentView(ll);
            //防止点击外部取消
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    public void changeSeekbar(int curTime, int second) {
        if (recordseekbar != null) {
            // A zero total is skipped so the division below never divides by zero.
            if (second != 0) {
                // Progress is the elapsed share of the bar's maximum: curTime 15 of 60 seconds
                // with a max of 100 gives 15*100/60 = 25.
                int p = curTime * recordseekbar.getMax() / second;
                Log.i("StudentMachine", "P=" + p);
                recordseekbar.setProgress(p);
            }
        }
    }
}
