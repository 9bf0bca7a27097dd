/*
 * Robolectric tests that drive the topic layer screen, the gk_zt test and knowledge pages, and
 * AuthPageActivity against the stub OttServer. A splash helper (GkZtHomeTest.splash, gkztUser or
 * yeyYy) runs first so the device's settings are stored. layer() then opens LayerPageActivity and
 * returns the intent it starts, which a test opens on the TV configuration. The assertions check
 * which screen gets started and with which extras, how many requests the server saw, and where
 * remote-control keys move the focus. played() counts the play-time logs the server has received
 * from this box, so a test can compare the count before and after a player returns.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mj.app.player.IjkPlayerActivity;
import com.mj.app.player.LiveUI;
import com.mj.app.player.PlayerActivity;
import com.mj.payment.activity.PaymentPageActivity;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.activity.GkZtHomePageActivity;
import com.mj.tv.appstore.activity.GkZtKdPageActivity;
import com.mj.tv.appstore.activity.GkZtListActivity;
import com.mj.tv.appstore.activity.GkZtTestPageActivity;
import com.mj.tv.appstore.activity.LayerPageActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.TwoPage01Activity;
import com.mj.tv.appstore.activity.WMDetailActivity;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** J5 topic layers, J7 gk_zt test and knowledge pages, J6 the new video authorisation (AuthPageActivity). */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    /**
     * Stub server, taken from AppRun before each test; tests use it to count requests by path,
     * mark devices paid and read posted logs.
     */
    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /**
     * An explicit intent for the screen from the application context, with no extras.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The screen LayerPageActivity opens for a topic. */
    static Intent layer(String ztid) {
        // Opens the layer screen for the topic and returns the intent that screen starts next,
        // which is the template screen chosen for that topic.
        return AppRun.next(AppRun.open(intent(LayerPageActivity.class).putExtra("ztid", ztid).putExtra("otherApkType", "yey_yy")));
    }

    /** The item of a home's tab page opens LayerPageActivity; the screen that opens for the topic. */
    static Intent layer(FragmentActivity home, int position, int count, int item) {
        // Clicking the item must start LayerPageActivity; only that intent is opened, and the
        // layer's own next intent is returned.
        HomesTest.topics(home, position, count).performItemClick(null, item, 0);
        Intent toLayer = shadowOf(home).getNextStartedActivity();
        assertEquals(LayerPageActivity.class.getName(), toLayer.getComponent().getClassName());
        return AppRun.next(AppRun.open(toLayer));
    }

    /** A gk_zt user: the splash, then the home, which stores the user's id. */
    private static GkZtHomePageActivity gkztUser(String deviceId) {
        GkZtHomeTest.splash(deviceId);
        GkZtHomePageActivity home = AppRun.open(intent(GkZtHomePageActivity.class).putExtra("apk_type", "gk_zt"));
        AppRun.next(home);
        // Waits until the home has saved a non-empty ID pref, so the screens opened afterwards can
        // find the user's id.
        AppRun.idleUntil(() -> !"".equals(PrefsHelper.get(RuntimeEnvironment.getApplication(), "ID", "")));
        return home;
    }

    /** The splash of a yey_yy box, which stores the channel and apk type. */
    private static void yeyYy() {
        AppRun.next(AppRun.open(intent(MainActivity.class).putExtra("channelType", "DangBei").putExtra("apkType", "yey_yy")));
    }

    /**
     * IS_FREE is passed exactly as given; AuthPageActivity reads it together with the video id.
     */
    private static Intent auth(String videoId, boolean free) {
        return intent(AuthPageActivity.class).putExtra("videoid", videoId).putExtra("IS_FREE", free);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void layerTopicsOpenThePageOfTheirTemplate() {
        GkZtHomeTest.splash("box-layers");
        // The songs topic opens a tab screen with six tabs, and the third tab (index 2) is already
        // selected in both the radio group and the pager.
        Intent toTabs = layer("zt_songs_3");
        assertEquals(TwoPage01Activity.class.getName(), toTabs.getComponent().getClassName());
        TwoPage01Activity tabs = AppRun.openOnTv(toTabs);
        RadioGroup titles = tabs.findViewById(R.id.rg_course_datails_title);
        AppRun.idleUntil(() -> titles.getChildCount() == 6);
        assertTrue(((RadioButton) titles.getChildAt(2)).isChecked());
        ViewPager pager = tabs.findViewById(R.id.vp_course_datails_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Songs", ((TextView) tabs.findViewById(R.id.tv_Course_Datails_Title)).getText().toString());
        for (int tab = 1; tab <= 2; tab++) { // the remote plays a course of the tab's own group
            // Worked through: tab 1 expects course zt_songs_2 and tab 2 expects zt_songs_3, so
            // each tab plays its own group.
            assertEquals("zt_songs_" + (tab + 1), HomesTest.fromTab(tabs, titles, pager, tab, false).getStringExtra("play_video_list_course"));
        }

        // Other topic ids select other templates: a tab screen, the test page or the detail
        // screen.
        assertEquals(TwoPage01Activity.class.getName(), layer("zt_vip").getComponent().getClassName());
        assertEquals(GkZtTestPageActivity.class.getName(), layer("zt_math_1").getComponent().getClassName());
        assertEquals(WMDetailActivity.class.getName(), layer("zt_wm_1").getComponent().getClassName());

        // An unknown topic: after its single request, the test waits 300 ms more so a late reply
        // has time to start a screen, then asserts that none was started.
        Activity unknown = AppRun.open(intent(LayerPageActivity.class).putExtra("ztid", "zt_layer_none"));
        AppRun.idleUntil(() -> server.requests("/ott/topics/zt_layer_none") == 1);
        long answered = System.currentTimeMillis() + 300;
        AppRun.idleUntil(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theTopicDetailShowsItsPicturesThenItsCoursesAndBuyGoesToPayment() {
        GkZtHomeTest.splash("box-layers");
        WMDetailActivity detail = AppRun.openOnTv(layer("zt_wm_1"));
        // the screen puts the focus on the buy button right after setContentView, where the layout makes it focusable;
        // Robolectric builds the screen in touch mode (config_defaultInTouchMode), where that request fails: asked again
        assertTrue(LayoutInflater.from(detail).inflate(R.layout.activity_wm_detail, null).findViewById(R.id.image2).isFocusable());
        detail.findViewById(R.id.image2).requestFocus();
        assertEquals("Summer Reading", ((TextView) detail.findViewById(R.id.text)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // The picture tab is shown first, with 3 items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("图片", ((RadioButton) detail.findViewById(R.id.radioButton)).getText().toString());
        assertEquals("课程", ((RadioButton) detail.findViewById(R.id.radioButton2)).getText().toString());

        // These keys select the course tab; its 5 courses come from the server, hence the wait,
        // whereas switching back shows the 3 pictures at once.
        AppRun.press(detail, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 5); // the courses
        AppRun.press(detail, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(3, list.getAdapter().getItemCount()); // the pictures again

        // LEFT returns the focus to the buy button, which must be on screen before CENTER starts
        // the payment page.
        AppRun.press(detail, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.image2, AppRun.focused(detail).getId());
        assertTrue(AppRun.onScreen(AppRun.focused(detail)));
        AppRun.press(detail, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PaymentPageActivity.class.getName(), AppRun.next(detail).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theDetailsPictureTabStaysWhenTheCoursesComeLateOrNotAtAll() {
        GkZtHomeTest.splash("box-layers");
        WMDetailActivity detail = AppRun.openOnTv(layer("zt_wm_1"));
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        ((RadioButton) detail.findViewById(R.id.radioButton2)).setChecked(true);
        ((RadioButton) detail.findViewById(R.id.radioButton)).setChecked(true); // back before the courses came
        // The courses' arrival is detected through the log tag; by then the picture tab is checked
        // again, and it must still show its 3 pictures.
        AppRun.idleUntil(() -> !ShadowLog.getLogsForTag("TAGRESULE").isEmpty()); // they come now
        assertEquals(3, list.getAdapter().getItemCount());
        ((RadioButton) detail.findViewById(R.id.radioButton2)).setChecked(true);
        assertEquals(5, list.getAdapter().getItemCount());

        Intent withoutTopic = layer("zt_wm_1");
        // With no topic id no courses are loaded, so toggling the tabs leaves the list with its 3
        // pictures.
        withoutTopic.removeExtra("ztid"); // no courses to load
        WMDetailActivity empty = AppRun.openOnTv(withoutTopic);
        for (int tab : new int[] {R.id.radioButton2, R.id.radioButton, R.id.radioButton2}) {
            ((RadioButton) empty.findViewById(tab)).setChecked(true);
        }
        assertEquals(3, ((RecyclerView) empty.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void fromTheCourseTabOfTheDetailThePaidUserReachesTheCoursesAndGoesBack() {
        // The device is marked paid before its splash, so the detail screen sees a paid user.
        server.markPaid("box-layers-paid", 30);
        GkZtHomeTest.splash("box-layers-paid");
        WMDetailActivity detail = AppRun.openOnTv(layer("zt_wm_1"));
        ImageView button = detail.findViewById(R.id.image2); // "watch" for a paid user
        // The button's drawable changing to the watch selector shows that the paid state has
        // reached the screen.
        AppRun.idleUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.item_wm_button_watch_selector);
        button.requestFocus(); // as the screen asks at open (the request fails under Robolectric's touch mode)
        AppRun.press(detail, KeyEvent.KEYCODE_DPAD_CENTER); // "watch" opens the course tab
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 5);
        // LEFT moves the focus onto a course item inside the list; two RIGHTs then move it onto a
        // radio button of the tab group.
        AppRun.press(detail, KeyEvent.KEYCODE_DPAD_LEFT);
        assertSame(list, AppRun.focused(detail).getParent());
        AppRun.press(detail, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(detail.findViewById(R.id.radiogroup), AppRun.focused(detail).getParent());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aTopicsTestsLoadPageByPageToTheEndAndATestGoesToTheAuthorisation() {
        // A gk_zt user opens item 0 of home tab page 1, which leads to the topic's test page.
        GkZtTestPageActivity page = AppRun.openOnTv(layer(gkztUser("box-layers-gk"), 1, 3, 0));
        LinearLayout tests = page.findViewById(R.id.act_gkzt_test_page_lLayout_test);
        AppRun.idleUntil(() -> tests.getChildCount() == 5);
        // The strip holds 5 tests after exactly 5 page requests, so loading continues page by page
        // until the end.
        assertEquals(5, server.requests("/ott/exam/page/topic/zt_math_1/"));
        assertEquals("函数与导数 第1题", ((TextView) page.findViewById(R.id.act_gkzt_test_page_tv_test_title)).getText().toString());
        assertEquals("题目五", ((TextView) tests.getChildAt(4).findViewById(R.id.item_gkzt_test_page_tv)).getText().toString());
        LinearLayout stars = page.findViewById(R.id.act_gkzt_test_page_llayout_difficulty); // 85: five stars, two an icon
        assertEquals(3, stars.getChildCount());
        assertEquals(R.drawable.icon_3_big_full, shadowOf(stars.getChildAt(1).getBackground()).getCreatedFromResId());

        assertTrue(AppRun.onScreen(page.findViewById(R.id.act_gkzt_test_page_iv_play_video)));
        // test 1 takes the focus the page asks for (Robolectric builds the item in touch mode, where that request fails);
        // the remote moves along the strip to test 3
        tests.getChildAt(0).findViewById(R.id.item_gkzt_test_page_iv_bg).requestFocus();
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(tests.getChildAt(2).findViewById(R.id.item_gkzt_test_page_iv_bg), AppRun.focused(page));
        assertTrue(AppRun.onScreen(AppRun.focused(page)));
        // CENTER on test 3 loads that test into the page: its title and difficulty change, and the
        // strip keeps its 5 tests.
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        TextView title = page.findViewById(R.id.act_gkzt_test_page_tv_test_title);
        AppRun.idleUntil(() -> "函数与导数 第3题".equals(title.getText().toString()));
        assertEquals("难度：困难", ((TextView) page.findViewById(R.id.act_gkzt_test_page_tv_test_difficulty)).getText().toString());
        assertTrue(AppRun.onScreen(page.findViewById(R.id.act_gkzt_test_page_rGroup_questions_btn03)));
        assertEquals(5, tests.getChildCount());
        StringBuilder words = new StringBuilder(); // each sub-question and media button shows its word
        for (int id : new int[] {R.id.act_gkzt_test_page_rGroup_questions_btn01, R.id.act_gkzt_test_page_rGroup_questions_btn02,
                R.id.act_gkzt_test_page_rGroup_questions_btn03, R.id.act_gkzt_test_page_iv_rGroup_btn_speaker, R.id.act_gkzt_test_page_iv_rGroup_btn_question,
                R.id.act_gkzt_test_page_iv_rGroup_btn_answer, R.id.act_gkzt_test_page_iv_rGroup_btn_formula}) {
            assertTrue(AppRun.onScreen(page.findViewById(id)));
            words.append(((TextView) page.findViewById(id)).getText());
        }
        assertEquals("第一问第二问第三问讲师题目答案公式", words.toString());
        // UP from the strip lands on the main picture, UP again on 题目; 答案 shows the text answer, then 公式 its picture
        View picture = page.findViewById(R.id.act_gkzt_test_page_iv_test_main_iv);
        TextView answer = page.findViewById(R.id.act_gkzt_test_page_iv_test_main_tv);
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_UP);
        assertSame(picture, AppRun.focused(page));
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("答案见讲解视频", answer.getText().toString());
        assertTrue(AppRun.onScreen(answer) && !picture.isShown());
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppRun.onScreen(picture) && !answer.isShown());
        // DOWN from the buttons: the original picture's link, which shows its picture in place of the text too, then the play icon
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("原图像", ((TextView) AppRun.focused(page)).getText().toString());
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppRun.onScreen(picture) && !answer.isShown());
        AppRun.press(page, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.act_gkzt_test_page_iv_play_video, AppRun.focused(page).getId());

        // Clicking the third sub-question starts the authorisation screen for that test video.
        page.findViewById(R.id.act_gkzt_test_page_rGroup_questions_btn03).performClick();
        Intent toAuth = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthPageActivity.class.getName(), toAuth.getComponent().getClassName());
        assertEquals("t_math_1_3", toAuth.getStringExtra("videoid"));
        assertEquals("g_gk_math", toAuth.getStringExtra("gradeid"));
        assertEquals("2", toAuth.getStringExtra("number"));
        // The default passed here is true, so reading false proves the page put IS_FREE false
        // explicitly.
        assertEquals(false, toAuth.getBooleanExtra("IS_FREE", true));

        // A knowledge page is built from its klg_path: it finds 2 tests and shows test 3 of the
        // topic first.
        GkZtTestPageActivity knowledge = AppRun.open(intent(GkZtTestPageActivity.class).putExtra("entityType", "knowledge")
                .putExtra("klg_path", "klg_function/klg_monotone").putExtra("title", "单调性"));
        LinearLayout found = knowledge.findViewById(R.id.act_gkzt_test_page_lLayout_test);
        AppRun.idleUntil(() -> found.getChildCount() == 2);
        assertEquals("函数与导数 第3题", ((TextView) knowledge.findViewById(R.id.act_gkzt_test_page_tv_test_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theKnowledgeAndListPagesShowTheirMenusTopics() {
        GkZtHomeTest.splash("box-layers-gk");
        GkZtKdPageActivity kd = AppRun.open(intent(GkZtKdPageActivity.class));
        RadioGroup kdTabs = kd.findViewById(R.id.activity_home_v6_title_group);
        // The knowledge page has 4 tabs, and tab 1 holds 3 topics.
        AppRun.idleUntil(() -> kdTabs.getChildCount() == 4 && GkZtHomeTest.topics(kd, 1) == 3);
        assertEquals("数学", ((RadioButton) kdTabs.getChildAt(1)).getText().toString());

        GkZtListActivity list = AppRun.openOnTv(intent(GkZtListActivity.class));
        RadioGroup listTabs = list.findViewById(R.id.activity_home_v6_title_group);
        // The list page has 2 tabs, with 3 and 2 topics.
        AppRun.idleUntil(() -> listTabs.getChildCount() == 2 && GkZtHomeTest.topics(list, 0) == 3 && GkZtHomeTest.topics(list, 1) == 2);
        assertEquals("语文", ((RadioButton) listTabs.getChildAt(1)).getText().toString());
        ViewPager pager = list.findViewById(R.id.activity_home_v6_view_pager);
        // Each tab's first topic starts a screen with that topic's ztid.
        assertEquals("zt_math_1", HomesTest.fromTab(list, listTabs, pager, 0, false).getStringExtra("ztid"));
        assertEquals("zt_chinese_1", HomesTest.fromTab(list, listTabs, pager, 1, false).getStringExtra("ztid"));
    }

    @Test
    public void anUnpaidTestGoesToPaymentAndAPaidOnePlaysItsSubQuestion() {
        gkztUser("box-layers-pay");
        Intent test = auth("t_math_1_3", false).putExtra("gradeid", "g_gk_math").putExtra("number", "2");
        // An unpaid user is sent to payment, and the sub-question number travels with the order.
        Intent toPay = AppRun.next(AppRun.open(test));
        assertEquals(Payment_V2_Activity.class.getName(), toPay.getComponent().getClassName());
        assertEquals("2", toPay.getStringExtra("number"));

        server.markPaid("box-layers-pay", 30);
        // The same intent, once the device is paid, plays the sub-question: with number "2" the
        // URL ends in t_math_1_3_3.mp4.
        Intent toPlayer = AppRun.next(AppRun.open(test));
        assertEquals(IjkPlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals("http://media.example/gk_zt/t_math_1_3_3.mp4", toPlayer.getStringExtra("playerURL"));
    }

    @Test
    public void thePlayLinePrefChoosesThePlayer() {
        yeyYy();
        Class<?>[] players = {IjkPlayerActivity.class, PlayerActivity.class, LiveUI.class};
        for (int line = 0; line < 3; line++) {
            // Pref values 0, 1 and 2 select the players in the order of the array; the video id
            // here is already a URL.
            PrefsHelper.put(RuntimeEnvironment.getApplication(), "play_video_line_type", line);
            Intent toPlayer = AppRun.next(AppRun.open(auth("http://media.example/a.mp4", true)));
            assertEquals(players[line].getName(), toPlayer.getComponent().getClassName());
        }
    }

    @Test
    public void yeyYyPlaysTheNextFreeVideoOn666GoesBackOn777AndLogsThePlayTimeOnReturn() {
        yeyYy();
        // A course of two free videos lets the screen find the video that follows v_songs_1_1.
        List<CourseResultRes> courses = new ArrayList<>();
        for (String id : new String[] {"v_songs_1_1", "v_songs_1_2"}) {
            CourseResultRes c = new CourseResultRes();
            c.setSourceid(id);
            courses.add(c);
        }
        Course course = new Course();
        course.setResultRes(courses);
        AuthPageActivity auth = AppRun.open(auth("v_songs_1_1", true).putExtra("course", course)
                .putExtra("freearr", new boolean[] {true, true}));
        Intent first = AppRun.next(auth);
        assertEquals("http://media.example/yey_yy/v_songs_1_1.mp4", first.getStringExtra("playerURL"));

        // The count of play-time logs before any player returns; later checks expect exactly one
        // more per return.
        int logged = played();
        // Result 666 from the player starts the next video of the course and posts one play-time
        // log.
        shadowOf(auth).receiveResult(first, 666, null);
        assertEquals("http://media.example/yey_yy/v_songs_1_2.mp4", AppRun.next(auth).getStringExtra("playerURL"));
        AppRun.idleUntil(() -> played() == logged + 1);
        // Result 777 closes the authorisation screen instead of playing more.
        shadowOf(auth).receiveResult(first, 777, null);
        assertTrue(auth.isFinishing());

        AuthPageActivity again = AppRun.open(auth("v_songs_1_2", true));
        // Result 10001 also finishes the screen and posts the second play-time log.
        shadowOf(again).receiveResult(AppRun.next(again), 10001, null);
        assertTrue(again.isFinishing());
        AppRun.idleUntil(() -> played() == logged + 2);

        // An unknown video ends in an alert titled with the play error string, and no player is
        // started.
        AuthPageActivity unknown = AppRun.open(auth("v_nothing", true));
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && unknown.getString(R.string.paly_error)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** The play times this box has reported. */
    private int played() {
        int n = 0;
        for (Map<String, String> log : server.logs()) {
            // Only logs from this box's DEVICE_ID with the player_page page name are counted, so
            // logs from other devices are ignored.
            n += AppRun.DEVICE_ID.equals(log.get("deviceId")) && "player_page".equals(log.get("pageName")) ? 1 : 0;
        }
        return n;
    }
}
