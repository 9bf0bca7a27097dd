/*
 * Robolectric tests for the channel screens that hand an order to a vendor billing SDK. order()
 * stores the channel and apk type, rebuilds the session, creates an order through
 * PaymengManager.insertorder against the stub server, and builds the screen's intent from the
 * order's fields. Each test opens a screen and reads back(), which requires the screen to be
 * finishing with the PAYMENT result code and returns the "back" extra. The SDK stubs' payNextOrder
 * and the server's payLastOrder decide whether an order is paid. For screens that poll,
 * assertNoMoreQueries checks that the asking stops.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.chinanetcenter.wspay.WsPaySdk;
import com.example.letvaccountauthsdk.QRCodeAuthAccountActivity;
import com.lenovo.stv.payment.activity.QrcodeLoginActivity;
import com.letv.tvos.intermodal.pay.activity.PayActivity;
import com.mj.payment.activity.AliPaymentActivity;
import com.mj.payment.activity.BesTVPaymenActivity;
import com.mj.payment.activity.CoocaaPaymentActivity;
import com.mj.payment.activity.FunPaymentActivity;
import com.mj.payment.activity.LePaymentActivity;
import com.mj.payment.activity.LenovostvPaymentActivity;
import com.mj.payment.activity.NewTvPaymentActivity;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.activity.WangSuPayActivity;
import com.mj.payment.manager.payment.PaymengManager;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.HomeActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesManager;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.util.SessionHelper;
import com.mj.tv.appstore.utils.ConfigUtils;
import com.obrilor.sdk.internal.ui.BaseActivity;
import com.payment.sdk.PayClient;
import com.stv.accountauthsdk.LetvAccountAuthSDK;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The channel screens that hand an order to a TV vendor's billing SDK, started with the extras PayTask gives them. */
@RunWith(RobolectricTestRunner.class)
public class SdkPaymentTest {

    /** The result code of every channel screen; the outcome is in "back": -1 paid, 0 not paid, 1001 none yet. */
    private static final int PAYMENT = 1001;

    /** A device of its own: the orders paid here leave the other tests' device unpaid. */
    private static final String DEVICE = "box-sdk-pay";

    private OttServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is set before any order is made, so orders belong to DEVICE and
        // payLastOrder(DEVICE) pays this test's order.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** A new order of the channel on the server, as PayTask makes it, and the screen's intent with its extras. */
    private Intent order(Class<? extends Activity> screen, String channel) {
        // The prefs are written first; then the session is rebuilt, and its authority is both sent
        // with the order and passed to the screen as JSESSIONID.
        SharedPreferencesUtils.setParam(app, ConfigUtils.CHANNEL_TYPE, channel);
        SharedPreferencesUtils.setParam(app, ConfigUtils.APK_TYPE, "yey_yy");
        new SessionHelper(app).rebuildSession();
        String session = new SharedPreferencesManager(app).getAuthority();
        try {
            JSONObject o = new JSONObject(PaymengManager.insertorder("set_apk_1_1", "yey_yy", channel, "payTask",
                    "set_apk_1_1", "", session));
            return new Intent(app, screen).putExtra("apkType", "yey_yy").putExtra("productId", "set_apk_1_1")
                    .putExtra("orderId", o.getString("orderId")).putExtra("orderCode", o.getString("orderCode"))
                    .putExtra("orderPrice", o.getString("orderPrice")).putExtra("productName", o.getString("productName"))
                    .putExtra("packageName", "com.mj.tv.yey_yy").putExtra("JSESSIONID", session)
                    .putExtra("notifyUrl", o.getString("notifyUrl")).putExtra("ws_notify_url", o.getString("ws_notify_url"));
        } catch (Exception e) {
            // Any failure while creating the order or reading its JSON fails the test, with the
            // cause attached.
            throw new AssertionError(e);
        }
    }

    /** The "back" outcome of a screen that has finished with the channel screens' result code. */
    private static int back(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(PAYMENT, shadowOf(screen).getResultCode());
        // The default of -100 means a missing "back" extra cannot be mistaken for -1, 0 or 1001.
        return shadowOf(screen).getResultIntent().getIntExtra("back", -100);
    }

