/*
 * Exercises HighSettingActivity's buttons, the TestPageActivity it opens, and ADActivity. setUp
 * first runs MainActivity with a channel and an apk type, and the test page later prints those
 * values. Each settings button does one of three things: finishes with result code 4321 after
 * changing RequestCodes.host(), starts a share chooser, or starts the test page. The helpers
 * settings(), testPage() and text() give each step a freshly opened screen and a plain label read.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.sdk.config.RequestCodes;
import com.mj.tv.appstore.activity.ADActivity;
import com.mj.tv.appstore.activity.HighSettingActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.TestPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hidden settings (host and protocol, share, the diagnostic page) and the ad picture. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppRun.server();
        // The intent MainActivity starts is taken but never opened; only the effects of
        // MainActivity's own start matter here, such as the channel and apk type stored for the
        // test page.
        AppRun.next(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", "DangBei").putExtra("apkType", "xx_tb_zw")));
    }

    private static HighSettingActivity settings() {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HighSettingActivity.class));
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theProtocolSwitchesAndTheTestPageShowsTheServersAnswers() {
        // Switches to HTTPS first and waits for both test-page requests to fail and show "null".
        // It then switches back to HTTP and waits for real answers. The host is shared state, so
        // the second half depends on the HTTP button restoring it.
        HighSettingActivity https = settings();
        assertEquals("使用HTTPS", text(https, R.id.btn_https));
        https.findViewById(R.id.btn_https).performClick();
        assertTrue(https.isFinishing());
        assertEquals(4321, shadowOf(https).getResultCode());
        // After the HTTPS switch the host keeps the loopback address with the https scheme; the
        // port is not checked.
        assertTrue(RequestCodes.host().startsWith("https://127.0.0.1:"));
        Activity overHttps = testPage(); // the stand-in speaks http only: each call fails as a failed request does
        AppRun.idleUntil(() -> "null".equals(text(overHttps, R.id.index_data)) && "null".equals(text(overHttps, R.id.my_data)));
        HighSettingActivity http = settings();
        assertEquals("使用HTTP", text(http, R.id.btn_http));
        http.findViewById(R.id.btn_http).performClick();
        // The HTTP button sets the host back to the base URL from the yey_yy.server system
        // property, followed by "/ott/".
        assertEquals(System.getProperty("yey_yy.server") + "/ott/", RequestCodes.host());

        Activity page = testPage();
        String device = Settings.Secure.getString(page.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The parameter line is slash-separated, and only its first three parts are compared: apk
        // type, channel and this device's ANDROID_ID, in that order, matching the extras setUp
        // gave MainActivity.
        String[] params = text(page, R.id.tv_parm).split("/");
        assertEquals("xx_tb_zw/DangBei/" + device, params[0] + "/" + params[1] + "/" + params[2]);
        AppRun.idleUntil(() -> !text(page, R.id.index_data).isEmpty() && !text(page, R.id.my_data).isEmpty());
        // The message argument is the whole text, so a failure prints what the server actually
        // returned.
        assertTrue(text(page, R.id.index_data), text(page, R.id.index_data).contains("\"title\":\"作文分类\""));
        assertTrue(text(page, R.id.my_data), text(page, R.id.my_data).contains("\"uLoginState\":0"));
        ImageView first = page.findViewById(R.id.iv_1), second = page.findViewById(R.id.iv_2);
        AppRun.idleUntil(() -> first.getDrawable() != null && second.getDrawable() != null); // the two test pictures
        assertTrue(AppRun.onScreen(second));
    }

    /**
     * Opens a fresh settings screen, checks the test button's label, clicks it and opens the
     * started activity, asserting that it is a TestPageActivity.
     */
    private static Activity testPage() {
        HighSettingActivity settings = settings();
        assertEquals("测试页面", text(settings, R.id.btn_test));
        settings.findViewById(R.id.btn_test).performClick();
        Activity page = AppRun.open(shadowOf(settings).getNextStartedActivity());
        assertTrue(page instanceof TestPageActivity);
        return page;
    }

    /** This build lists no other server, so each server choice keeps the stand-in, over http. */
    @Test
    public void theServerButtonsAreNamedAndKeepTheOnlyServer() {
        // Five IP buttons followed by the domain button. Indexes 0 to 4 expect the IP label
        // numbered 1 to 5, and index 5 expects the domain label.
        int[] servers = {R.id.btn_ip1, R.id.btn_ip2, R.id.btn_ip3, R.id.btn_ip4, R.id.btn_ip5, R.id.btn_domian};
        for (int i = 0; i < servers.length; i++) {
            // Each round first switches to HTTPS through a throwaway settings screen. The server
            // click that follows must therefore change the host back; without this step, the http
            // host check would pass on the previous round's value.
            settings().findViewById(R.id.btn_https).performClick();
            HighSettingActivity settings = settings();
            assertEquals(i < 5 ? "服务器IP" + (i + 1) : "服务器域名", text(settings, servers[i]));
            settings.findViewById(servers[i]).performClick();
            assertTrue(settings.isFinishing());
            assertEquals(4321, shadowOf(settings).getResultCode());
            assertEquals(System.getProperty("yey_yy.server") + "/ott/", RequestCodes.host());
        }
    }

    @Test
    public void shareOffersThePageLinkToTheSharingApps() {
        HighSettingActivity settings = settings();
        assertEquals("分享", text(settings, R.id.btn_share));
        settings.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser that wraps the send intent. The inner intent is read from
        // EXTRA_INTENT to check its subject and text.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("团购", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("分享一个团购\nhttps://apis.example/h5/pages/share/share?ff=share", send.getStringExtra(Intent.EXTRA_TEXT));
        // Unlike the server and protocol buttons, share leaves the settings screen open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void theAdShowsItsPictureAndClosesOnClick() {
        // The picture is given as an android.resource URI of the launcher icon, so the ad screen
        // loads a packaged image.
        ADActivity ad = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ADActivity.class)
                .putExtra("relationPic", "android.resource://com.mj.tv.yey_yy/" + R.mipmap.ic_launcher));
        ImageView image = ad.findViewById(R.id.image);
        AppRun.idleUntil(() -> image.getDrawable() != null);
        image.performClick();
        assertTrue(ad.isFinishing());
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as a Button.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
