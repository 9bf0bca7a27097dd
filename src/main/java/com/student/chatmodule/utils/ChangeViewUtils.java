/*
 * Helpers for a tab-like screen: one gives a TextView a top icon and a checked or unchecked text
 * color, one swaps which Fragment is visible in a container, and one checks whether a named
 * Activity class is on top of the most recent task. The fragment swap remembers the current
 * fragment in the shared static mContent.
 */
package com.student.chatmodule.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

public class ChangeViewUtils {

    /**
     * Shared by all callers; switchContent compares against it so that switching to the fragment
     * already shown does nothing.
     */
    public static Fragment mContent;
	public static void setViewDrawbleAndTextColor(Context context,
			TextView v, int resId, int textColorUnchecked,
			int textColorChecked, boolean isChecked) {
		Drawable d = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size before it goes into the top slot.
		if (d != null)
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		if (isChecked)
			v.setTextColor(context.getResources().getColor(textColorChecked));
		else
			v.setTextColor(context.getResources().getColor(textColorUnchecked));
		v.setCompoundDrawables(null, d, null, null);
	}
	
	public static void switchContent(FragmentActivity context, int containId, Fragment from, Fragment to, String key) {
        if (mContent == to)
            return;

        mContent = to;
        // A fragment not yet added is added under tag key; one already added is only shown again,
        // so its existing views are kept.
        if (!to.isAdded()) { // 先判断是否被add过
        	context.getSupportFragmentManager().beginTransaction().hide(from).add(containId, to, key).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
        	context.getSupportFragmentManager().beginTransaction().hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }
	
	public static boolean isForeground(Context context, String className) {  
        if (context == null || TextUtils.isEmpty(className))  
            return false;  
  
        ActivityManager am = (ActivityManager) context  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        // Only the first running task is requested; its topActivity is compared by full class
        // name, and an empty or null list gives false.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);  
        if (taskList != null && taskList.size() > 0) {  
            ComponentName cpn = taskList.get(0).topActivity;  
            if (className.equals(cpn.getClassName()))  
                return true;  
        }  
  
        return false;  
    } 

}
