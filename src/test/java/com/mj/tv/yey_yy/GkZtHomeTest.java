/*
 * Exercises the gk_zt home screen under Robolectric against the stub OttServer from
 * AppRun.server(). The server is kept in a field so tests can mark a device paid, expire sessions,
 * count requests and read texted codes. splash stores a device id as ANDROID_ID and runs
 * MainActivity with channel and apk type extras before a home is opened. Tests cover the ad to
 * payment chain, the menu tabs and pager, the product center round trip that replaces the tabs,
 * the phone sign-up dialog, the channel prefix rewrite and session renewal. topics is reused
 * elsewhere to count a page's topic grid.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.ActivityPageActivity;
import com.mj.tv.appstore.activity.GkZtHomePageActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.ProductCenterActivity;
import com.mj.tv.appstore.activity.TwoPage01Activity;
import com.mj.tv.appstore.activity.WMDetailActivity;
import com.mj.tv.appstore.activity.fragment.KindPageFragment;
import com.mj.tv.appstore.adapter.FragmentHolder;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gk_zt home: menu tabs, ad, product center entry, back-twice exit, the phone login and its rules. */
@RunWith(RobolectricTestRunner.class)
public class GkZtHomeTest {

    private static final String PHONE = "13800000001";
    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /** The splash authenticates the device, as it does before any home opens. */
    static void splash(String deviceId) {
        // The id written here is the device the server sees, so box-gkzt and box-gkzt-phone select
        // separate server state.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        AppRun.next(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", "DangBei").putExtra("apkType", "gk_zt")));
    }

