/*
 * Turns touches on this layout into a hold-to-record voice control. A press checks permissions and
 * starts the shared AudioRecorderManager for savePath. Sliding outside a margin switches to a
 * cancel state, and lifting the finger stops, cancels or rejects the take. DialogRecordManage
 * shows the dialog and supplies the time value the code reads. Recorder callbacks and delayed work
 * go through mHandler. A finished take reaches the AudioRecordFinishListener as a file path
 * through a HANDLER_CHANGETOMP3 message.
 */
package com.student.chatmodule.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.pocketdigi.utils.FLameUtils;
import com.student.chatmodule.R;
import com.student.chatmodule.manager.AudioRecorderManager;
import com.student.chatmodule.manager.DialogRecordManage;
import com.student.chatmodule.manager.MediaManager;
import com.student.chatmodule.permisson.PermissionUtils;
import com.student.chatmodule.utils.LocalPathUtils;
import com.student.chatmodule.utils.MeasureUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.File;
import java.util.List;

public class CustomRecordButton extends PercentLinearLayout implements AudioRecorderManager.SoundLevelListener {
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1001;
    private final int BTNRECORD_NOMAL = 0;
    private final int BTNRECORD_RECORDING = 1;
    private final int BTNRECORD_WENT_TOCANCEL = 2;
    /**
     * The HANDLER_* values, CHANGESEEKBARPROGRESS and INIT_AUDIOEXCEPTION share one message.what
     * space in mHandler, so each must stay distinct (1 to 5 now).
     */
    private final int HANDLER_VOICE_CHANGE = 1;
    private final int HANDLER_DIALOG_DISMISS = 2;
    private final int HANDLER_CHANGETOMP3 = 3;
    private DialogRecordManage mDialogManage;
    /**
     * After the constructor converts it with MeasureUtils.pixToDip, this is the vertical margin
     * beyond the button's edges that wantToCancel allows.
     */
    private int DISTANCE = 25; //上滑的距离    向上滑为负
    private boolean isRecording = false;//正在录音的状态
    private int CURSTATUS = BTNRECORD_NOMAL;//当前状态
    private String savePath;
    private boolean isEnable =true;

    private Runnable runnable; // 记时器方法
    int myTime ; // 录音时长
    private static final int INIT_AUDIOEXCEPTION =5;
    /**
     * Holds the latest initAudioIOException report; when true at ACTION_DOWN, the dialog and
     * recordStart are skipped.
     */
    private boolean audioException;


