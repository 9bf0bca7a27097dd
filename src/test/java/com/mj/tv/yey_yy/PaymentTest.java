/*
 * Drives the payment flows end to end under Robolectric against the stub OTT server that AppRun
 * provides: each test runs the splash, then home, then the ad, the user center or the card screen
 * to reach a payment screen. The helpers chain those steps. homeOn stores the paid days between
 * the splash and home, paymentOn presses ENTER on the ad to get a Payment_V2_Activity, and
 * channelResult plays the channel screen (and its checkout, if it opens one) to get the intent
 * handed back. Tests watch the app only through the server's request counts, logs and payment or
 * binding calls, waiting with AppRun.idleUntil. Request counts are read before an action and
 * compared after it, so earlier requests never satisfy a wait.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.payment.activity.DangBeiPaymentActivity;
import com.mj.payment.activity.DangBeiYunOsPaymentActivity;
import com.mj.payment.activity.DoMyBoxPaymentActivity;
import com.mj.payment.activity.PaymentActivity;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.activity.ShaFaPaymentActivity;
import com.mj.payment.activity.XiaoMiPaymentActivity;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.DangBeiActivityActivity;
import com.mj.tv.appstore.activity.HomeActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.UserCenterActivity;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

import java.time.LocalDate;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The product list, the order and the channel's payment screen, as the home screen's ad reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The request code the payment screen expects back from a channel screen; channelResult
     * requires the channel screen to finish with it as its result code, and the tests pass it back
     * through receiveResult.
     */
    private static final int PAYMENT = 1001;

    /**
     * The stub server the tests read request counts and logs from, and on which they pay orders
     * and bind phones.
     */
    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /** The home screen after the splash, with that many paid days left. */
    private static HomeActivity homeOn(String channel, int days) {
        Intent splash = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", channel).putExtra("apkType", "yey_yy")
                .putExtra("packageName", "com.mj.tv.yey_yy");
        Intent toHome = AppRun.next(AppRun.open(splash));
        // Written after the splash has run and before home opens, so the value is in place when
        // the home screen starts; the ad tests use 3 days, the user-center and card tests 30.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "days", days);
        return AppRun.open(toHome);
    }

    /** Splash, home with three days left, its ad, ENTER: the payment screen the ad opens. */
    private static Payment_V2_Activity paymentOn(String channel) {
        // The activity home starts next is its ad, which is opened before ENTER is pressed on it.
        Activity ad = AppRun.open(AppRun.next(homeOn(channel, 3)));
        ad.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return AppRun.openOnTv(shadowOf(ad).getNextStartedActivity());
    }

    /** What the channel screen hands back to the payment screen after its billing SDK answered. */
    private static Intent channelResult(Intent toChannel) {
        Activity channelScreen = AppRun.open(toChannel);
        // A screen that has already finished answered in place; otherwise the checkout it started
        // is opened, and its code and intent are fed back as Android would deliver them on return.
        if (!channelScreen.isFinishing()) { // this SDK's checkout is a screen of its own
            Intent toCheckout = AppRun.next(channelScreen);
            Activity checkout = AppRun.open(toCheckout);
            shadowOf(channelScreen).receiveResult(toCheckout, shadowOf(checkout).getResultCode(),
                    shadowOf(checkout).getResultIntent());
        }
        // Either path must end with the channel screen finishing with PAYMENT as its result code;
        // the intent returned is what the payment screen will receive.
        assertTrue(channelScreen.isFinishing());
        assertEquals(PAYMENT, shadowOf(channelScreen).getResultCode());
        return shadowOf(channelScreen).getResultIntent();
    }

    @Test
    public void eachChannelGetsItsOwnPaymentScreenAndAnUnpaidOrderStaysUnpaid() {
        // Pairs of channelType and the payment activity class that this channel's order must
        // launch.
        String[][] channels = {
                {"DangBei", DangBeiPaymentActivity.class.getName()},
                {"DangBei_YunOS", DangBeiYunOsPaymentActivity.class.getName()},
                {"ShaFa", ShaFaPaymentActivity.class.getName()},
                {"XiaoMi", XiaoMiPaymentActivity.class.getName()},
        };
        for (String[] channel : channels) {
            // Read before each channel, so the XiaoMi wait sees this channel's new order insert
            // rather than an earlier one.
            int orders = server.requests("/ott/user/order/insert/");
            Payment_V2_Activity payment = paymentOn(channel[0]);
            if (channel[0].equals("XiaoMi")) { // its screen waits for ENTER once the order is there
                // After a new order insert is seen, a further 300 ms lets its response arrive;
                // idling the main looper then applies it before ENTER is pressed.
                AppRun.idleUntil(() -> server.requests("/ott/user/order/insert/") > orders && sleep(300));
                shadowOf(Looper.getMainLooper()).idle();
                payment.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            }
            Intent toChannel = AppRun.next(payment);
            assertEquals(channel[1], toChannel.getComponent().getClassName());
            assertEquals("set_apk_1_1", toChannel.getStringExtra("productId"));
            // Every order code handed to a channel must start with "MJ", and the product id is the
            // same for all four channels.
            assertTrue(toChannel.getStringExtra("orderCode").startsWith("MJ"));

            Intent back = channelResult(toChannel);
            // The channel name serves as the failure message; back 0 is the unpaid answer, so
            // after it is passed on, the success view stub must stay uninflated, which
            // findViewById shows as null.
            assertEquals(channel[0], 0, back.getIntExtra("back", -1));
            shadowOf(payment).receiveResult(toChannel, PAYMENT, back);
            assertEquals(null, payment.findViewById(R.id.view_stub_success_time_tv));
        }
    }

    @Test
    public void doMyBoxFetchesATokenForTheOrderAndHandsItToTheBoxsCashier() {
        // Under doMyBox, the ad's payment screen goes straight to its own channel screen, which
        // then calls the box's cashier by action.
        Intent toChannel = AppRun.next(paymentOn("doMyBox"));
        assertEquals(DoMyBoxPaymentActivity.class.getName(), toChannel.getComponent().getClassName());
        Activity domy = AppRun.open(toChannel);
        Intent cashier = AppRun.next(domy);
        assertEquals("com.hiveview.pay.cashpay", cashier.getAction());
        // The amount goes out as a string with two decimals, next to the token the screen fetched
        // for the order.
        assertEquals("198.00", cashier.getStringExtra("cashAmt"));
        assertNotNull(cashier.getStringExtra("token"));

        // A cashier answer whose payCashResult JSON has code N000000 must make the DoMyBox screen
        // hand back back = RESULT_OK.
        shadowOf(domy).receiveResult(cashier, Activity.RESULT_OK,
                new Intent().putExtra("payCashResult", "{\"code\":\"N000000\"}"));
        assertEquals(Activity.RESULT_OK, shadowOf(domy).getResultIntent().getIntExtra("back", 0));
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aQrChannelShowsTheCodeAndPollsUntilTheOrderIsPaid() {
        int before = server.requests("/ott/user/order/checkOrderState/");
        Payment_V2_Activity payment = paymentOn("MJ_DangBei");
        ImageView product = payment.findViewById(R.id.view_stub_products_year_current_iv);
        ImageView qr = payment.findViewById(R.id.view_stub_products_year_logo_iv);
        ImageView logo = payment.findViewById(R.id.payment_payment_v2_iv_pay_type_logo);
        // Waits for at least one new order poll and for the product picture, the QR code and the
        // pay-type logo to be loaded.
        AppRun.idleUntil(() -> server.requests("/ott/user/order/checkOrderState/") > before
                && product.getDrawable() != null && qr.getDrawable() != null && logo.getDrawable() != null);
        assertTrue(Stream.<View>of(product, qr, logo, payment.findViewById(R.id.view_stub_products_year_time_tv)).allMatch(AppRun::onScreen));
        // A QR channel starts no channel screen; the user pays by scanning, and the screen learns
        // of it only by polling.
        assertEquals(null, shadowOf(payment).getNextStartedActivity());
        assertEquals(null, payment.findViewById(R.id.view_stub_success_time_tv));

        server.payLastOrder(AppRun.DEVICE_ID);
        // The success stub is inflated once the poll sees the payment; the extra 1500 ms lets a
        // poll already in flight finish.
        AppRun.idleUntil(() -> payment.findViewById(R.id.view_stub_success_time_tv) != null && sleep(1500));
        // No new polls over the next 3 s means polling stopped once the order was paid.
        int polls = server.requests("/ott/user/order/checkOrderState/");
        AppRun.idleUntil(() -> sleep(3000));
        assertEquals(polls, server.requests("/ott/user/order/checkOrderState/"));

        Activity center = AppRun.open(new Intent(payment, UserCenterActivity.class));
        TextView endDate = center.findViewById(R.id.user_center_mytime_tv);
        // The user center must then show an end date 365 days from today, in ISO form.
        AppRun.idleUntil(() -> endDate.getText().toString().endsWith(LocalDate.now().plusDays(365).toString()));
    }

    @Test
    public void theFirstPaymentScreenPollsItsOrdersUntilOneIsPaidAndShowsTheSuccess() {
        // A session for that device id, set up by PayPageTest and passed as JSESSIONID.
        String session = PayPageTest.session("box-pay-v1");
        int before = server.requests("/ott/user/order/checkOrderState/");
        PaymentActivity payment = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("apkType", "yey_yy").putExtra("channelType", "MJ_DangBei").putExtra("JSESSIONID", session)
                .putExtra("days", "0").putExtra("orderFrom", "home"));
        View success = payment.findViewById(R.id.payment_order_success_lLayout);
        assertEquals(View.GONE, success.getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.payment_order_error_lLayout).getVisibility());
        AppRun.idleUntil(() -> server.requests("/ott/user/order/checkOrderState/") > before);
        GridView products = payment.findViewById(R.id.payment_product_gv); // each product with its picture and QR code
        // Waits for both products, then for the second one's picture and QR code drawables.
        AppRun.idleUntil(() -> products.getChildCount() == 2 && Stream.of(R.id.iv_item_product, R.id.iv_item_product_mj_oneQR_IV)
                .allMatch(id -> ((ImageView) products.getChildAt(1).findViewById(id)).getDrawable() != null));
        // Takes the newest polled path that lists several orders. For a path ending in
        // "/checkOrderState/A,B", the text after the last slash is "A,B", which splits into 2
        // distinct order codes.
        String polled = server.requested("/ott/user/order/checkOrderState/").stream().filter(p -> p.contains(","))
                .reduce((older, newer) -> newer).get(); // the screen asked both orders at once: each product its own
        assertEquals(2, Stream.of(polled.substring(polled.lastIndexOf('/') + 1).split(",")).distinct().count());

        server.payLastOrder("box-pay-v1");
        AppRun.idleUntil(() -> success.getVisibility() == View.VISIBLE && sleep(1500));
        // The label next to the success image is its parent's second child.
        ViewGroup start = (ViewGroup) payment.findViewById(R.id.payment_order_success_iv).getParent();
        assertEquals("开始学习", ((TextView) start.getChildAt(1)).getText().toString());
        int polls = server.requests("/ott/user/order/checkOrderState/");
        AppRun.idleUntil(() -> sleep(3000));
        // Polling must have stopped after the success, as on the second payment screen.
        assertEquals(polls, server.requests("/ott/user/order/checkOrderState/"));
    }

    @Test
    public void theFirstPaymentScreenPollsAgainWhenItComesBackFromAPause() {
        String session = PayPageTest.session("box-pay-v1-pause");
        int before = server.requests("/ott/user/order/checkOrderState/");
        ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("apkType", "yey_yy")
                        .putExtra("channelType", "MJ_DangBei").putExtra("JSESSIONID", session).putExtra("days", "0")
                        .putExtra("orderFrom", "home")).setup();
        AppRun.idleUntil(() -> server.requests("/ott/user/order/checkOrderState/") > before);
        // The 500 ms wait while paused lets the last poll's answer arrive. The order is paid only
        // after resume, so success shows only if resume starts polling again.
        screen.pause();
        AppRun.idleUntil(() -> sleep(500)); // the last poll before the pause has its answer
        screen.resume();

        server.payLastOrder("box-pay-v1-pause");
        View success = screen.get().findViewById(R.id.payment_order_success_lLayout);
        AppRun.idleUntil(() -> success.getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theUserCenterShowsTheUserWaitsForTheBoundPhoneAndAProductOpensPayment() {
        HomeActivity home = homeOn("DangBei", 30);
        home.findViewById(R.id.iv_home_activity_me).performClick();
        Activity center = AppRun.openOnTv(shadowOf(home).getNextStartedActivity());
        TextView user = center.findViewById(R.id.user_center_userId_tv);
        GridView products = center.findViewById(R.id.user_center_product_gv);
        ImageView bind = center.findViewById(R.id.user_center_bind_phone_iv);
        // Waits for the user id, both products and the bind-phone QR drawable, all loaded from the
        // server.
        AppRun.idleUntil(() -> user.getText().length() > 0 && products.getChildCount() == 2 && bind.getDrawable() != null);
        assertEquals(View.VISIBLE, center.findViewById(R.id.user_center_no_bind_phone_lLayout).getVisibility());
        assertTrue(AppRun.onScreen(bind) && AppRun.onScreen(products.getChildAt(1)));
        // Focus must start on the product grid, so DOWN later moves within it.
        assertEquals(products, AppRun.focused(center));

        // Bound only after the screen is open, so the screen must keep asking the server; the
        // number is shown with its middle four digits masked.
        server.bindPhone(AppRun.DEVICE_ID, "13812345678");
        TextView phone = center.findViewById(R.id.user_center_bind_phone_tv_phone);
        AppRun.idleUntil(() -> phone.getText().toString().endsWith("138****5678"));

        // DOWN then CENTER picks the product at index 1, which the payment intent carries as
        // number 1.
        AppRun.press(center, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toPayment = AppRun.next(center);
        assertEquals(Payment_V2_Activity.class.getName(), toPayment.getComponent().getClassName());
        assertEquals(1, toPayment.getIntExtra("number", 0));
    }

    @Test
    public void theUserCenterShowsABoundPhoneOfFewerThanElevenDigitsAsItIs() {
        // The device id is set before the binding, so the server's binding is for the id this app
        // sends.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "box-short-phone");
        server.bindPhone("box-short-phone", "62345678");
        Activity center = AppRun.open(new Intent(homeOn("DangBei", 30), UserCenterActivity.class));
        TextView phone = center.findViewById(R.id.user_center_bind_phone_tv_phone);
        // A number of fewer than eleven digits is shown whole, with no mask.
        AppRun.idleUntil(() -> phone.getText().toString().equals("手机号码为：62345678"));
    }

    private static DangBeiActivityActivity cardScreen() {
        HomeActivity home = homeOn("DangBei", 30);
        home.findViewById(R.id.iv_home_activity_product_).performClick();
        return AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    /** Types the text and presses OK; returns the error line once the screen has answered. */
    private static String enter(DangBeiActivityActivity cards, String text) {
        TextView error = cards.findViewById(R.id.activity_dangbei_error);
        // Cleared first, so the wait below ends on this answer rather than the previous one.
        error.setText("");
        ((EditText) cards.findViewById(R.id.activity_dangbei_card)).setText(text);
        cards.findViewById(R.id.activity_dangbei_tv).performClick();
        // An answer is an error text, a started activity or the screen finishing, whichever comes
        // first.
        AppRun.idleUntil(() -> error.getText().length() > 0 || shadowOf(cards).peekNextStartedActivity() != null
                || cards.isFinishing());
        return error.getText().toString();
    }

    @Test
    public void aPrizeCardPaysWithItsPrivilegeAndAPhoneCardIsRedeemedOnce() {
        DangBeiActivityActivity cards = cardScreen();
        assertEquals("兑换码为空，请输入兑换码!", enter(cards, ""));
        assertEquals("兑换码不存在", enter(cards, "NOPE"));

        // A prize card opens a prize screen; its start button opens the payment screen, which
        // passes the privilege and the card on to the DangBei screen.
        enter(cards, "YEY2024A");
        Activity prize = AppRun.open(shadowOf(cards).getNextStartedActivity());
        prize.findViewById(R.id.exit_start_tv).performClick();
        Activity payment = AppRun.open(shadowOf(prize).getNextStartedActivity());
        Intent toDangBei = AppRun.next(payment);
        assertEquals("1", toDangBei.getStringExtra("privilege"));
        assertEquals("YEY2024A", toDangBei.getStringExtra("card"));
        // A back of RESULT_OK must lead the server to log an order with orderstate "1".
        shadowOf(payment).receiveResult(toDangBei, PAYMENT, new Intent().putExtra("back", Activity.RESULT_OK));
        AppRun.idleUntil(() -> server.logs().stream().anyMatch(log -> "1".equals(log.get("orderstate"))));

        enter(cards, "YEY2024B");
        Intent toPrize = AppRun.next(cards);
        Activity phonePrize = AppRun.open(toPrize);
        phonePrize.findViewById(R.id.exit_start_tv).performClick();
        // Feeding back the prize screen's result turns the card screen to phone entry, where empty
        // input has its own error.
        shadowOf(cards).receiveResult(toPrize, shadowOf(phonePrize).getResultCode(), null);
        assertEquals("手机号码为空!", enter(cards, ""));
        enter(cards, "13812345678");
        // A valid phone number closes the card screen; a fresh card screen then rejects the same
        // card as used.
        assertTrue(cards.isFinishing());
        assertEquals("兑换码已使用", enter(cardScreen(), "YEY2024B"));
    }

    /**
     * Returns true so it can be chained with && inside idleUntil conditions; an interruption is
     * rethrown as an AssertionError, failing the test.
     */
    static boolean sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }
}