    private static GkZtHomePageActivity home(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GkZtHomePageActivity.class).putExtra("apk_type", "gk_zt");
        // The extra name doubles as its value, so home("center") adds center=center; null opens
        // the home without it.
        return AppRun.open(extra == null ? intent : intent.putExtra(extra, extra));
    }

    private static Object pref(String key, Object def) {
        return PrefsHelper.get(RuntimeEnvironment.getApplication(), key, def);
    }

    @Test
    public void theHomeShowsTheAdAndTheMenuTabsAndBackTwiceEndsTheApp() {
        splash("box-gkzt");
        GkZtHomePageActivity home = home(null);
        // The first activity the home starts is the ad page.
        Intent toAd = AppRun.next(home);
        assertEquals(ActivityPageActivity.class.getName(), toAd.getComponent().getClassName());
        // Waits until the ID preference is written.
        AppRun.idleUntil(() -> !"".equals(pref("ID", "")));
        Activity ad = HomesTest.adWithItsPicture(toAd);
        ad.findViewById(R.id.view_activity_activity_pop).performClick();
        assertEquals(Payment_V2_Activity.class.getName(), AppRun.next(ad).getComponent().getClassName());
        RadioGroup tabs = home.findViewById(R.id.activity_home_v6_title_group);
        AppRun.idleUntil(() -> tabs.getChildCount() == 4);
        ViewPager pager = home.findViewById(R.id.activity_home_v6_view_pager);
        // The pager starts on item 1, the second tab, not on item 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("数学", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // topics returns -1 until the page has a view and an adapter, so waiting for 2 also covers
        // loading.
        AppRun.idleUntil(() -> topics(home, 2) == 2);

        tabs.getChildAt(3).performClick();
        // The fourth tab does not turn the pager; it starts the product center for a result with
        // id pc_1.
        Intent center = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ProductCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("pc_1", center.getStringExtra("id"));

        home.onBackPressed();
        // The first back shows a toast with the app name; the second back ends the process with
        // status 0.
        assertEquals("再按一次，退出“" + home.getString(R.string.app_name) + "” 应用", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppRun.exitStatus(home::onBackPressed));
    }

    @Test
    public void aMenuOfOneUntitledPageShowsThatPageWithoutTabs() {
        splash("box-gkzt");
        HomesTest.showsOnePage(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), GkZtHomePageActivity.class)
                .putExtra("apk_type", "one_page").putExtra("center", "center")),
                R.id.activity_home_v6_title_group, R.id.activity_home_v6_view_pager, 0);
    }

    /**
     * Finds the KindPageFragment whose position argument matches and whose view exists. It returns
     * its grid's item count, or -1 when there is no such fragment or no adapter yet. For example,
     * position 2 on the gk_zt home gives 2 once loaded.
     */
    static int topics(android.support.v4.app.FragmentActivity home, int position) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof KindPageFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                GridView grid = f.getView().findViewById(R.id.fragment_gkzt_page_gv_zt);
                return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
            }
        }
        return -1;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = AppRun.TV)
    public void theRemoteOpensTheMathAndChineseTopicsFromTheirTabsAndTheyOpenTheirTwoPageAndDetailScreens() {
        splash("box-gkzt");
        GkZtHomePageActivity home = AppRun.openOnTv(new Intent(RuntimeEnvironment.getApplication(), GkZtHomePageActivity.class)
                .putExtra("apk_type", "gk_zt").putExtra("center", "center"));
        RadioGroup tabs = home.findViewById(R.id.activity_home_v6_title_group);
        AppRun.idleUntil(() -> tabs.getChildCount() == 4);
        ViewPager pager = home.findViewById(R.id.activity_home_v6_view_pager);
        // Tab 1 leads to topic zt_math_1 and tab 2 to zt_chinese_1.
        assertEquals("zt_math_1", HomesTest.fromTab(home, tabs, pager, 1, false).getStringExtra("ztid"));
        Intent toLayer = HomesTest.fromTab(home, tabs, pager, 2, false);
        assertEquals("zt_chinese_1", toLayer.getStringExtra("ztid"));
        // The layer screen is opened and the intent it starts next is opened as the two-page
        // screen.
        TwoPage01Activity twoPage = AppRun.open(AppRun.next(AppRun.open(toLayer)));
        RadioGroup titles = twoPage.findViewById(R.id.rg_course_datails_title);
        AppRun.idleUntil(() -> titles.getChildCount() == 1);
        assertEquals(WMDetailActivity.class.getName(), LayersTest.layer(home, 2, 2, 1).getComponent().getClassName());
    }

    @Test
    public void anotherProductLineReplacesTheTabsAndEachTabShowsItsOwnPage() {
        splash("box-gkzt");
        GkZtHomePageActivity home = home("center");
        RadioGroup tabs = home.findViewById(R.id.activity_home_v6_title_group);
        // Waiting for page 1's three topics lets the later tab change be seen against a loaded
        // menu.
        AppRun.idleUntil(() -> tabs.getChildCount() == 4 && topics(home, 1) == 3);
        tabs.getChildAt(3).performClick();
        Intent toCenter = shadowOf(home).getNextStartedActivityForResult().intent;
        ProductCenterActivity center = ProductCenterTest.pickLine(2, 0);
        AppRun.idleUntil(center::isFinishing);
        // Robolectric does not deliver results by itself, so the center's result code and intent
        // are handed to the home here.
        shadowOf(home).receiveResult(toCenter, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
        // The product line chosen in the center has three tabs, replacing the four.
        AppRun.idleUntil(() -> tabs.getChildCount() == 3);
        ViewPager pager = home.findViewById(R.id.activity_home_v6_view_pager);
        for (int i = 0; i < 3; i++) {
            tabs.getChildAt(i).performClick();
            // Each click must make the adapter's current fragment carry a Config whose title
            // equals that tab's text.
            Config shown = (Config) ((FragmentHolder) pager.getAdapter()).currentFragment.getArguments().getSerializable("config");
            assertEquals(((TextView) tabs.getChildAt(i)).getText().toString(), shown.getTitle());
        }
    }

    @Test
    public void aPaidUserWithoutPhoneSignsUpWithTheTextedCodeAndTheHomeShowsThePhone() {
        // Gives this device 30 paid days, which the first home stores as days.
        server.markPaid("box-gkzt-phone", 30);
        splash("box-gkzt-phone");
        home("center");
        AppRun.idleUntil(() -> ((Integer) pref("days", 0)) == 30);

        home("center");
        // Opening the home a second time for this paid device without a phone shows the sign-up
        // dialog, taken as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_get_code).performClick();
        // With no number entered, no code is requested and the toast asks for one.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edt_phone)).setText(PHONE);
        dialog.findViewById(R.id.btn_get_code).performClick();
        AppRun.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The stub server reports the code it texted to PHONE.
        String code = server.verifyCode(PHONE);
        ((EditText) dialog.findViewById(R.id.edt_pwd)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.edt_confirm_pwd)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.edt_code)).setText(code.equals("123456") ? "654321" : "123456");
        // The code typed above always differs from the texted one: 123456, or 654321 if the server
        // happened to send 123456. Confirming must therefore toast a code error.
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) dialog.findViewById(R.id.edt_code)).setText(code);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // With the right code, the phone is stored in the PHONE preference.
        AppRun.idleUntil(() -> PHONE.equals(pref("PHONE", "")));

        GkZtHomePageActivity again = home("center");
        // The null check lets the wait continue until the fragment holding the phone line has been
        // laid out.
        AppRun.idleUntil(() -> again.findViewById(R.id.fragment_default_config_phone) != null && ("手机: " + PHONE)
                .equals(((TextView) again.findViewById(R.id.fragment_default_config_phone)).getText().toString()));
    }

    @Test
    public void switchingProductLineRewritesTheChannelPrefixByLevel() {
        splash("box-gkzt");
        // Each row is apk type, stored channel, expected channel. For example, gk_zt turns ABC
        // into BH_TV_ABC, yey_yy turns BH_TV_ABC back into ABC, and DB_ABC or an unknown apk type
        // stays unchanged.
        String[][] cases = {
            {"gk_zt", "ABC", "BH_TV_ABC"}, {"gk_zt", "MJ_ABC", "BH_QR_ABC"}, {"gk_zt", "MJ_PHONE_ABC", "BH_PHONE_ABC"},
            {"xx_tb_zw", "BH_PHONE_ABC", "MJ_PHONE_ABC"}, {"yey_yy", "BH_QR_ABC", "MJ_ABC"}, {"yey_yy", "BH_TV_ABC", "ABC"},
            {"gk_zt", "DB_ABC", "DB_ABC"}, {"other", "ABC", "ABC"}};
        for (String[] c : cases) {
            // Resetting the preference before each open keeps every case independent of the one
            // before.
            PrefsHelper.put(RuntimeEnvironment.getApplication(), "channel_type", c[1]);
            AppRun.open(new Intent(RuntimeEnvironment.getApplication(), GkZtHomePageActivity.class)
                    .putExtra("apk_type", c[0]).putExtra("center", "center"));
            // The message names the apk type and input, so a failure points to its row.
            assertEquals(c[0] + " " + c[1], c[2], pref("channel_type", ""));
        }
    }

    @Test
    public void anExpiredSessionIsRenewedAndTheUserInfoStillArrives() {
        splash("box-gkzt");
        server.expireSessions();
        // Counting auth requests after the expiry shows the home itself triggers exactly one
        // renewal.
        int auths = server.requests("/ott/auth/");
        home("center");
        AppRun.idleUntil(() -> !"".equals(pref("ID", "")));
        assertEquals(auths + 1, server.requests("/ott/auth/"));
    }
}
