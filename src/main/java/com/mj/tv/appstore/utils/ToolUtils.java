/*
 * Identifies the device and animates focused views. createUniqueID uses the telephony device id
 * when the kernel version from /proc/version starts with 2, otherwise the ANDROID_ID setting.
 * startScaleTo and setFocusImage enlarge a focused view slightly and swap a highlight background
 * while keeping its padding.
 */
package com.mj.tv.appstore.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.mj.tv.appstore.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 工具的工具类
 */
@SuppressLint("NewApi")
public class ToolUtils {


    /**
     * 生成唯一标识符的id
     */
    public static String createUniqueID(Context context) {

        String id = "";

        //内核版本以2开头时用device_id作为唯一标识符
        if (getID().startsWith("2")) {

            id = getDeviceId(context);

        } else {
            //否则用ANDROID_ID作为唯一标识符
            id = getSecure(context);
        }

        return id;
    }

    //读取/proc/version中的内核版本号
    public static String getID() {
        Process process = null;
        try {
            // Runs cat as a separate process and reads its output.
            process = Runtime.getRuntime().exec("cat /proc/version");

            // get the output line
            InputStream outs = process.getInputStream();
            InputStreamReader isrout = new InputStreamReader(outs);
            BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

            String result = "";
            String line;
            // get the whole standard output string
            while ((line = brout.readLine()) != null) {
                result += line;
            }

            if (result != "") {
                String Keyword = "version ";
                // From a line such as "Linux version 3.10.0 (builder@host) ...", takes the text
                // after "version " up to the next space, giving 3.10.0.
                int index = result.indexOf(Keyword);
                line = result.substring(index + Keyword.length());
                index = line.indexOf(" ");
                return line.substring(0, index);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the output is empty or reading fails.
        return null;
    }

    @SuppressLint("ServiceCast")
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // Needs the phone-state permission and may be null on devices without telephony.
        String device_id = tm.getDeviceId();

        return device_id;
    }

    public static String getSecure(Context context) {

        // A per-device value kept in the system's secure settings.
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return ANDROID_ID;
    }

    /**
     * 缩小放大动画设置
     * @param start   起始比例
     * @param end     结束比例
     */
    public static void startScaleTo(final View view, float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] {start,end});
        valueAnimator.setDuration(400L);
        valueAnimator.start();
        // The listener is added just after start; updates arrive on later frames, so none are
        // lost.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = ((Float) animation.getAnimatedValue()).floatValue();
                view.setScaleX(scale);
                // Height changes less than width: scale 1.02 gives Y 0.4 + 0.612 = 1.012, and
                // scale 1.0 gives 1.0.
                view.setScaleY(0.4F + 0.6F * scale);
            }
        });
    }

    //    给获得焦点的View设置放大动画和高亮背景, 保留原有padding
    public static void setFocusImage(Context context, View v, boolean hasFocus) {
        // Setting a background can replace padding with the drawable's own, so it is saved here
        // and restored at the end.
        int _pL = v.getPaddingLeft();
        int _pT = v.getPaddingTop();
        int _pR = v.getPaddingRight();
        int _pB = v.getPaddingBottom();

        if (hasFocus) {
            // Focused views grow from 1.00 to 1.02 with a highlight background.
            ToolUtils.startScaleTo(v, 1.00F, 1.02F);
            v.setBackgroundResource(
                    R.drawable.white_light_10);
        }else{
            // Unfocused views snap back to full size rather than shrinking from 1.02, and resource
            // 0 clears the background.
            ToolUtils.startScaleTo(v, 1.00F, 1.00F);
            v.setBackgroundResource(0);
        }
        v.setPadding(_pL,_pT,_pR,_pB);

    }


}