    /**
     * Built without a Looper argument, the handler uses the looper of the thread that constructs
     * the view. The callback returns false, so Handler.handleMessage still runs after it.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_VOICE_CHANGE) {
                int level = msg.arg1;
                mDialogManage.setRecordLevel(level);
            }
            if (msg.what == HANDLER_DIALOG_DISMISS) {
                mDialogManage.dismissDialog();
            }
            if (msg.what == HANDLER_CHANGETOMP3) {
                mDialogManage.dismissDialog();
                if (mFinishListener != null) {
                    // Seconds is always passed as 0; the path is whatever the recorder currently
                    // holds.
                    mFinishListener.recordFinished(0, AudioRecorderManager.getInstance(savePath).getCurFilePath());
                }
            }
            if (msg.what == CHANGESEEKBARPROGRESS) {
                mDialogManage.changeSeekbar(mediaManager.getCurrentPosition(), mediaManager.getDuration());
            }
            if(msg.what == INIT_AUDIOEXCEPTION){
                Toast.makeText(getContext(), "初始化录音失败", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    public CustomRecordButton(Context context) {
        this(context, null);
    }

    private MediaManager mediaManager;

    public CustomRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomRecordButton_isEdit);
        // isEditInfo is static, so the last inflated button sets it for every instance.
        isEditInfo = ta.getBoolean(R.styleable.CustomRecordButton_isEdit_isEditInfo, false);
        ta.recycle();

        DISTANCE = MeasureUtils.pixToDip(DISTANCE, context);

        savePath = LocalPathUtils.getMyPath(getContext(), getResources().getString(R.string.online_voice));

        mDialogManage = new DialogRecordManage(context);

        mediaManager = new MediaManager();

        // Registering here routes sound levels and init failures from the recorder to
        // getCurSoundLevel and initAudioIOException.
        AudioRecorderManager.getInstance(savePath).addSoundLevelListener(this);// 使用单例模式创建对象
    }

    /**
     * 所使用的触屏监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int msg=event.getAction();
        Log.v("TouchEvent","touch" +msg);
        if (isEnable){
            switch (msg) {
                case MotionEvent.ACTION_DOWN:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
                        // The context is cast to Activity, so the button must be hosted by an
                        // Activity context.
                        List<String> deniedPermissions = PermissionUtils.findDeniedPermissionList((Activity) getContext(), mPermissionList);
                        if (deniedPermissions.size() > 0) {
                            ((Activity) getContext()).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 2);
                            // Returning false for ACTION_DOWN means the rest of this gesture is
                            // not delivered here; the user presses again after granting.
                            return false;
                        }
                    }
                    // Forcing the normal state first makes the next changeStatus a real
                    // transition, so mDialogManage.recording() runs on every press.
                    reset();
                    changeStatus(BTNRECORD_RECORDING);
                    AudioRecorderManager.getInstance(savePath).initRecorder(); //开始录音前，初始化recorder和文件
                    AudioRecorderManager.getInstance(savePath).startRecord();// 保存录音到文件
                    // After a reported init failure there is no dialog and no recordStart, yet
                    // isRecording and the timer still start below.
                    if (!audioException){
                        mDialogManage.showRecordDialog();
                        mFinishListener.recordStart();
                    }
                    isRecording = true;
                    timing();
                    break;
                case MotionEvent.ACTION_MOVE://进行移动的逻辑
                    // The check repeats on every move, so sliding back inside the area returns to
                    // the recording state.
                    if (wantToCancel(x, y)) {//如果手指想要取消并且录音正在进行的话
                        changeStatus(BTNRECORD_WENT_TOCANCEL);
                    } else {//如果手指没有想要取消，那么重新开始录音
                        changeStatus(BTNRECORD_RECORDING);
                    }
                    break;
                // A time value above 57 takes the short-recording branch. For example, getTime()
                // 58 while RECORDING shows the short dialog and closes it after 400 ms. In the
                // cancel state the dialog closes at once, and the take is cancelled either way.
                case MotionEvent.ACTION_UP:
                    //Dialog消失、结束录音、保存录音
                    if (mDialogManage.getTime() > 60-3) {
                        if (CURSTATUS == BTNRECORD_RECORDING) {
                            //录音时长过短
                            mDialogManage.shortRecordDialog();
                            // 延迟关闭dialog
                            mHandler.sendEmptyMessageDelayed(HANDLER_DIALOG_DISMISS, 400);
                        } else {
                            mDialogManage.dismissDialog();
                        }
                        AudioRecorderManager.getInstance(savePath).cancelRecord();
                    } else {
                        if (CURSTATUS == BTNRECORD_RECORDING) {
                            //正常录制结束
                            AudioRecorderManager.getInstance(savePath).stopRecord();
                            // The path is read before the dialog closes and written back, and the
                            // HANDLER_CHANGETOMP3 message then reports it to recordFinished.
                            String oldpath = AudioRecorderManager.getInstance(savePath).getCurFilePath();
                            mDialogManage.dismissDialog();
                            AudioRecorderManager.getInstance(savePath).setCurFilePath(oldpath);
                            mHandler.sendEmptyMessage(HANDLER_CHANGETOMP3);
                        } else if (CURSTATUS == BTNRECORD_WENT_TOCANCEL) {
                            //取消录音
                            AudioRecorderManager.getInstance(savePath).cancelRecord();
                            mDialogManage.dismissDialog();
                        }
                    }
                    // Clearing isRecording stops the timer runnable from posting itself again on
                    // its next tick.
                    isRecording = false;
                    myTime = 0;
                    reset();

                    break;
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    AudioRecorderManager.getInstance(savePath).cancelRecord();
                    mDialogManage.dismissDialog();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Polls mDialogManage.getTime() every 100 ms while isRecording is true. Values 1 to 10 show
     * the chronometer and values above 10 hide it. At 0 or below, the recorder stops, the
     * over-time dialog appears and the loop ends.
     */
    private void timing(){
        runnable = new Runnable() {
            @Override
            public void run() {
                myTime = mDialogManage.getTime();
                Log.i("StudentMachine", "time = " + myTime);
                if (myTime > 10) {
                    mDialogManage.setmChronometerVisibility(false);
                } else if (myTime <= 10 && myTime > 0) {
                    mDialogManage.setmChronometerVisibility(true);
                }
                if (myTime <= 0) {
                    // 停止录音
                    AudioRecorderManager.getInstance(savePath).stopRecord();
                    mDialogManage.overTimeDialog();
                } else if (isRecording){
                    mHandler.postDelayed(runnable, 100);
                }
            }
        };
        if (isRecording) {
            mHandler.postDelayed(runnable, 100);
        }
    }

