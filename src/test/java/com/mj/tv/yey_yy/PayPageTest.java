/*
 * Tests the payment page and the screens around it: the lottery wheel, the grade pickers, the
 * exchange code screen and the pay host. They run on an xlarge screen by default, and some tests
 * switch to the TV or phone qualifiers. session runs the splash for a device id and returns the
 * session it stored. page opens PaymentPageActivity with that session and a channel and waits for
 * its two products. Payments go through SDK classes (PayClient, WsPaySdk), whose payNextOrder lets
 * the next purchase through, and through OttServer, whose request counters show the polling.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chinanetcenter.wspay.WsPaySdk;
import com.mj.payment.activity.PaymentPageActivity;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.activity.TurnActivity;
import com.mj.payment.activity.TurnDialogActivity;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.ActivityPageActivity;
import com.mj.tv.appstore.activity.ChangeCodeActivity;
import com.mj.tv.appstore.activity.ChangeGradeActivity;
import com.mj.tv.appstore.activity.ChooseGradeActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.PayActivity;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesManager;
import com.payment.sdk.PayClient;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The new payment page with PayTask, the lottery, the grade pickers, exchange codes and the pay host (a TV-sized screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class PayPageTest {

    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /** The splash authenticates this device; the session it got. */
    static String session(String deviceId) {
        // The device id goes in before the splash, so the session returned belongs to this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Activity splash = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", "DangBei").putExtra("apkType", "yey_yy"));
        AppRun.next(splash);
        // PaymentTest.sleep serves as a condition that is true after sleeping, so each poll gives
        // background requests 300 ms of real time; the splash must have no start for result
        // pending.
        AppRun.idleUntil(() -> PaymentTest.sleep(300) && shadowOf(splash).getNextStartedActivityForResult() == null); // not followed
        // The session is read back from SharedPreferencesManager, where the splash stored it.
        return new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getAuthority();
    }

    private static PaymentPageActivity page(String session, String channel) {
        PaymentPageActivity page = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PaymentPageActivity.class)
                .putExtra("apkType", "yey_yy").putExtra("channelType", channel)
                .putExtra("JSESSIONID", session).putExtra("packageName", "com.mj.tv.yey_yy"));
        LinearLayout products = page.findViewById(R.id.payment_hsv_llayout);
        // Exactly two product views in the horizontal list mean the product request has come back
        // and been laid out.
        AppRun.idleUntil(() -> products.getChildCount() == 2);
        return page;
    }

    private static void later(long millis) {
        // Advances the main looper's clock by millis and runs what falls due, without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aQrChannelShowsTheCodePollsWhileUnpaidAndShowsTheSuccessOncePaid() {
        PaymentPageActivity page = page(session("box-pay-qr"), "BH_QR_jmgo");
        // The device-code line fills once the user has been loaded.
        AppRun.idleUntil(() -> text(page, R.id.payment_page_ucode_tv).startsWith("设备编号"));
        ImageView qr = page.findViewById(R.id.item_product_pay_qrcode_iv);
        AppRun.idleUntil(() -> qr.getDrawable() != null);
        assertTrue(AppRun.onScreen(qr) && AppRun.onScreen(page.findViewById(R.id.payment_page_ucode_tv)));
        // The QR order must exist, with 100 ms of real time for its reply, before the clock is
        // moved.
        AppRun.idleUntil(() -> server.requests("/ott/oneQRPay/createOneQR/") > 0 && PaymentTest.sleep(100));
        // 1.6 seconds of looper time let the polling fire, and more than one state check must
        // reach the server while the order is unpaid.
        later(1600);
        AppRun.idleUntil(() -> server.requests("/ott/user/order/checkOrderState/") > 1);
        assertEquals(View.GONE, page.findViewById(R.id.seccessed_image).getVisibility());

        server.payLastOrder("box-pay-qr");
        AppRun.idleUntil(() -> page.findViewById(R.id.seccessed_image).getVisibility() == View.VISIBLE);
        // Once paid, the product list is emptied.
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.payment_hsv_llayout)).getChildCount());
        // Half a second of real time lets in-flight polls finish before the count is taken.
        PaymentTest.sleep(500);
        int polls = server.requests("/ott/user/order/checkOrderState/");
        AppRun.idleUntil(() -> PaymentTest.sleep(2500));
        // Another 2.5 seconds must add no state check, so polling stopped with the success.
        assertEquals(polls, server.requests("/ott/user/order/checkOrderState/"));
    }

    @Test
    public void payTaskOpensEachSdkChannelsScreenWithItsOrderAndTheResultComesBack() {
        // Each row: channel, the screen class it must open, and an extra that must be non-empty
        // for that channel.
        String[][] channels = {{"Ali", "AliPaymentActivity", "ali_tv_notify_url"},
                {"BesTV", "BesTVPaymenActivity", "orderCode"}, {"Coocaa", "CoocaaPaymentActivity", "appCode"},
                {"Le", "LePaymentActivity", "orderCode"}, {"Lenovostv", "LenovostvPaymentActivity", "notifyUrl"},
                {"NewTv", "NewTvPaymentActivity", "orderCode"}, {"WangSu", "WangSuPayActivity", "ws_notify_url"},
                {"Fun", "FunPaymentActivity", "JSESSIONID"}};
        String session = session("box-pay-sdk");
        PaymentPageActivity page = null;
        Intent toScreen = null;
        for (String[] channel : channels) {
            page = page(session, channel[0]);
            page.findViewById(R.id.item_product_pay_product_iv).performClick();
            PaymentPageActivity p = page;
            AppRun.idleUntil(() -> shadowOf(p).peekNextStartedActivityForResult() != null);
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals("com.mj.payment.activity." + channel[1], started.intent.getComponent().getClassName());
            // Every channel's screen is started for result with request code 1001 and the first
            // product's price and id.
            assertEquals(1001, started.requestCode);
            assertEquals("198.00", started.intent.getStringExtra("orderPrice"));
            assertEquals("set_apk_1_1", started.intent.getStringExtra("productId"));
            assertTrue(channel[0], started.intent.getStringExtra(channel[2]).length() > 0);
            toScreen = started.intent;
        }
        // Only the last started screen gets a result: code 1001 with back = -1 counts as success
        // and shows the success toast.
        shadowOf(page).receiveResult(toScreen, 1001, new Intent().putExtra("back", -1));
        assertEquals("支付成功!!", ShadowToast.getTextOfLatestToast());

        // PayTask starts no screen for this channel; the proof is a new createOneQR request and no
        // started activity.
        page = page(session, "DangBei"); // no screen of its own: PayTask makes the QR code
        page.findViewById(R.id.item_product_pay_product_iv).performClick();
        int qrs = server.requests("/ott/oneQRPay/createOneQR/");
        AppRun.idleUntil(() -> server.requests("/ott/oneQRPay/createOneQR/") > qrs);
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
        page.onBackPressed(); // left unpaid: no outcome
        // Leaving unpaid still sets a result, whose back extra carries 1001.
        assertEquals(1001, shadowOf(page).getResultIntent().getIntExtra("back", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port")
    public void onAPhoneTheWeChatButtonStartsThePayment() {
        PaymentPageActivity page = page(session("box-pay-phone"), "DangBei");
        // Counted before the click, so any growth comes from the WeChat button.
        int codes = server.requests("/ott/direct/wxpay/");
        page.findViewById(R.id.item_product_pay_phone_llayout_wx_iv).performClick();
        AppRun.idleUntil(() -> server.requests("/ott/direct/wxpay/") > codes);
    }

    @Test
    public void coocaaAndWangSuPaymentsReachTheServerAndThePageShowsTheEndDate() {
        String session = session("box-pay-notify");
        // The first screen returns a cancel, so the page shows the failure toast and the end date
        // does not change.
        payThroughScreen(session, "Coocaa"); // cancelled: nothing paid
        assertEquals("支付失败！！", ShadowToast.getTextOfLatestToast());
        // With the next order paid, the first product sets the shown end date to today plus 365
        // days.
        PayClient.payNextOrder();
        TextView coocaa = payThroughScreen(session, "Coocaa");
        AppRun.idleUntil(() -> coocaa.getText().toString().equals("到期时间：" + LocalDate.now().plusDays(365) + " 止"));
        // The second channel's purchase adds another 365 days, ending 730 days from today.
        WsPaySdk.payNextOrder();
        TextView wangSu = payThroughScreen(session, "WangSu");
        AppRun.idleUntil(() -> wangSu.getText().toString().equals("到期时间：" + LocalDate.now().plusDays(730) + " 止"));
    }

    /** Buys the page's first product through the channel's screen; the page's end date line. */
    private static TextView payThroughScreen(String session, String channel) {
        // Opens a fresh payment page for the channel and buys its first product.
        PaymentPageActivity page = page(session, channel);
        page.findViewById(R.id.item_product_pay_product_iv).performClick();
        AppRun.idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent toScreen = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity screen = AppRun.open(toScreen);
        // The channel screen's result code and intent are handed to the page by hand, as the
        // platform would deliver them.
        shadowOf(page).receiveResult(toScreen, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return page.findViewById(R.id.payment_page_product_name_time_tv);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void thePromoPagesProductGoesThroughPayTaskAndItsScreensResultCounts() {
        session("box-pay-promo");
        // Both preferences are written after session() has run the splash.
        PrefsHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "WangSu");
        PrefsHelper.put(RuntimeEnvironment.getApplication(), "ID", "MJ00000042");
        String pic = server.baseUrl() + "/ott/pic/";
        ActivityPageActivity promo = AppRun.openOnTv(new Intent(RuntimeEnvironment.getApplication(), ActivityPageActivity.class)
                .putExtra("productId", "set_apk_1_2").putExtra("adPic", pic + "ad_1.png").putExtra("btnPic", pic + "ad_2.png"));
        ImageView order = promo.findViewById(R.id.tv_activity_pop_order_iv);
        AppRun.idleUntil(() -> order.getDrawable() != null);
        assertTrue(AppRun.onScreen(order) && AppRun.onScreen(promo.findViewById(R.id.view_activity_activity_pop)));
        AppRun.press(promo, KeyEvent.KEYCODE_DPAD_CENTER); // the order button has the focus
        AppRun.idleUntil(() -> shadowOf(promo).peekNextStartedActivityForResult() != null);
        Intent toScreen = shadowOf(promo).getNextStartedActivityForResult().intent;
        // The promo's product set_apk_1_2 goes to the channel screen priced 25.00.
        assertEquals("25.00", toScreen.getStringExtra("orderPrice"));
        shadowOf(promo).receiveResult(toScreen, 1001, new Intent().putExtra("back", -1));
        // A successful result (1001, back = -1) finishes the promo page.
        assertTrue(promo.isFinishing());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theWheelDrawsUntilNoneAreLeftAndAPaidOrderGivesAnotherDraw() {
        PaymentPageActivity page = page(session("box-pay-turn"), "BH_QR_jmgo");
        ((RadioButton) page.findViewById(R.id.user_center_v3_dialog_activity_rBtn_02)).setChecked(true);
        // With the second radio button checked, the page's next screen is the lottery wheel.
        TurnActivity turn = AppRun.openOnTv(AppRun.next(page));
        // Two draws are available at first.
        AppRun.idleUntil(() -> text(turn, R.id.act_tv_turn_lottery_num).equals("2"));
        AppRun.press(turn, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppRun.onScreen(turn.findViewById(R.id.act_iv_turn_turn)));

        // The first spin's winning dialog shows the prize's end-time line.
        TurnDialogActivity winning = spin(turn);
        assertEquals("结束时间：2027-12-01", text(winning, R.id.tv_act_endtime));
        // The second spin's dialog shows the prize list.
        winning = spin(turn);
        assertEquals(View.VISIBLE, winning.findViewById(R.id.winnint_gifts_llayout).getVisibility());
        AppRun.idleUntil(() -> server.requests("/ott/act/lottery/qr/") > 0);
        // After the lottery request the counter reads 0.
        assertEquals("0", text(turn, R.id.act_tv_turn_lottery_num));

        AppRun.press(turn, KeyEvent.KEYCODE_DPAD_CENTER);
        // With no draws left CENTER opens the empty dialog, whose button leads to
        // PaymentPageActivity.
        TurnDialogActivity none = AppRun.open(AppRun.next(turn));
        none.findViewById(R.id.iv_turn_get_num_btn_act).performClick();
        assertEquals(PaymentPageActivity.class.getName(), AppRun.next(none).getComponent().getClassName());

        turn.findViewById(R.id.act_iv_turn_get_num_btn).performClick();
        // The wheel's own button starts the payment page; that intent is kept so its result can be
        // delivered below.
        Intent toPayment = AppRun.next(turn);
        PaymentPageActivity payment = AppRun.open(toPayment);
        AppRun.idleUntil(() -> ((LinearLayout) payment.findViewById(R.id.payment_hsv_llayout)).getChildCount() == 2);
        server.payLastOrder("box-pay-turn");
        // A paid order reported back with code 1001 and back = -1 gives the wheel one more draw.
        shadowOf(turn).receiveResult(toPayment, 1001, new Intent().putExtra("back", -1));
        AppRun.idleUntil(() -> text(turn, R.id.act_tv_turn_lottery_num).equals("1"));
    }

    /** Presses the wheel's pointer by key; the winning dialog once the wheel's animation has played. */
    private static TurnDialogActivity spin(TurnActivity turn) {
        // The pointer must hold the focus, on screen, before each spin.
        assertSame(turn.findViewById(R.id.act_iv_pointer_image), AppRun.focused(turn));
        assertTrue(AppRun.onScreen(AppRun.focused(turn)));
        AppRun.press(turn, KeyEvent.KEYCODE_DPAD_CENTER);
        // CENTER first opens an intermediate screen; the wheel starts the winning dialog only
        // later, after its animation.
        Activity click = AppRun.open(AppRun.next(turn));
        Intent[] next = new Intent[1];
        // Each poll advances looper time by 100 ms until the wheel starts its next screen.
        AppRun.idleUntil(() -> {
            later(100);
            return (next[0] = shadowOf(turn).getNextStartedActivity()) != null;
        });
        // By then the intermediate screen has finished.
        assertTrue(click.isFinishing());
        return AppRun.open(next[0]);
    }

    @Test
    public void aGradeIsChosenBeforePaymentAndChangedOnTheServer() {
        String session = session("box-pay-grade");
        Activity choose = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChooseGradeActivity.class)
                .putExtra("apkType", "yey_yy").putExtra("channelType", "DangBei").putExtra("JSESSIONID", session));
        // Waits for the grade price request plus 500 ms of real time, then drains the main looper
        // so the grade buttons are ready.
        AppRun.idleUntil(() -> server.requests("/ott/dictionary/setprice_apk_grade") > 0 && PaymentTest.sleep(500));
        shadowOf(Looper.getMainLooper()).idle();
        choose.findViewById(R.id.btn_grade_3).performClick();
        Intent toPayment = AppRun.next(choose);
        assertEquals(Payment_V2_Activity.class.getName(), toPayment.getComponent().getClassName());
        // The chosen grade travels to payment in the power_grade extra.
        assertEquals("grade_3", toPayment.getStringExtra("power_grade"));

        // grade3 names grade_3 with its display name and grade4 names grade_9; the second change
        // below expects the server-busy toast.
        Intent change = new Intent(RuntimeEnvironment.getApplication(), ChangeGradeActivity.class)
                .putExtra("apkType", "yey_yy").putExtra("oldObjId", "grade_1").putExtra("JSESSIONID", session)
                .putExtra("grade3", "grade_3").putExtra("name3", "三年级").putExtra("grade4", "grade_9");
        assertEquals("已切换到三年级", changeGrade(change, R.id.btn_grade_3));
        // Each call opens a fresh ChangeGradeActivity from the same intent.
        assertEquals("系统繁忙，请退出应用，重新打开", changeGrade(change, R.id.btn_grade_4));
    }

    private static String changeGrade(Intent intent, int button) {
        // Clicks the grade button, confirms the latest alert's positive button, waits until the
        // screen finishes and returns the latest toast.
        Activity change = AppRun.open(intent);
        change.findViewById(button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(change::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anExchangeCodeAddsItsTrialTimeOnce() {
        session("box-pay-code");
        // This code and password grant 30 days of trial.
        server.issueExchangeCode("YEY-TRIAL-30", "8826", 30);
        // An empty code gives the empty-code message.
        assertEquals("兑换码为空，请输入兑换码！！", redeem("", ""));
        assertEquals("兑换码或密码错误", redeem("YEY-TRIAL-30", "0000"));
        // The right pair gives 30 days, up to today plus 30.
        assertEquals("有效体验时间为：30天，至" + LocalDate.now().plusDays(30), redeem("YEY-TRIAL-30", "8826"));
        // A second use of the same code is refused.
        assertEquals("兑换码已使用", redeem("YEY-TRIAL-30", "8826"));
    }

    private static String redeem(String code, String pwd) {
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChangeCodeActivity.class));
        ((EditText) screen.findViewById(R.id.change_code_et_code_1)).setText(code);
        ((EditText) screen.findViewById(R.id.change_code_et_passwd_1)).setText(pwd);
        screen.findViewById(R.id.change_code_tv_change_btn_1).performClick();
        // Waits for either panel, success or error, whichever the reply brings.
        AppRun.idleUntil(() -> screen.findViewById(R.id.change_code_bg_2).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.change_code_error_tv).getVisibility() == View.VISIBLE);
        // The text is read from the success panel when it is visible, otherwise from the error
        // line.
        int shown = screen.findViewById(R.id.change_code_bg_2).getVisibility() == View.VISIBLE
                ? R.id.change_code_time_tv_2 : R.id.change_code_error_tv;
        return text(screen, shown);
    }

    @Test
    public void thePayHostShowsTheUsersConfigPage() {
        // days is set to 12 before the pay host opens.
        PrefsHelper.put(RuntimeEnvironment.getApplication(), "days", 12);
        Activity pay = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper lets the config page fill in the remaining days.
        assertEquals("会员剩余 12 天", text(pay, R.id.fragment_default_config_days));
    }
}
