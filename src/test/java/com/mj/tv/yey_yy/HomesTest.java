/*
 * Exercises the other home activities against the OttServer stub. Each test runs the splash for a
 * given apk type, channel and device id through afterSplash, then opens the home class directly
 * from a plain intent. The package-private static helpers do the remote walking. toTab moves the
 * focus along a tab bar; fromTab enters that tab's page, opens what it lands on and returns to the
 * bar. topics waits for a KindPageFragment grid of a given size. The helpers wait by polling
 * AppRun.idleUntil, because menus, pictures and pages arrive asynchronously from the server.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.ActivityActivity;
import com.mj.tv.appstore.activity.ActivityBakActivity;
import com.mj.tv.appstore.activity.ActivityPageActivity;
import com.mj.tv.appstore.activity.Exit_V2_Activity;
import com.mj.tv.appstore.activity.Exit_V3_Activity;
import com.mj.tv.appstore.activity.Home_V4_Activity;
import com.mj.tv.appstore.activity.Home_V5_Activity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.MbLyHomePageActivity;
import com.mj.tv.appstore.activity.NewTestHomePageActivity;
import com.mj.tv.appstore.activity.TwoPage01Activity;
import com.mj.tv.appstore.activity.WMDetailActivity;
import com.mj.tv.appstore.activity.WMHomePageActivity;
import com.mj.tv.appstore.activity.ZWHomePageActivity;
import com.mj.tv.appstore.activity.fragment.KindPageFragment;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other new-generation homes: menu tabs and their pages, the ad, the bind-phone dialog, Back and the exit screens. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    /**
     * Stub server of the current test, used to mark devices paid, bind phones and count requests
     * by path.
     */
    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /** The splash of the build authenticates the device and stores its apk type, channel and paid days; then the home opens. */
    private static <T extends Activity> T home(Class<T> type, String apkType, String channel, String device) {
        // The home is opened from a fresh intent with no extras, so it must find everything it
        // needs in what the splash stored.
        return AppRun.open(afterSplash(type, apkType, channel, device));
    }

    private static Intent afterSplash(Class<?> type, String apkType, String channel, String device) {
        // The device id is written before the splash so that the splash authenticates this id with
        // the server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // The screen the splash starts is consumed and dropped; the returned intent names the
        // requested home class, whichever home the splash itself chose.
        AppRun.next(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", channel).putExtra("apkType", apkType)));
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Moves the remote's focus along the bar (a row, or a column) to its tab i. */
    static void toTab(Activity screen, ViewGroup bar, int i) {
        // The bar's orientation picks the keys: DOWN/UP for a vertical bar, RIGHT/LEFT for a
        // horizontal one.
        boolean column = ((LinearLayout) bar).getOrientation() == LinearLayout.VERTICAL;
        // Each press steps toward tab i, judged from the index of the focused child; a focus
        // outside the bar gives indexOfChild -1, which counts as before i. After at most 9 presses
        // the assertSame below fails instead of looping on. Example: focus on tab 0 of a row and i
        // = 2 gives RIGHT, RIGHT, and the loop stops.
        for (int n = 0; n < 9 && AppRun.focused(screen) != bar.getChildAt(i); n++) {
            boolean before = bar.indexOfChild(AppRun.focused(screen)) < i;
            AppRun.press(screen, column ? (before ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP)
                    : (before ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT));
        }
        assertSame(bar.getChildAt(i), AppRun.focused(screen));
    }

    /**
     * From tab i the remote goes into that tab's own page once the page has something to reach (DOWN from a bar above
     * it, RIGHT from a bar on its left), opens what it lands on (CENTER) and goes back to the bar (UP, LEFT); the screen
     * it opened.
     */
    static Intent fromTab(Activity screen, ViewGroup bar, ViewPager pager, int i, boolean barOnTheLeft) {
        toTab(screen, bar, i);
        // Reaching tab i by focus alone must already have switched the pager to page i.
        assertEquals(i, pager.getCurrentItem());
        ArrayList<View> page = new ArrayList<>();
        AppRun.idleUntil(() -> {
            page.clear();
            pager.addFocusables(page, View.FOCUS_DOWN); // the views of the shown page, or the pager itself
            // Ready only when the shown page offers focusable views of its own; while the pager
            // itself is in the list the page has nothing to reach yet.
            return !page.isEmpty() && !page.contains(pager);
        });
        AppRun.press(screen, barOnTheLeft ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN);
        // The key must land on one of the views collected from the page, not on a tab or
        // elsewhere.
        assertTrue(page.contains(AppRun.focused(screen)));
        // Earlier starts, such as the ad or a previous tab's topic, are dropped so
        // getNextStartedActivity returns only what CENTER opened.
        shadowOf(screen).clearNextStartedActivities();
        AppRun.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The way back only has to land on some child of the bar, not necessarily tab i.
        AppRun.press(screen, barOnTheLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP);
        assertSame(bar, AppRun.focused(screen).getParent());
        return opened;
    }

    /** Waits for the menu tabs and returns their titles. */
    private static String tabs(Activity home, int groupId, int count) {
        RadioGroup group = home.findViewById(groupId);
        // The wait is on the exact count, so a partly filled bar is never read.
        AppRun.idleUntil(() -> group.getChildCount() == count);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Titles are joined with commas in bar order, with no comma before the first; three
            // tabs give "a,b,c".
            titles.append(i == 0 ? "" : ",").append(((TextView) group.getChildAt(i)).getText());
        }
        return titles.toString();
    }

    /** Waits until the page at the position shows that many topics and returns its grid. */
    static GridView topics(FragmentActivity home, int position, int count) {
        // A one-element array lets the lambda hand the found grid out; a later matching fragment
        // in the list replaces an earlier one.
        GridView[] shown = {null};
        AppRun.idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof KindPageFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                    shown[0] = f.getView().findViewById(R.id.fragment_gkzt_page_gv_zt);
                }
            }
            // The wait ends only when the grid's adapter holds exactly count items, so a page
            // still loading, or holding another number, keeps it waiting.
            return shown[0] != null && shown[0].getAdapter() != null && shown[0].getAdapter().getCount() == count;
        });
        return shown[0];
    }

    /** Opens the ad pop-up and waits until it shows the picture the home's ad names. */
    static Activity adWithItsPicture(Intent toAd) {
        Activity ad = AppRun.openOnTv(toAd);
        // A drawable on the pop-up's ImageView means the ad picture has loaded.
        AppRun.idleUntil(() -> ((ImageView) ad.findViewById(R.id.view_activity_activity_pop)).getDrawable() != null);
        return ad;
    }

    private static void backTwiceEndsTheApp(Activity home) {
        home.onBackPressed();
        // The first Back only shows a toast with the app's name from R.string.app_name, and the
        // home stays.
        assertEquals("再按一次，退出“" + home.getString(R.string.app_name) + "” 应用", ShadowToast.getTextOfLatestToast());
        // The second Back ends the app, which AppRun.exitStatus reports as exit status 0.
        assertEquals(0, AppRun.exitStatus(home::onBackPressed));
    }

    /** A menu of one page, untitled (no tab) or titled with no kind (one tab): the home opens on that page. */
    private static void opensOnItsOnlyPage(Class<?> type, int barId, int pagerId) {
        // Each apk type runs on its own device id built from it; one_page must give 0 tabs and
        // one_tab exactly 1.
        for (String apkType : new String[] {"one_page", "one_tab"}) {
            showsOnePage(AppRun.open(afterSplash(type, apkType, "DangBei", "box-" + apkType)), barId, pagerId,
                    apkType.equals("one_tab") ? 1 : 0);
        }
    }

    /** The home's pager holds one page, and its bar the given number of tabs. */
    static void showsOnePage(Activity home, int barId, int pagerId, int tabs) {
        ViewPager pager = home.findViewById(pagerId);
        AppRun.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(tabs, ((RadioGroup) home.findViewById(barId)).getChildCount());
    }

    /** The tab saved at the last exit is past today's menu: the home opens on its tab 1. */
    private static void opensOnTab1PastTheSavedTab(Class<?> type, String apkType, int savedTab, int pagerId) {
        Intent toHome = afterSplash(type, apkType, "DangBei", "box-saved-" + apkType);
        // historyPage is written after the splash and before the home opens; index 3 is one past
        // the last of the three tabs xx_tb_zw has.
        PrefsHelper.put(RuntimeEnvironment.getApplication(), "historyPage", savedTab);
        // With the saved tab gone, the pager must start on item 1, not 0 and not the saved index.
        ViewPager pager = AppRun.open(toHome).findViewById(pagerId);
        AppRun.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
    }

    /** The server no longer knows the session: the home asks for the user once more, then stops asking. */
    private static void asksForTheUserOnceMoreOnAnExpiredSession(Class<?> type, String apkType) {
        Intent toHome = afterSplash(type, apkType, "DangBei", "box-expired-" + apkType);
        // Sessions expire after the splash has authenticated, so the home's first user request
        // meets an unknown session.
        OttServer.get().expireSessions();
        int before = OttServer.get().requests("/ott/user/u/" + apkType);
        AppRun.open(toHome);
        // One second of wall clock passes while idling, so any further retries have time to reach
        // the server.
        long end = System.currentTimeMillis() + 1000;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
        // Exactly 2 requests: the first try and one retry, and no more after that.
        assertEquals(2, OttServer.get().requests("/ott/user/u/" + apkType) - before);
    }

    @Test
    public void theMbLyHomeAsksForTheUserOnceMoreOnAnExpiredSession() {
        asksForTheUserOnceMoreOnAnExpiredSession(MbLyHomePageActivity.class, "one_tab");
    }

    @Test
    public void theZwHomeAsksForTheUserOnceMoreOnAnExpiredSession() {
        asksForTheUserOnceMoreOnAnExpiredSession(ZWHomePageActivity.class, "xx_tb_zw");
    }

    @Test
    public void theMbLyHomeOpensOnAMenuOfOnePageAndPastASavedTabThatIsGone() {
        opensOnItsOnlyPage(MbLyHomePageActivity.class, R.id.activity_mbly_home_page_title_group, R.id.activity_mbly_home_page_view_pager);
        opensOnTab1PastTheSavedTab(MbLyHomePageActivity.class, "xx_tb_zw", 3, R.id.activity_mbly_home_page_view_pager);
    }

    @Test
    public void theNewTestHomeOpensOnAMenuOfOnePage() {
        opensOnItsOnlyPage(NewTestHomePageActivity.class, R.id.activity_wm_home_page_title_group, R.id.activity_wm_home_page_view_pager);
    }

    @Test
    public void theWmHomeOpensOnAMenuOfOnePage() {
        opensOnItsOnlyPage(WMHomePageActivity.class, R.id.activity_wm_home_page_title_group, R.id.activity_wm_home_page_view_pager);
    }

    @Test
    public void theZwHomeOpensOnAMenuOfOnePageAndPastASavedTabThatIsGone() {
        opensOnItsOnlyPage(ZWHomePageActivity.class, R.id.activity_zw_home_page_title_group, R.id.activity_zw_home_page_view_pager);
        opensOnTab1PastTheSavedTab(ZWHomePageActivity.class, "xx_tb_zw", 3, R.id.activity_zw_home_page_view_pager);
    }

    @Test
    public void theZwHomeOpensTheAdAndItsKindTabAndBackTwiceEndsTheApp() {
        ZWHomePageActivity home = home(ZWHomePageActivity.class, "xx_tb_zw", "DangBei", "box-zw");
        // The ZW home's first started screen is the promo page ActivityPageActivity.
        assertEquals(ActivityPageActivity.class.getName(), AppRun.next(home).getComponent().getClassName());
        assertEquals("我的,作文分类,满分作文", tabs(home, R.id.activity_zw_home_page_title_group, 3));
        // The home opens on pager item 1, the tab after the first one.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.activity_zw_home_page_view_pager)).getCurrentItem());
        // The intent LayersTest.layer returns for page 1 opens a TwoPage01Activity, whose title
        // group must fill with exactly one tab.
        TwoPage01Activity topic = AppRun.open(LayersTest.layer(home, 1, 3, 0));
        AppRun.idleUntil(() -> ((RadioGroup) topic.findViewById(R.id.rg_course_datails_title)).getChildCount() == 1);
        ((RadioGroup) home.findViewById(R.id.activity_zw_home_page_title_group)).getChildAt(2).performClick();
        // Clicking the third tab must bring page 2 to exactly 2 topics.
        topics(home, 2, 2);
        backTwiceEndsTheApp(home);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void fromEachTabOfTheHomesTheRemoteOpensATopicOfThatTabsPageAndGoesBackToTheBar() {
        // Each row holds the home class, apk type, bar id, pager id, then one expected ztid per
        // tab from tab 1 on. The bar therefore has length - 3 tabs, counting tab 0, which is not
        // walked. Example: the xx_tb_zw row has 6 entries, so 3 tabs, and tabs 1 and 2 expect
        // zt_zw_1 and zt_zw_4.
        Object[][] homes = { // the home, its apk type, bar and pager, and the first topic of each tab's page after "我的"
            {ZWHomePageActivity.class, "xx_tb_zw", R.id.activity_zw_home_page_title_group, R.id.activity_zw_home_page_view_pager, "zt_zw_1", "zt_zw_4"},
            {WMHomePageActivity.class, "xx_wm", R.id.activity_wm_home_page_title_group, R.id.activity_wm_home_page_view_pager, "zt_wm_1", "zt_wm_5"},
            {MbLyHomePageActivity.class, "mb_ly", R.id.activity_mbly_home_page_title_group, R.id.activity_mbly_home_page_view_pager, "zt_mbly_1"},
            {NewTestHomePageActivity.class, "xx_kb_zs", R.id.activity_wm_home_page_title_group, R.id.activity_wm_home_page_view_pager, "zt_kbzs_1"},
            {Home_V5_Activity.class, "xx_tb_sjb", R.id.activity_home_v5_title_group, R.id.activity_home_v5_page_view_pager, "zt_sjb_1"},
            {Home_V4_Activity.class, "xx_tb_bsd", R.id.rg_home_v4_activity_title, R.id.vp_home_v4_down_viewpager, "zt_bsd_1", "zt_bsd_2"}};
        for (Object[] h : homes) {
            // Each apk type gets its own device id, so each home starts from its own splash.
            Activity home = AppRun.openOnTv(afterSplash((Class<?>) h[0], (String) h[1], "DangBei", "box-tv-" + h[1]));
            RadioGroup bar = home.findViewById((Integer) h[2]);
            AppRun.idleUntil(() -> bar.getChildCount() == h.length - 3);
            for (int tab = 1; tab < bar.getChildCount(); tab++) {
                // barOnTheLeft is false for every home here: each bar sits above its pager, so
                // DOWN enters the page and UP returns.
                Intent toLayer = fromTab(home, bar, home.findViewById((Integer) h[3]), tab, false);
                assertEquals(h[1] + " tab " + tab, h[tab + 3], toLayer.getStringExtra("ztid"));
            }
        }
    }

    @Test
    public void aPaidUserIsAskedToBindAPhoneOnlyUntilTheHomeHasReadTheBoundOne() {
        server.markPaid("box-zw-phone", 30);
        server.bindPhone("box-zw-phone", "13800000002");
        // The phone is already bound on the server, yet the first open of the home still shows the
        // bind dialog.
        home(ZWHomePageActivity.class, "xx_tb_zw", "DangBei", "box-zw-phone");
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The home has read the bound phone once the PHONE preference holds it.
        AppRun.idleUntil(() -> "13800000002".equals(PrefsHelper.get(RuntimeEnvironment.getApplication(), "PHONE", "")));
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ZWHomePageActivity.class));
        // The reopened home shows no new dialog: the latest dialog is still the same object.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theMbLyHomeAsksAPaidUserWithoutPhoneToBindOneAndSkipsTheAd() {
        // Paid but with no phone bound, unlike the previous test.
        server.markPaid("box-mbly", 30);
        MbLyHomePageActivity home = AppRun.openOnTv(afterSplash(MbLyHomePageActivity.class, "mb_ly", "DangBei", "box-mbly"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's code image has to load before its confirm button is checked on screen.
        AppRun.idleUntil(() -> ((ImageView) dialog.findViewById(R.id.iv_code)).getDrawable() != null);
        assertTrue(AppRun.onScreen(dialog.findViewById(R.id.btn_confirm)));
        // the register tab takes the focus, as the dialog asks (the request fails under Robolectric's touch mode), and
        // shows its fields; RIGHT to the login tab shows the login fields in their place
        dialog.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        // windowFocusChanged above is delivered by hand so the dialog's window counts as focused
        // before the register tab requests focus.
        dialog.findViewById(R.id.tv_reg).requestFocus();
        assertTrue(AppRun.onScreen(dialog.findViewById(R.id.edt_confirm_pwd)));
        AppRun.press(dialog.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT hides the register password row and shows the login password field in its place.
        assertEquals(View.GONE, dialog.findViewById(R.id.lin_reg_pwd).getVisibility());
        assertTrue(AppRun.onScreen(dialog.findViewById(R.id.edt_login_pwd)));
        assertEquals("请绑定手机以免VIP权限丢失", ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("我的,绘本", tabs(home, R.id.activity_mbly_home_page_title_group, 2));
        topics(home, 1, 2);
        // No ad request at all on this channel and apk-type path for the paid device, so the ad is
        // skipped.
        assertEquals(0, server.requests("/ott/act/findAd/DangBei/mb_ly"));
        backTwiceEndsTheApp(home);
    }

    @Test
    public void theWmHomeShowsItsModulePageAndBackTwiceEndsTheApp() {
        WMHomePageActivity home = home(WMHomePageActivity.class, "xx_wm", "DangBei", "box-wm");
        assertEquals(ActivityPageActivity.class.getName(), AppRun.next(home).getComponent().getClassName());
        assertEquals("我的,推荐,微课", tabs(home, R.id.activity_wm_home_page_title_group, 3));
        ((RadioGroup) home.findViewById(R.id.activity_wm_home_page_title_group)).getChildAt(1).performClick();
        // After clicking tab 1, the intent LayersTest.layer returns names WMDetailActivity, the
        // module page.
        assertEquals(WMDetailActivity.class.getName(), LayersTest.layer(home, 1, 4, 0).getComponent().getClassName());
        backTwiceEndsTheApp(home);
    }

    @Test
    public void theNewTestHomeShowsItsListPageAndBackTwiceEndsTheApp() {
        NewTestHomePageActivity home = home(NewTestHomePageActivity.class, "xx_kb_zs", "DangBei", "box-kbzs");
        assertEquals(ActivityPageActivity.class.getName(), AppRun.next(home).getComponent().getClassName());
        assertEquals("我的,口算", tabs(home, R.id.activity_wm_home_page_title_group, 2));
        ((RadioGroup) home.findViewById(R.id.activity_wm_home_page_title_group)).getChildAt(1).performClick();
        topics(home, 1, 2);
        backTwiceEndsTheApp(home);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void homeV4OpensTheBackupAdAndBackGoesThroughItsExitScreen() {
        Home_V4_Activity home = home(Home_V4_Activity.class, "xx_tb_bsd", "DangBei", "box-v4");
        // The V4 home starts the backup ad screen ActivityBakActivity rather than
        // ActivityActivity.
        Intent toAd = AppRun.next(home);
        assertEquals(ActivityBakActivity.class.getName(), toAd.getComponent().getClassName());
        assertEquals("我的,推荐,语文", tabs(home, R.id.rg_home_v4_activity_title, 3));
        ((RadioGroup) home.findViewById(R.id.rg_home_v4_activity_title)).getChildAt(2).performClick();
        // Clicking the third tab loads page 2; page 1 must show 1 topic and page 2 exactly 2.
        topics(home, 1, 1);
        topics(home, 2, 2);

        toAd.putExtra("btnPic", server.baseUrl() + "/ott/pic/ad_1.png"); // a button picture too
        Activity ad = adWithItsPicture(toAd);
        assertTrue(AppRun.onScreen(ad.findViewById(R.id.view_activity_activity_pop))
                && AppRun.onScreen(ad.findViewById(R.id.activity_popup_time_tv)));
        AppRun.press(ad, KeyEvent.KEYCODE_DPAD_CENTER); // on the order button
        Intent pay = AppRun.next(ad);
        assertEquals(Payment_V2_Activity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is told the pop-up was the source through the orderFrom extra.
        assertEquals("dialogAD", pay.getStringExtra("orderFrom"));
        Activity closed = AppRun.openOnTv(toAd);
        // DOWN twice moves from the order button to the close control; CENTER there finishes the
        // pop-up without starting anything.
        AppRun.press(closed, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(closed.isFinishing());
        assertEquals(null, shadowOf(closed).getNextStartedActivity());

        home.onBackPressed();
        Intent toExit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Exit_V3_Activity.class.getName(), toExit.getComponent().getClassName());
        Exit_V3_Activity exit = AppRun.openOnTv(toExit);
        // The fifth picture of the exit screen; its drawable shows the pictures have loaded.
        ImageView last = exit.findViewById(R.id.exit_v2_5_iv);
        AppRun.idleUntil(() -> last.getDrawable() != null);
        // Six DOWN presses walk past the pictures to the exit button, which must be focused and on
        // screen along with the last picture.
        AppRun.press(exit, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(exit.findViewById(R.id.exit_v2_exit_tv), AppRun.focused(exit));
        assertTrue(AppRun.onScreen(last) && AppRun.onScreen(AppRun.focused(exit)));
        AppRun.press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        // Choosing exit returns RESULT_CANCELED and clears the stored session, so getAuthority is
        // null.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertEquals(null, new SharedPreferencesManager(exit).getAuthority());
        // Given that result, the home ends the app with exit status 0.
        assertEquals(0, AppRun.exitStatus(() -> shadowOf(home).receiveResult(toExit, Activity.RESULT_CANCELED, null)));
    }

    @Test
    public void homeV5OpensTheAdPopupAndItsConfigPage() {
        Home_V5_Activity home = home(Home_V5_Activity.class, "xx_tb_sjb", "DangBei", "box-v5");
        Intent toAd = AppRun.next(home);
        assertEquals(ActivityActivity.class.getName(), toAd.getComponent().getClassName());
        adWithItsPicture(toAd);
        assertEquals("我的,数学", tabs(home, R.id.activity_home_v5_title_group, 2));
        ((RadioGroup) home.findViewById(R.id.activity_home_v5_title_group)).getChildAt(1).performClick();
        // Tab 1's page must show exactly 3 topics.
        topics(home, 1, 3);
        backTwiceEndsTheApp(home);
    }

    @Test
    public void homeV5ShowsAMenuOfOneUntitledPageWithoutTabs() {
        // one_page gives a single page and a bar of 0 tabs.
        showsOnePage(home(Home_V5_Activity.class, "one_page", "DangBei", "box-v5-one"),
                R.id.activity_home_v5_title_group, R.id.activity_home_v5_page_view_pager, 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theUserPageOfAPaidUserShowsTheUserAndTheBoundPhone() {
        // Each home runs on its own paid device with a bound phone, named after its apk type.
        Object[][] homes = {{WMHomePageActivity.class, "xx_wm"}, {NewTestHomePageActivity.class, "xx_kb_zs"},
            {Home_V4_Activity.class, "xx_tb_bsd"}, {Home_V5_Activity.class, "xx_tb_sjb"}};
        for (Object[] h : homes) {
            server.markPaid("box-user-" + h[1], 30);
            server.bindPhone("box-user-" + h[1], "13800000003");
            Activity home = home((Class<Activity>) h[0], (String) h[1], "DangBei", "box-user-" + h[1]);
            // The config fragment may not exist yet, hence the null check inside the wait before
            // its text is compared.
            AppRun.idleUntil(() -> home.findViewById(R.id.fragment_default_config_phone) != null && "手机: 13800000003"
                    .equals(((TextView) home.findViewById(R.id.fragment_default_config_phone)).getText().toString()));
            // The user line must carry MJ followed by exactly 8 digits.
            assertTrue(((TextView) home.findViewById(R.id.fragment_default_config_user)).getText().toString().matches("用户: MJ\\d{8}"));
        }
    }

    @Test
    public void startOnTheExitScreenKeepsTheAppAndBackToo() {
        // Running the splash and a home first gives the exit screen a stored session to keep.
        home(ZWHomePageActivity.class, "xx_tb_zw", "DangBei", "box-zw");
        Exit_V2_Activity exit = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Exit_V2_Activity.class));
        ImageView first = exit.findViewById(R.id.exit_v2_1_iv);
        ImageView last = exit.findViewById(R.id.exit_v2_5_iv);
        AppRun.idleUntil(() -> first.getDrawable() != null && last.getDrawable() != null);
        exit.findViewById(R.id.exit_v2_start_tv).performClick();
        // The start button returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        Exit_V2_Activity again = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Exit_V2_Activity.class));
        again.onBackPressed();
        // Back on the exit screen also returns RESULT_OK, not RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Unlike the exit button of Exit_V3_Activity, neither path clears the stored session.
        assertTrue(new SharedPreferencesManager(again).getAuthority() != null);
    }
}
