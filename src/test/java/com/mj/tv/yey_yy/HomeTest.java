/*
 * Drives the launcher splash and the home screens it starts, under Robolectric, against the
 * OttServer stub that setUp takes from AppRun before each test. The helpers chain the splash into
 * the home. splashOf builds the launch intent, and AppRun.next yields the intent of the screen the
 * splash started. toHomeWithDaysLeft then overwrites the stored paid days so the home reads the
 * test's value. The tests assert which screens get started (ad pop-up, payment, exit), how many
 * requests reach given server paths and where the remote's focus lands.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.ActivityActivity;
import com.mj.tv.appstore.activity.ExitActivity;
import com.mj.tv.appstore.activity.HomeActivity;
import com.mj.tv.appstore.activity.Home_V2_Activity;
import com.mj.tv.appstore.activity.Home_V3_Activity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.TopicsActivity;
import com.mj.tv.appstore.activity.fragment.HomeFragment;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.CenterImage;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The splash's rules, the home screen's ad, its topics by the remote, its session renewal and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Stub server of the current test; its request counters are compared before and after an
     * action, so the assertions rest on differences rather than absolute counts.
     */
    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /** The splash as the launcher starts it, with another apk type. */
    private static Intent splashOf(String apkType) {
        // Only the apk type varies; the channel extra is the same fixed value for every splash
        // this file starts.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", "DangBei").putExtra("apkType", apkType);
    }

    /**
     * Fully qualified class name of the home the splash started for this apk type, compared with
     * Class.getName() in theSplashPicksTheHomeByApkType.
     */
    private static String homeAfterSplash(String apkType) {
        return AppRun.next(AppRun.open(splashOf(apkType))).getComponent().getClassName();
    }

    /** The home screen the splash starts, with that many paid days left. */
    private static Intent toHomeWithDaysLeft(int days) {
        // The splash itself stores a days value (the paid-device test reads 30 from it), so the
        // override below must come after AppRun.next has run the splash, or the test's number
        // would not be what the home reads.
        Intent toHome = AppRun.next(AppRun.open(splashOf("yey_yy")));
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "days", days);
        return toHome;
    }

    /**
     * Opens the home at once; tests that reopen the same home several times use toHomeWithDaysLeft
     * and keep the intent instead.
     */
    private static HomeActivity homeWithDaysLeft(int days) {
        return AppRun.open(toHomeWithDaysLeft(days));
    }

    @Test
    public void theSplashPicksTheHomeByApkType() {
        // Three apk types give three different home activities while the channel stays fixed, so
        // the choice here depends on the apkType extra alone.
        assertEquals(HomeActivity.class.getName(), homeAfterSplash("yey_yy"));
        assertEquals(Home_V2_Activity.class.getName(), homeAfterSplash("xx_tb_rjb"));
        assertEquals(Home_V3_Activity.class.getName(), homeAfterSplash("xx_tb_3in1"));
    }

    @Test
    public void aPaidDeviceGetsItsDaysFromTheEndDateAndNoAd() {
        // The device id is written to ANDROID_ID before the splash opens, so the splash
        // authenticates as the same id that markPaid registers.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "box-paid");
        // 30 paid days on the server must come out as exactly 30 in the stored days.
        server.markPaid("box-paid", 30);
        HomeActivity home = AppRun.open(AppRun.next(AppRun.open(splashOf("yey_yy"))));
        assertEquals(30, SharedPreferencesUtils.getParam(home, "days", 0));
        // Snapshot of ad requests once the home is open; after the three tabs have loaded the
        // count must not have moved, so no ad was fetched for this paid device.
        int adRequests = server.requests("/ott/act/findAd/");
        RadioGroup tabs = home.findViewById(R.id.rd_home_activity_title);
        AppRun.idleUntil(() -> tabs.getChildCount() == 3);
        assertEquals(adRequests, server.requests("/ott/act/findAd/"));
        // The home started no further screen, in particular no ad pop-up.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void fewDaysLeftShowsTheAdWhichCountsDownClosesOnItsCountdownOrGoesToPayment() {
        // With 3 days left the home's next started screen must be the ad pop-up ActivityActivity.
        Intent toAd = AppRun.next(homeWithDaysLeft(3));
        assertEquals(ActivityActivity.class.getName(), toAd.getComponent().getClassName());

        Activity ad = AppRun.openOnTv(toAd);
        // The picture must load before the clock is advanced; 11 seconds of main-looper time are
        // then enough for the countdown to finish the pop-up.
        AppRun.idleUntil(() -> ((ImageView) ad.findViewById(R.id.view_activity_activity_pop)).getDrawable() != null);
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(ad.isFinishing());

        // Each case reopens the same intent, so each starts from a fresh pop-up with its own
        // countdown.
        Activity closed = AppRun.openOnTv(toAd);
        assertTrue(AppRun.onScreen(closed.findViewById(R.id.activity_popup_time_tv)));
        // RIGHT moves to the countdown control and CENTER presses it; the pop-up finishes without
        // starting any screen.
        AppRun.press(closed, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(closed.isFinishing());
        assertEquals(null, shadowOf(closed).getNextStartedActivity());

        Activity again = AppRun.openOnTv(toAd);
        // ENTER on the pop-up's first focus leads to the payment screen instead.
        AppRun.press(again, KeyEvent.KEYCODE_ENTER);
        assertEquals(Payment_V2_Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedSessionIsRenewedAndTheTabStillLoads() {
        HomeActivity home = homeWithDaysLeft(30);
        RadioGroup tabs = home.findViewById(R.id.rd_home_activity_title);
        AppRun.idleUntil(() -> tabs.getChildCount() == 3);
        // Auth requests are counted after the tabs have loaded and before the sessions expire, so
        // the single extra request asserted below can only come from the renewal.
        int auths = server.requests("/ott/auth/");
        server.expireSessions();
        tabs.getChildAt(2).performClick();
        // Child index 2 is the third tab; the wait covers both the fragment's view and its grid
        // adapter, which arrive asynchronously.
        AppRun.idleUntil(() -> pageGrid(home, 2) != null && pageGrid(home, 2).getAdapter() != null);
        assertEquals(auths + 1, server.requests("/ott/auth/"));
        // Despite the refused session the tab's grid still fills, here with 4 items.
        assertEquals(4, pageGrid(home, 2).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theRemoteReachesEachTopicOfBothGridsFromTheTabsAndIconsAndOpensIt() {
        // One intent is kept and reopened for every path, so every path starts from a freshly
        // opened home with its initial focus.
        Intent toHome = toHomeWithDaysLeft(30);
        int d = KeyEvent.KEYCODE_DPAD_DOWN, u = KeyEvent.KEYCODE_DPAD_UP, l = KeyEvent.KEYCODE_DPAD_LEFT, r = KeyEvent.KEYCODE_DPAD_RIGHT;
        // paths[i] pairs with topics[i]: the keys lead from the home's first focus to the topic
        // whose id is "zt_" + topics[i]. For example {d, r, r} ends on songs_5, and the first two
        // paths both end on songs_1, once directly and once by going right and back left.
        int[][] paths = {{d}, {d, r, l}, {d, r}, {d, r, r, u}, {d, r, r, r, u}, {d, r, r}, {d, r, r, r}, // tab 1: 6 topics
            {r, d}, {r, d, r}, {r, d, r, r}, // tab 2: 3 topics
            {r, r, r, d, l}, {r, r, r, r, d, d}}; // the top icons
        String[] topics = {"songs_1", "songs_1", "songs_2", "songs_3", "songs_4", "songs_5", "songs_6", "stories_1", "stories_2", "stories_3", "words_3", "words_6"};
        for (int i = 0; i < paths.length; i++) {
            HomeActivity home = AppRun.openOnTv(toHome);
            ViewPager pager = home.findViewById(R.id.vp_home_course_viewpager);
            for (int key : paths[i]) {
                // Before each key the grid of the current page must have children, so no key is
                // pressed while there is nothing to move to.
                AppRun.idleUntil(() -> {
                    GridView grid = pageGrid(home, pager.getCurrentItem());
                    return grid != null && grid.getChildCount() > 0;
                });
                AppRun.press(home, key);
                AppRun.settle(pager);
                // The focus may never rest on a GridView as a whole, only on something inside or
                // outside it.
                assertFalse(AppRun.focused(home) instanceof GridView);
            }
            // Every path must end on a visible CenterImage, which CENTER then opens.
            assertTrue(AppRun.focused(home) instanceof CenterImage);
            assertTrue(AppRun.onScreen(AppRun.focused(home)));
            AppRun.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
            Intent toTopic = shadowOf(home).getNextStartedActivity();
            assertEquals(TopicsActivity.class.getName(), toTopic.getComponent().getClassName());
            // The started topic screen gets the path's expected topic in its start_activity_zt_id
            // extra.
            assertEquals("zt_" + topics[i], toTopic.getStringExtra("start_activity_zt_id"));
        }
    }

    /**
     * Returns the grid of the HomeFragment whose position argument matches, or null while no such
     * fragment has a view; callers wait on it for that reason rather than assert at once.
     */
    private static GridView pageGrid(HomeActivity home, int position) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their position argument, and one without a view is skipped.
            if (f instanceof HomeFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return f.getView().findViewById(R.id.gv_home_activity_right_image);
            }
        }
        return null;
    }

    @Test
    public void backOnHomeAsksBeforeEndingTheApp() {
        HomeActivity home = homeWithDaysLeft(30);
        // Back does not finish the home; it starts the exit screen for a result.
        home.onBackPressed();
        Intent toExit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), toExit.getComponent().getClassName());

        Activity stay = AppRun.open(toExit);
        stay.findViewById(R.id.exit_start_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(stay).getResultCode());
        // The exit screen's result is handed to the home by hand: RESULT_OK keeps the home alive.
        shadowOf(home).receiveResult(toExit, Activity.RESULT_OK, null);
        assertFalse(home.isFinishing());

        Activity leave = AppRun.open(toExit);
        leave.findViewById(R.id.exit_exit_tv).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leave).getResultCode());
        assertTrue(leave.isFinishing());
        // RESULT_CANCELED makes the home end the app; AppRun.exitStatus reports exit status 0 for
        // that call, and the home is finishing.
        assertEquals(0, AppRun.exitStatus(() -> shadowOf(home).receiveResult(toExit, Activity.RESULT_CANCELED, null)));
        assertTrue(home.isFinishing());
    }
}
