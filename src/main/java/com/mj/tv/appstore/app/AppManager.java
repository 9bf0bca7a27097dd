package com.mj.tv.appstore.app;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that registered, so the app can close them all at once.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    /**
     * Soft references keep the list from holding finished screens alive; a cleared one reads back
     * null and is skipped.
     */
    private final List<SoftReference<? extends Context>> activities = new ArrayList<SoftReference<? extends Context>>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance. */
    public static AppManager instance() {
        return INSTANCE;
    }

    public void addActivity(SoftReference<? extends Context> activity) {
        activities.add(activity);
    }

    /** Same as addActivity. */
    public void register(SoftReference<? extends Context> activity) {
        addActivity(activity);
    }

    /** Same as addActivity. */
    public void setCurrentActivity(SoftReference<? extends Context> activity) {
        addActivity(activity);
    }

    /** Finishes every registered screen that is still there. */
    public void exit() {
        for (SoftReference<? extends Context> reference : activities) {
            Context context = reference.get();
            // Non-activity contexts are skipped, and a screen registered twice is finished once,
            // since finish makes isFinishing true.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                ((Activity) context).finish();
            }
        }
        // Emptied afterwards, so a second exit finds nothing to close.
        activities.clear();
    }
}