    private static void pressBack(Activity screen) {
        // Down followed by up, as a real key press delivers it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void coocaaReturnsWhatItsSdkAnswered() {
        // The first order is unpaid, giving 0; payNextOrder makes the SDK's next answer a payment,
        // giving -1.
        assertEquals(0, back(AppRun.open(order(CoocaaPaymentActivity.class, "Coocaa"))));
        PayClient.payNextOrder();
        assertEquals(-1, back(AppRun.open(order(CoocaaPaymentActivity.class, "Coocaa"))));
    }

    @Test
    public void wangSuReturnsWhatItsSdkAnswered() {
        assertEquals(0, back(AppRun.open(order(WangSuPayActivity.class, "WangSu"))));
        WsPaySdk.payNextOrder();
        assertEquals(-1, back(AppRun.open(order(WangSuPayActivity.class, "WangSu"))));
    }

    @Test
    public void aliClosesAtOnceThenTheServerSaysWhetherTheOrderWasPaid() {
        AliPaymentActivity unpaid = AppRun.open(order(AliPaymentActivity.class, "YunOS"));
        // Here PAYMENT is compared with the "back" value, 1001, which means no outcome yet.
        assertEquals(PAYMENT, back(unpaid)); // no outcome yet when the screen closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user leaves the SDK's checkout
        // After a second of looper time, a query to the server turns the outcome into 0 for the
        // unpaid order.
        AppRun.idleUntil(() -> back(unpaid) == 0);

        Intent paidOrder = order(AliPaymentActivity.class, "YunOS");
        // The order is paid on the server before its screen opens, so the outcome becomes -1.
        server.payLastOrder(DEVICE);
        AliPaymentActivity paid = AppRun.open(paidOrder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.idleUntil(() -> back(paid) == -1);
    }

    @Test
    public void besTvPollsTheServerAndTellsThePaymentScreenOnceTheOrderIsPaid() {
        // the payment screen on show (its XiaoMi order waits for ENTER: no channel screen opens)
        Intent splash = new Intent(app, MainActivity.class).putExtra("channelType", "XiaoMi")
                .putExtra("apkType", "yey_yy").putExtra("packageName", "com.mj.tv.yey_yy");
        Intent toHome = AppRun.next(AppRun.open(splash));
        SharedPreferencesUtils.setParam(app, "days", 3);
        HomeActivity home = AppRun.open(toHome);
        Activity ad = AppRun.open(AppRun.next(home));
        ad.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The count of order inserts before the payment screen opens; the wait below needs a new
        // insert and a further 300 ms to pass.
        int orders = server.requests("/ott/user/order/insert/");
        Payment_V2_Activity payment = AppRun.open(shadowOf(ad).getNextStartedActivity());
        long settled = System.currentTimeMillis() + 300;
        AppRun.idleUntil(() -> server.requests("/ott/user/order/insert/") > orders && System.currentTimeMillis() > settled);

        String query = "/ott/payment/notify/pay/bestv/order/query/";
        // Only create is run, so the test can pause the screen later and check that its polling
        // stops.
        ActivityController<BesTVPaymenActivity> besTv = Robolectric.buildActivity(BesTVPaymenActivity.class,
                order(BesTVPaymenActivity.class, "BesTV")).create();
        assertTrue(besTv.get().isFinishing()); // the SDK's checkout is on show
        AppRun.idleUntil(() -> server.requests(query) >= 2); // not paid: it keeps asking
        // The success view is not yet in the payment screen, so findViewById returns null.
        assertEquals(null, payment.findViewById(R.id.view_stub_success_time_tv));

        server.payLastOrder(DEVICE);
        // Once the order is paid, the polling reports it and the payment screen shows its success
        // view.
        AppRun.idleUntil(() -> payment.findViewById(R.id.view_stub_success_time_tv) != null);

        // Pausing the screen must stop its queries.
        besTv.pause();
        assertNoMoreQueries(query);
    }

    @Test
    public void funOpensTheSdkLoginAndBackingOutOfItEndsThePayment() {
        FunPaymentActivity fun = AppRun.open(order(FunPaymentActivity.class, "Fun"));
        Intent toLogin = AppRun.next(fun);
        // The SDK's login screen is started with op "login", and the payment screen stays open
        // beneath it.
        assertEquals(BaseActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("login", toLogin.getStringExtra("op"));
        BaseActivity login = AppRun.open(toLogin);
        assertFalse(fun.isFinishing());

        // Backing out of the login finishes it and ends the payment with no outcome, 1001.
        pressBack(login);
        assertTrue(login.isFinishing());
        assertEquals(PAYMENT, back(fun));
    }

    @Test
    public void funPollingEndsWithThePaidOrder() {
        FunPaymentActivity fun = AppRun.open(order(FunPaymentActivity.class, "Fun"));
        String query = "/ott/payment/notify/pay/fun/order/query/";
        // Polling is started directly; the screen stays open while the order is unpaid.
        fun.startPolling();
        AppRun.idleUntil(() -> server.requests(query) >= 2); // still waiting for the payment
        assertFalse(fun.isFinishing());
        long beforeTheThird = System.currentTimeMillis() + 1000;
        AppRun.idleUntil(() -> System.currentTimeMillis() > beforeTheThird);
        assertEquals(2, server.requests(query)); // the "still waiting" replies add no second poll

        server.payLastOrder(DEVICE);
        // Paying the order makes the poll finish the screen with -1 and stop querying.
        AppRun.idleUntil(() -> fun.isFinishing());
        assertEquals(-1, back(fun));
        assertNoMoreQueries(query);
    }

    @Test
    public void leRefusedLoginLeavesNoOutcomeAndItsPayScreenFailsWithoutAPaymentList() {
        LePaymentActivity le = AppRun.open(order(LePaymentActivity.class, "Letv"));
        // A refused login shows a toast and leaves the screen open; pressing back then ends it
        // with 1001.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(le.isFinishing());
        le.onBackPressed();
        assertEquals(PAYMENT, back(le));

        LePaymentActivity payAfterLogin = AppRun.open(order(LePaymentActivity.class, "Letv"));
        // The pay step is started directly, skipping the login; declining the pay screen's dialog
        // gives the outcome 0.
        payAfterLogin.startLetvPay();
        Intent toPay = AppRun.next(payAfterLogin);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        PayActivity pay = AppRun.open(toPay);
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idleUntil(() -> pay.isFinishing());
        assertEquals(0, back(payAfterLogin));
    }

    @Test
    public void lenovoPaymentFailsWhenItsLoginIsRefused() {
        // The apk type is stored in the prefs before the screen opens; the screen then sends the
        // user to the QR login.
        PrefsHelper.put(app, "apk_type", "yey_yy");
        LenovostvPaymentActivity lenovo = AppRun.open(order(LenovostvPaymentActivity.class, "Lenovo"));
        Intent toLogin = AppRun.next(lenovo);
        assertEquals(QrcodeLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        AppRun.open(toLogin);
        // Opening the login screen under the test makes the payment end with 0.
        assertEquals(0, back(lenovo));
    }

    @Test
    public void newTvWithoutADeviceLicenceStaysOpenWithNoOutcome() {
        // Without a device licence the screen neither finishes nor answers until back is pressed,
        // which gives 1001.
        NewTvPaymentActivity newTv = AppRun.open(order(NewTvPaymentActivity.class, "NewTV"));
        assertFalse(newTv.isFinishing());
        newTv.onBackPressed();
        assertEquals(PAYMENT, back(newTv));
    }

    @Test
    public void letvAccountQrLoginShowsTheFailureAndBackReportsTheCancel() {
        int[] got = {0};
        // The callback records the code it receives, so the test can read what back reports.
        LetvAccountAuthSDK.mGetAuthCodeCallback = (code, authCode) -> got[0] = code;
        QRCodeAuthAccountActivity qr = Robolectric.buildActivity(QRCodeAuthAccountActivity.class).setup().get();
        AppRun.idleUntil(() -> "二维码生成失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(qr.findViewById(R.id.html5_qrcode_image));
        pressBack(qr);
        // Pressing back reports code 20104 to the callback and finishes the QR screen.
        assertEquals(20104, got[0]);
        assertTrue(qr.isFinishing());
    }

    /** The screen asks the server every 2 s while it polls: no query in 2.5 s means it stopped. */
    private void assertNoMoreQueries(String query) {
        // The first wait lets a query already under way land before the count is taken; a 2.5 s
        // window with no new query, longer than the 2 s interval, shows the polling has stopped.
        AppRun.idleUntil(() -> PaymentTest.sleep(1500)); // a query already under way still counts
        int asked = server.requests(query);
        long end = System.currentTimeMillis() + 2500;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(asked, server.requests(query));
    }
}
