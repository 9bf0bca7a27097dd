/*
 * Converts dimension resources from pixels to dp with size * 160 / densityDpi, taking the density
 * from the display, a caller value or a stored preference. The activity and context are static
 * fields set by the constructors, so every instance uses whichever was passed last. For example,
 * 48 px at 320 dpi gives 24.
 */
package com.mj.tv.appstore.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

public class DimenUtils {
    private static Activity activity;
    private static int densityDpi;
    private static Context context;
    public DimenUtils(Activity activity){
        this.activity=activity;
    }
    public DimenUtils(Context context){
        this.context=context;
    }
    public float dimenOfFloat(int id){
        float size = activity.getResources().getDimension(id);//这里获得的是px，不是dp。
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Also overwrites the static densityDpi, which no other method reads.
        densityDpi = dm.densityDpi;
        return size*160/densityDpi;
    }

    /**
     * Uses the static context, so a Context constructor must have run.
     */
    public float dimenOfFloat(float densityDpi,int id){
        float size = context.getResources().getDimension(id);//这里获得的是px，不是dp。
        return size*160/densityDpi;
    }

    public float dimenOfFloatAct(float densityDpi,int id){
        float size = activity.getResources().getDimension(id);//这里获得的是px，不是dp。
        return size*160/densityDpi;
    }

    public float dimenOfFloatAct(int id){
        float size = activity.getResources().getDimension(id);//这里获得的是px，不是dp。
        int defaultValue = 160;
        // With no stored density the default 160 returns the pixel size unchanged.
        int densityDpi =(int) SharedPreferencesUtils.getParam(activity, "densityDpi", defaultValue);
        return size*160/densityDpi;
    }

}
