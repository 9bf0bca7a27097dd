/*
 * Starts the app the way the launcher does, each time with a different apkType meta-data value,
 * and checks the home that value selects: Home_V2_Activity for "xx_tb_rjb" and Home_V3_Activity
 * for "xx_tb_3in1". toHomeOf sets the agree pref and the meta-data, then follows the launcher and
 * its next screen to the home's intent. install registers launchable apps with the package manager
 * for the app list and the app table. setUp closes and clears the tvkit singletons so each test
 * starts with a fresh database. dpad imitates Android's key handling, and page finds a shown
 * fragment of a given type.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.ActivityActivity;
import com.mj.tv.appstore.activity.ExitActivity;
import com.mj.tv.appstore.activity.Home_V2_Activity;
import com.mj.tv.appstore.activity.Home_V3_Activity;
import com.mj.tv.appstore.activity.TopicsActivity;
import com.mj.tv.appstore.activity.fragment.HomeFragment_V3;
import com.mj.tv.appstore.activity.fragment.UserCenterFragment_V2;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.tvkit.dao.ApplicationTable;
import com.mj.tv.appstore.tvkit.dao.ApplicationTable.AppInfoProto;
import com.mj.tv.appstore.tvkit.dao.DataBaseManager;
import com.mj.tv.appstore.tvkit.ui.fragment.TVSoftwareFragment;
import com.mj.tv.appstore.tvkit.widget.MovieView;
import com.mj.tv.appstore.tvkit.widget.ShadowManager;
import com.mj.tv.appstore.tvkit.widget.VooleViewPager;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The xx_tb homes: Home_V2's tabs, user page and app list; Home_V3's menu, textbooks and user page. */
@RunWith(RobolectricTestRunner.class)
public class XxTbHomeTest {

    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        // the tvkit singletons would keep the previous test's application and database
        DataBaseManager db = ReflectionHelpers.getStaticField(DataBaseManager.class, "instance");
        // The instance may be null when no earlier test created it. When it exists, its database
        // is closed before the reference is dropped, so the connection is not left open.
        if (db != null) {
            db.close();
        }
        ReflectionHelpers.setStaticField(ApplicationTable.class, "instance", null);
        ReflectionHelpers.setStaticField(DataBaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ShadowManager.class, "mShadowManager", null);
    }

    /** Starts the app built with that apk type (the launcher's setting), agreed, and opens the home. */
    private static Activity homeOf(String apkType) {
        return AppRun.openOnTv(toHomeOf(apkType));
    }

    private static Intent toHomeOf(String apkType) {
        Application app = RuntimeEnvironment.getApplication();
        // The agree pref skips the agreement, so the launcher screen's next screen is the one that
        // leads on to the home.
        PrefsHelper.putBoolean(app, "agree", true);
        // Writes apkType into the meta-data of the first activity in the package info the shadow
        // package manager keeps. activities[0] is taken to be the launcher activity that reads
        // this value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .activities[0].metaData.putString("apkType", apkType);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Takes two hops: the launcher is opened and its next screen is opened too, then that
        // screen's started intent is returned unopened.
        return AppRun.next(AppRun.open(AppRun.next(AppRun.open(launcher))));
    }

    /**
     * Registers a ResolveInfo for ACTION_MAIN with CATEGORY_LAUNCHER, so queries for launchable
     * apps include it. The activity name is the package, a dot and the label without spaces; for
     * example, "com.example.maths" with "Maths Games" gives "com.example.maths.MathsGames".
     */
    private static void install(String pkg, String label) {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = pkg + "." + label.replace(" ", "");
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
    }

    /** A D-pad press as Android handles it: the screen's views first, else focus moves that way. */
    private static void dpad(Activity screen, int keyCode, int direction) {
        // If no view consumes the key down, focus moves from the current focus to the next view in
        // that direction. This requires a focused view and a neighbour in that direction.
        if (!screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            screen.getWindow().getDecorView().findFocus().focusSearch(direction).requestFocus(direction);
        }
        // The key up is sent in either case. The main looper is then idled so posted focus and
        // page changes have run before the caller checks.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of that type whose view exists, or null while none has one yet;
     * callers poll it through idleUntil.
     */
    private static <T extends Fragment> T page(Activity home, Class<T> type) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rjbHomeMovesBetweenTheServersTabsToThePaidUsersPageAndBackAsksToExit() {
        // Sets the device id to "box-rjb" before the home starts and marks that device paid for 30
        // days, which the user page shows as today plus 30 days.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "box-rjb");
        server.markPaid("box-rjb", 30);
        Activity home = homeOf("xx_tb_rjb");
        assertTrue(home instanceof Home_V2_Activity);
        ViewGroup tabs = home.findViewById(R.id.tabs);
        AppRun.idleUntil(() -> tabs.getChildCount() == 2);
        assertEquals("Me", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Apps", ((TextView) tabs.getChildAt(1)).getText().toString());
        VooleViewPager pager = home.findViewById(R.id.home_main_vvpager);
        // The pager starts on the second tab (index 1), the app list, so one LEFT press reaches
        // the user page.
        assertEquals(1, pager.getCurrentItem());

        dpad(home, KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        AppRun.idleUntil(() -> page(home, UserCenterFragment_V2.class) != null);
        View user = page(home, UserCenterFragment_V2.class).getView();
        AppRun.idleUntil(() -> text(user, R.id.user_center_productName_tv).length() > 0);
        assertTrue(text(user, R.id.user_center_userId_tv).startsWith("用户ID："));
        assertEquals("产品名称：Textbook Sync (People's edition)", text(user, R.id.user_center_productName_tv));
        assertEquals("到期时间：" + LocalDate.now().plusDays(30), text(user, R.id.user_center_mytime_tv));
        // Nothing has been started since the home opened; unlike the unpaid default device in the
        // ad test below, this paid device gets no ad screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // Back on the home starts ExitActivity for a result instead of finishing.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theAppListShowsTwoInstalledAppsWithTheirIconsAndOpensOne() {
        // Two apps are installed, and the grid then shows three items: these two and one more with
        // its own label.
        install("com.example.maths", "Maths");
        install("com.example.music", "Music");
        Activity home = homeOf("xx_tb_rjb");
        AppRun.idleUntil(() -> page(home, TVSoftwareFragment.class) != null);
        GridView apps = page(home, TVSoftwareFragment.class).getView().findViewById(R.id.tv_fragment_grid_gv);
        AppRun.idleUntil(() -> apps.getChildCount() == 3);
        // Items are keyed by label, so the test does not depend on their order in the grid.
        Map<String, View> items = new HashMap<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            items.put(text(apps.getChildAt(i), R.id.tv_fragment_grid_item_name_tv), apps.getChildAt(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("Maths", "Music", "幼儿英语")), items.keySet());
        MovieView icon = items.get("Maths").findViewById(R.id.tv_fragment_grid_item_up_iv);
        ImageView shadow = items.get("Maths").findViewById(R.id.tv_fragment_grid_item_down_iv);
        AppRun.idleUntil(() -> icon.getDrawable() != null && shadow.getDrawable() != null);

        shadowOf(home).clearNextStartedActivities();
        // The grid itself holds focus, and RIGHT presses move its selection.
        assertEquals(apps, AppRun.focused(home));
        // Presses RIGHT once per step from index 0 up to the Maths item's index, starting from the
        // first child; if Maths is at index 2, that makes two presses.
        for (int i = apps.indexOfChild(items.get("Maths")); i > 0; i--) {
            AppRun.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(AppRun.onScreen(apps.getSelectedView()));
        AppRun.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The started intent targets the package and activity name that install built for the
        // Maths entry.
        assertEquals("com.example.maths", started.getComponent().getPackageName());
        assertEquals("com.example.maths.Maths", started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void threeInOneHomeOpensATextbookOfEachMenuPageByKeysAndItsMenuMovesToTheUnpaidUsersPage() {
        Activity home = AppRun.openOnTv(toHomeOf("xx_tb_3in1"));
        assertTrue(home instanceof Home_V3_Activity);
        RadioGroup menu = home.findViewById(R.id.activity_home_v3_title_rg);
        AppRun.idleUntil(() -> menu.getChildCount() == 3);
        assertEquals("Textbooks", ((RadioButton) menu.getChildAt(0)).getText().toString());
        assertEquals("Me", ((RadioButton) menu.getChildAt(2)).getText().toString());
        AppRun.idleUntil(() -> page(home, HomeFragment_V3.class) != null);
        View books = page(home, HomeFragment_V3.class).getView();
        // The sjb, rjb and bsd rows each hold two textbooks once loaded. Only the sjb row is
        // waited for; the other two are checked right after it.
        ViewGroup sjb = books.findViewById(R.id.fragment_home_v3_sjb_hsv_lLayout);
        AppRun.idleUntil(() -> sjb.getChildCount() == 2);
        assertEquals(2, ((ViewGroup) books.findViewById(R.id.fragment_home_v3_rjb_hsv_lLayout)).getChildCount());
        assertEquals(2, ((ViewGroup) books.findViewById(R.id.fragment_home_v3_bsd_hsv_lLayout)).getChildCount());
        ViewPager pager = home.findViewById(R.id.activity_home_v3_viewpager);
        Intent topic = HomesTest.fromTab(home, menu, pager, 0, true); // RIGHT to the page's first textbook, LEFT back
        assertEquals(TopicsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("zt_xx_tb_rjb_1", topic.getStringExtra("start_activity_zt_id"));
        // Waits until two HomeFragment_V3 instances have views with a filled rjb row, so the
        // fragment for the second menu page is ready before its textbook is opened by keys.
        AppRun.idleUntil(() -> ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream().filter(f ->
                f instanceof HomeFragment_V3 && f.getView() != null
                && ((ViewGroup) f.getView().findViewById(R.id.fragment_home_v3_rjb_hsv_lLayout)).getChildCount() > 0).count() == 2);
        assertEquals("zt_xx_tb_read_1", HomesTest.fromTab(home, menu, pager, 1, true).getStringExtra("start_activity_zt_id"));

        // The third menu entry shows the user page. For this default device, which is not marked
        // paid, the product name stays empty.
        HomesTest.toTab(home, menu, 2);
        assertTrue(((RadioButton) menu.getChildAt(2)).isChecked());
        assertEquals(2, pager.getCurrentItem());
        AppRun.idleUntil(() -> page(home, UserCenterFragment_V2.class) != null);
        View user = page(home, UserCenterFragment_V2.class).getView();
        AppRun.idleUntil(() -> text(user, R.id.user_center_userId_tv).length() > 0);
        assertEquals("", text(user, R.id.user_center_productName_tv));

        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void fewDaysLeftShowTheAdAtTheStartButNotOnTheWayBackFromTheThreeInOneHome() {
        // With the default device, the V2 home's first started screen is ActivityActivity. The
        // findAd request count is noted after that start.
        Activity home = homeOf("xx_tb_rjb");
        assertEquals(ActivityActivity.class.getName(), AppRun.next(home).getComponent().getClassName());
        int ads = server.requests("/ott/act/findAd/");

        // With fromType "homeV2Act", back on the V3 home finishes it and starts Home_V2_Activity
        // again.
        Activity threeInOne = AppRun.open(new Intent(home, Home_V3_Activity.class).putExtra("fromType", "homeV2Act"));
        threeInOne.onBackPressed();
        assertTrue(threeInOne.isFinishing());
        Intent back = shadowOf(threeInOne).getNextStartedActivity();
        assertEquals(Home_V2_Activity.class.getName(), back.getComponent().getClassName());
        Activity again = AppRun.open(back);
        ViewGroup tabs = again.findViewById(R.id.tabs);
        AppRun.idleUntil(() -> tabs.getChildCount() == 2);
        // The findAd count is unchanged after the V2 home reloads its tabs, and nothing is
        // started, so the ad is not shown again on the way back.
        assertEquals(ads, server.requests("/ott/act/findAd/"));
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theAppTableKeepsOneRowPerAppWithTheKitsOwnAppsFirst() {
        // Registers "com.example.maths" twice under different labels, plus one other package. The
        // table is awaited at three rows, yet only one row may belong to the maths package, so the
        // two registrations collapse into one row. The other package, which the test name calls
        // one of the kit's own apps, must come first.
        install("com.example.maths", "Maths");
        install("com.voole.player", "Player");
        install("com.example.maths", "Maths Games");
        ApplicationTable table = ApplicationTable.getInstance();
        AppRun.idleUntil(() -> table.readAllList().size() == 3);
        List<AppInfoProto> apps = table.readAllList();
        assertEquals("com.voole.player", apps.get(0).getPname());
        long maths = apps.stream().filter(a -> a.getPname().equals("com.example.maths")).count();
        assertEquals(1, maths);
    }
}
