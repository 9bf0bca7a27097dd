/*
 * Screen metrics and unit conversions. Width, height, status-bar height and the height below the
 * status bar are computed once and kept in static fields, so later calls ignore their Context. A
 * null Context falls back to system resources, which is how lineSize is computed while the class
 * loads.
 */
package com.student.chatmodule.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

public class MeasureUtils {
    /**
     * Zero means not read yet; the first value read is kept for the life of the process and not
     * refreshed afterwards.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static int mApplicationHeight;
    /**
     * -1 means not looked up yet; after a lookup it can still be 0 when neither source finds the
     * dimension.
     */
    private static int statusHeight = -1;
    /**
     * Computed at class load from system resources as 0.3% of screen width, truncated, e.g. 1080px
     * gives 3.
     */
    public static final int lineSize = (int) (getScreenWidth(null) * 0.003f);

    public static int getScreenWidth(Context context){
        if(mScreenWidth == 0){
            mScreenWidth = getResources(context).getDisplayMetrics().widthPixels;

        }

        return mScreenWidth;
    }
    public static int getScreenHeight(Context context){
        if(mScreenHeight == 0){
            mScreenHeight = getResources(context).getDisplayMetrics().heightPixels;

        }

        return mScreenHeight;
    }

    public static int getApplicationHeight(Context context) {

        if(mApplicationHeight == 0){
            if(statusHeight <= 0){
                // Called only to fill statusHeight; the result is read from the field on the next
                // line.
                getStatusHeight(context);
            }
            mApplicationHeight = getScreenHeight(context) - statusHeight;
        }
        return mApplicationHeight;
    }

    public static int getStatusHeight(Context context) {
        if(statusHeight == -1){
            Resources resources = getResources(context);
            try {
                // First reads the status_bar_height resource id from the internal R$dimen class by
                // reflection; any failure is printed and the public getIdentifier lookup below is
                // tried.
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                statusHeight = resources.getDimensionPixelOffset(Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(statusHeight <= 0){
                int dimenId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if(dimenId > 0){
                    statusHeight = resources.getDimensionPixelOffset(dimenId);
                }
            }
        }
        return statusHeight;
    }

    public static int pixToSp(int value, Context context){
        Resources r = getResources(context);
        float fontScale = r.getDisplayMetrics().scaledDensity;

        // Adding 0.5 before the int cast rounds to nearest, e.g. 44px at scaledDensity 3.0 gives
        // 14.67 + 0.5, so 15.
        return (int) (value / fontScale + 0.5f);
    }

    public static float pixToSp(float value, Context context){
        Resources r = getResources(context);
        float fontScale = r.getDisplayMetrics().scaledDensity;

        Log.e("AAA_SSS_AAA", "value = " + value + "\t\tscaledDensity = " + fontScale);

        // Unlike the int overload this does not round.
        return (value / fontScale);
    }

    public static int spToPix(int value, Context context){
        // applyDimension returns a float that the cast truncates, e.g. 13sp at scaledDensity 1.5
        // gives 19.5, so 19.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources(context).getDisplayMetrics());
    }

    public static int pixToDip(int value, Context context){
        Resources r = getResources(context);
        float density = r.getDisplayMetrics().density;

        // This divides by density, e.g. 480px at 480dpi (density 3.0) gives 160.
        return (int) (value / density + 0.5f);
    }

    public static int dipToPix(int value, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources(context).getDisplayMetrics());
    }

    private static Resources getResources(Context context){
        return context == null ? Resources.getSystem() : context.getResources();
    }
}
