/*
 * Picks the first screen at launch. If the saved "agree" flag is true it opens MainActivity,
 * otherwise UserAgreeActivity, and it passes this activity's manifest meta-data plus the app's
 * package name along as extras.
 */
package com.mj.tv.yey_yy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.yey_yy.activity.UserAgreeActivity;

/**
 * Launcher: hands this build's settings (its manifest meta-data) to the splash, through the user
 * agreement until the user has agreed.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle settings;
        try {
            // The lookup is for this very running component, so NameNotFoundException is rethrown
            // unchecked rather than handled.
            settings = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean agreed = PrefsHelper.getBoolean(this, "agree", false);
        Intent intent = new Intent(this, agreed ? MainActivity.class : UserAgreeActivity.class);
        intent.putExtras(settings);
        intent.putExtra("packageName", getPackageName());
        startActivity(intent);
        // Finishing here means Back from the next screen leaves the app instead of returning to
        // this empty launcher.
        finish();
    }
}