    /**
     * Encodes oldpath to newPath on a new thread. Only on success does it delete the old file,
     * switch the recorder's path and send HANDLER_CHANGETOMP3, which is handled on mHandler's
     * thread.
     */
    private void changeToMP3(final String oldpath, final String newPath) {
        new Thread() {
            public void run() {
                boolean flag = new FLameUtils(1, 16000, 96).raw2mp3(oldpath, newPath);
                if (flag) {
                    File file = new File(oldpath);
                    if (file.exists()) {
                        file.delete();
                    }
                    AudioRecorderManager.getInstance(savePath).setCurFilePath(newPath);
                    mHandler.sendEmptyMessage(HANDLER_CHANGETOMP3);
                }
            }
        }.start();
    }

    /**
     * isEnable gates all recording logic in onTouchEvent, while setEnabled updates the View's own
     * enabled state.
     */
    public void setMyEnabled(boolean enabled) {
        this.setEnabled(enabled);
        isEnable = enabled;
    }

    //恢复状态和动画
    private void reset() {
        changeStatus(BTNRECORD_NOMAL);
    }

    // 检查手指是否滑动到了 “取消发送” 的区域
    private boolean wantToCancel(int x, int y) {
        // Example: with width 200, height 100 and DISTANCE 25, a touch at x 210 or y -130 counts
        // as cancel, while y -120 does not.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE - getHeight() || y > getHeight() + DISTANCE) {
            return true;
        }
        return false;
    }

    private void changeStatus(int status) {
        // Dialog calls happen only on transitions, so repeating the current status, as ACTION_MOVE
        // does on every event, is a no-op.
        if (CURSTATUS != status) {
            CURSTATUS = status;
            switch (status) {
                case BTNRECORD_NOMAL:
                    mDialogManage.resetTime();
                    break;
                case BTNRECORD_RECORDING:
                    mDialogManage.recording();
                    break;
                case BTNRECORD_WENT_TOCANCEL:
                    mDialogManage.wantCancelDialog();
                    break;
            }
        }
    }

    /**
     * The level is forwarded as a HANDLER_VOICE_CHANGE message so that setRecordLevel runs on
     * mHandler's thread.
     */
    @Override
    public void getCurSoundLevel(int level) {
        Message msg = new Message();
        msg.arg1 = level;
        msg.what = HANDLER_VOICE_CHANGE;
        mHandler.sendMessage(msg);
    }

    @Override
    public void initAudioIOException(boolean status) {
        audioException =status;
        if(audioException){
            mHandler.sendEmptyMessage(INIT_AUDIOEXCEPTION);
        }
    }

    /**
     * 录音完成接口
     */
    public interface AudioRecordFinishListener {
        void recordFinished(float seconds, String filePath);

        /**
         * Called on ACTION_DOWN without a null check, so a listener must be set before the first
         * press.
         */
        void recordStart();
    }

    private AudioRecordFinishListener mFinishListener;

    public void setRecordFinishListener(AudioRecordFinishListener finishListener) {
        mFinishListener = finishListener;
    }




    /**
     * mHandler answers this message by passing mediaManager's position and duration to the
     * dialog's seek bar.
     */
    public static final int CHANGESEEKBARPROGRESS = 4;
    public static boolean isEditInfo = false;
    private int MAX_AUDIO_TIME = 60;

}
