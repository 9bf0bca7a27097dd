/*
 * Follows the app from its launch intent through each screen. Without the "agree" pref the
 * launcher screen leads to UserAgreeActivity; the agreement leads to MainActivity, and
 * MainActivity leads to HomeActivity, whose tabs and grid fill from the server's answers. Each
 * screen is opened with AppRun.open, and the intent it started is read with AppRun.next or the
 * shadow, so every hop is checked before the next screen opens.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.HomeActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.TopicsActivity;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.yey_yy.activity.UserAgreeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, user agreement, splash, home with the server's tabs and items. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /**
     * Uses the package manager's launch intent, so the screen opened is whichever one the manifest
     * marks as the launcher.
     */
    private static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return AppRun.open(launcher);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void newUserAgreesThenReachesHomeWithTheServersTabsAndOpensATopic() {
        // No "agree" pref is set yet, so the launcher's next screen is the agreement.
        Intent toAgreement = AppRun.next(launch());
        assertEquals(UserAgreeActivity.class.getName(), toAgreement.getComponent().getClassName());
        UserAgreeActivity agreement = AppRun.open(toAgreement);

        // Agree without the box ticked only shows the toast and starts no screen.
        agreement.findViewById(R.id.btn_agree).performClick();
        assertEquals("请勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(agreement).getNextStartedActivity());

        agreement.findViewById(R.id.iv_select).performClick();
        agreement.findViewById(R.id.btn_agree).performClick();
        Intent toMain = shadowOf(agreement).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The agreement passes apk type "yey_yy" on to MainActivity.
        assertEquals("yey_yy", toMain.getStringExtra("apkType"));

        Intent toHome = AppRun.next(AppRun.open(toMain));
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        HomeActivity home = AppRun.openOnTv(toHome);
        RadioGroup tabs = home.findViewById(R.id.rd_home_activity_title);
        // Waits for three tabs; only the first and third labels are then checked.
        AppRun.idleUntil(() -> tabs.getChildCount() == 3);
        assertEquals("Songs", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("Words", ((RadioButton) tabs.getChildAt(2)).getText().toString());

        GridView items = home.findViewById(R.id.gv_home_activity_right_image);
        AppRun.idleUntil(() -> items.getChildCount() == 4);
        // Clears the screens the home started while loading, so the intent read after the center
        // press is the one that press started.
        shadowOf(home).clearNextStartedActivities();
        // From the home's initial focus, DOWN and then two RIGHT presses land on the grid's third
        // child (index 2).
        AppRun.press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(items.getChildAt(2), AppRun.focused(home).getParent()); // the one beside the left item
        assertTrue(AppRun.onScreen(AppRun.focused(home)));
        AppRun.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toTopic = shadowOf(home).getNextStartedActivity();
        assertEquals(TopicsActivity.class.getName(), toTopic.getComponent().getClassName());
        // The focused item's topic id reaches TopicsActivity as start_activity_zt_id.
        assertEquals("zt_songs_5", toTopic.getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void theAgreementIsRememberedAtTheNextStart() {
        // Setting the pref before launch imitates an earlier agreement, so the launcher goes
        // straight to MainActivity with a channel type extra.
        PrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), "agree", true);
        Intent next = AppRun.next(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DangBei", next.getStringExtra("channelType"));
    }

    @Test
    public void theAgreementScreenSwitchesTextsAndRefusingEndsTheApp() {
        UserAgreeActivity agreement = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), UserAgreeActivity.class));
        TextView title = agreement.findViewById(R.id.tv_title);
        // The privacy link and the user-agreement link each swap the title. Refuse leaves the
        // "agree" pref unset and ends the process with exit status 0, which AppRun.exitStatus
        // captures.
        agreement.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("隱私政策", title.getText().toString());
        agreement.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals("用户协议", title.getText().toString());
        assertFalse(PrefsHelper.getBoolean(agreement, "agree", false));
        assertEquals(0, AppRun.exitStatus(() -> agreement.findViewById(R.id.btn_refuse).performClick()));
    }
}
