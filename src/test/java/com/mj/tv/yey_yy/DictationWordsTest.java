/*
 * Robolectric tests for the dictation and word look-up screens, against the server set up by
 * AppRun.server. The dictation tests start at XbDictationActivity and tick word lists. They read
 * the words carried in the begin intent and register media info for each voice so
 * ShadowMediaPlayer can play it. They then drive BeginDictationActivity by clicks or remote keys
 * into FinishDictationActivity. The look-up tests type into FillWordActivity by the remote, open
 * the screen it starts, and wait with AppRun.idleUntil for the answer before checking text, stroke
 * pictures, voices and the idiom table.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.activity.BeginDictationActivity;
import com.mj.tv.appstore.activity.EnglistWordActivity;
import com.mj.tv.appstore.activity.FillWordActivity;
import com.mj.tv.appstore.activity.FinishDictationActivity;
import com.mj.tv.appstore.activity.FinishWriteActivity;
import com.mj.tv.appstore.activity.TermsActivity;
import com.mj.tv.appstore.activity.WordActivity;
import com.mj.tv.appstore.activity.WordListActivity;
import com.mj.tv.appstore.activity.XbDictationActivity;
import com.mj.tv.appstore.dao.IdiomDataBase;
import com.mj.tv.appstore.pojo.IdiomBean;
import com.mj.tv.appstore.pojo.MeWordBean;
import com.mj.tv.appstore.utils.LocalHttpServer;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J8 dictation and J10 word lists and look-up, against the server's word lists and dictionary. */
@RunWith(RobolectricTestRunner.class)
public class DictationWordsTest {

    @Before
    public void setUp() {
        // Sets the device's ANDROID_ID before any screen reads it.
        AppRun.server();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The lesson's list screen, once the server's words are in. */
    private static XbDictationActivity lesson() {
        // Returns only once the flex_szb group holds two children, the sign that the lesson's
        // words have arrived.
        XbDictationActivity list = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), XbDictationActivity.class)
                .putExtra("title", "第1课 天地人").putExtra("data", 5));
        ViewGroup sz = list.findViewById(R.id.flex_szb);
        AppRun.idleUntil(() -> sz.getChildCount() == 2);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<MeWordBean.ResultBean> words(Intent begin) {
        // The begin intent carries the chosen words as one Serializable list, so the cast is
        // unchecked.
        return (List<MeWordBean.ResultBean>) begin.getSerializableExtra("data");
    }

    /**
     * By the remote at 1920x1080: the word is hidden until 显示文字 (which holds the focus) shows it and hands the focus to
     * the read count, shown at 1 from the start, which ENTER cycles through 3, 5 and back to 1 read.
     */
    static void showTextByKeys(Activity dictation) {
        View word = dictation.findViewById(R.id.flex_word);
        // AppRun.onScreen also needs a size and a place inside the window, so a word area that is
        // attached but hidden fails it.
        assertFalse(AppRun.onScreen(word));
        assertEquals(R.id.btn_show_text, AppRun.focused(dictation).getId());
        AppRun.press(dictation, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(AppRun.onScreen(word));
        assertEquals(R.id.iv_read_once, AppRun.focused(dictation).getId());
        assertTrue(AppRun.onScreen(AppRun.focused(dictation)));
        assertEquals("1", text(dictation, R.id.mv_read_num));
        // Each ENTER moves the read count one step along the cycle 1, 3, 5, 1, starting from the 1
        // checked above.
        for (String reads : List.of("3", "5", "1")) {
            AppRun.press(dictation, KeyEvent.KEYCODE_ENTER);
            assertEquals(reads, text(dictation, R.id.mv_read_num));
        }
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aLessonIsDictatedInOrderAndFinished() {
        XbDictationActivity list = lesson();
        // This lesson's xzb group has a single child.
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.flex_xzb)).getChildCount());
        // Ticks the szb and cyb lists and leaves xzb out.
        list.findViewById(R.id.btn_szb).performClick();
        list.findViewById(R.id.btn_cyb).performClick();
        list.findViewById(R.id.btn_type).performClick(); // random -> in order
        list.findViewById(R.id.btn_begin).performClick();
        Intent toBegin = shadowOf(list).getNextStartedActivity();
        // The default of true makes the check fail when the extra is missing, not only when it is
        // true.
        assertFalse(toBegin.getBooleanExtra("suiji", true));
        for (MeWordBean.ResultBean w : words(toBegin)) {
            // ShadowMediaPlayer plays only sources it has media info for. A 1000 ms duration and a
            // 0 preparation delay let each voice finish after one second of looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(w.getVoice_path()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        BeginDictationActivity dictation = AppRun.openOnTv(toBegin);
        // Progress reads position/total: the first of three words.
        assertEquals("1/3", text(dictation, R.id.tv_process));
        showTextByKeys(dictation); // "天" was not written
        // the first word is read (1 s), then after the 5 s interval the player moves on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("2/3", text(dictation, R.id.tv_process));
        // btn_next skips without waiting. On the last word it starts the result screen and
        // finishes this one instead of showing 4/3.
        dictation.findViewById(R.id.btn_next).performClick();
        assertEquals("3/3", text(dictation, R.id.tv_process));
        dictation.findViewById(R.id.btn_next).performClick();
        Intent toFinish = shadowOf(dictation).getNextStartedActivity();
        assertEquals(FinishDictationActivity.class.getName(), toFinish.getComponent().getClassName());
        // The index list names the unwritten positions: only position 0, the word whose text was
        // shown.
        assertEquals(List.of(0), toFinish.getIntegerArrayListExtra("index"));
        assertTrue(dictation.isFinishing());

        FinishDictationActivity result = AppRun.open(toFinish);
        assertEquals("1个", text(result, R.id.tv_no_write_num));
        // Of three words, one unwritten leaves two counted right.
        assertEquals("2个", text(result, R.id.tv_right_num));
        ((ViewGroup) result.findViewById(R.id.tv_content)).getChildAt(1).performClick(); // "地" was wrong
        assertEquals("1个", text(result, R.id.tv_wrong_num));
        // Marking the second character wrong moves one word from right to wrong: 2 right becomes 1
        // right and 1 wrong.
        assertEquals("1个", text(result, R.id.tv_right_num));
    }

    /** Taps the first character shown, as the user would; the stroke picture of the dialog it opens. */
    private static ImageView tapFirstCharacter(BeginDictationActivity dictation) {
        ((ViewGroup) ((ViewGroup) dictation.findViewById(R.id.flex_word)).getChildAt(0)).getChildAt(0).performClick();
        // The latest alert dialog is the one the tap has just opened.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_word);
    }

    @Test
    public void aTappedCharacterPlaysItsStrokePictureAndOneWithoutIsTriedAgain() {
        XbDictationActivity list = lesson();
        list.findViewById(R.id.btn_szb).performClick();
        list.findViewById(R.id.btn_begin).performClick();
        // Only szb is ticked and the order is left at its random default, so the tap lands on
        // whichever character is shown first.
        ImageView gif = tapFirstCharacter(AppRun.open(shadowOf(list).getNextStartedActivity()));
        // Glide loads off the main thread, so the wait polls until the drawable is a GifDrawable.
        AppRun.idleUntil(() -> gif.getDrawable() instanceof GifDrawable);
        assertTrue(AppRun.onScreen(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_back)));

        // the server has no picture of this one: the failed load starts again once Glide's callback has returned
        MeWordBean none = (MeWordBean) JsonParser.fromJson("{\"result\":[{\"word\":\"龘\",\"word_match\":\"dá\"}]}", MeWordBean.class);
        tapFirstCharacter(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), BeginDictationActivity.class)
                .putExtra("data", (Serializable) none.getResult())));
        // Two requests for the picture mean the failed load was started again; the wait ends as
        // soon as the retry reaches the server.
        AppRun.idleUntil(() -> AppRun.server().requests("/upload/pics/word/bishun_gif/龘.gif") >= 2);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_back).performClick();
    }

    @Test
    public void aWordWithoutVoiceLeavesEachOtherWordItsOwnVoice() {
        String voice = AppRun.server().baseUrl() + "/ott/voice/di.mp3";
        // Only the second word's voice is registered; the first word has no voice_path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener keeps the shadow of each new player, so player[0] always holds the one the
        // screen made most recently.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        MeWordBean words = (MeWordBean) JsonParser.fromJson("{\"result\":[{\"word\":\"天\",\"word_match\":\"tiān\"},"
                + "{\"word\":\"地\",\"word_match\":\"dì\",\"voice_path\":\"" + voice + "\"}]}", MeWordBean.class);
        BeginDictationActivity dictation = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), BeginDictationActivity.class)
                .putExtra("data", (Serializable) words.getResult()));
        assertEquals("1/2", text(dictation, R.id.tv_process));
        // On the first word the player holds some source other than the second word's voice, so
        // the voiceless word did not borrow its neighbour's voice.
        assertNotEquals(DataSource.toDataSource(voice), player[0].getDataSource()); // "天" has none
        dictation.findViewById(R.id.btn_next).performClick();
        assertEquals("2/2", text(dictation, R.id.tv_process));
        // After one skip the player holds the second word's own voice.
        assertEquals(DataSource.toDataSource(voice), player[0].getDataSource());
    }

    @Test
    public void randomOrderIsTheDefaultAndOnlyListsTickedAreDictated() {
        XbDictationActivity list = lesson();
        // With no list ticked, begin starts nothing and only shows the toast.
        list.findViewById(R.id.btn_begin).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("请选择识字表，写字表或者词语表", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.btn_xzb).performClick();
        list.findViewById(R.id.btn_begin).performClick();
        Intent toBegin = shadowOf(list).getNextStartedActivity();
        // The default is false here, so the check fails on a missing extra as well as on false;
        // random order is on unless btn_type was clicked.
        assertTrue(toBegin.getBooleanExtra("suiji", false));
        assertEquals("人", words(toBegin).get(0).getWord());
        // Only the ticked xzb list is dictated: its one character, and nothing from the other
        // lists.
        assertEquals(1, words(toBegin).size());
    }

    @Test
    public void theWordListTabsPageTheBooksWordsByType() {
        WordListActivity lists = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), WordListActivity.class)
                .putExtra("type", "yw_xz").putExtra("path", "yw/1a"));
        List<String> xz = new ArrayList<>();
        // Fragments and their flex views appear as the pager and the server catch up. Each poll
        // searches every fragment for the yw_xz page that has words, and copies those words once
        // found.
        AppRun.idleUntil(() -> {
            for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
                ViewGroup flex = f.getView() == null ? null : f.getView().findViewById(R.id.flex_words);
                // Matches the page by the type argument its fragment was created with.
                if ("yw_xz".equals(f.getArguments().getString("type")) && flex != null && flex.getChildCount() > 0) {
                    for (int i = 0; i < flex.getChildCount(); i++) {
                        xz.add(((TextView) flex.getChildAt(i).findViewById(R.id.tv_font)).getText().toString());
                    }
                    return true;
                }
            }
            return false;
        });
        assertEquals(List.of("人", "木"), xz);

        // the remote moves along the tabs, each showing its page
        ViewPager pager = lists.findViewById(R.id.vp_course_datails_viewpager);
        View screen = lists.getWindow().getDecorView();
        for (int item = 1; item <= 2; item++) {
            // When the activity does not consume RIGHT, the focus is moved by hand to the nearest
            // view on the right, as the view system would move it.
            if (!lists.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))) {
                screen.findFocus().focusSearch(View.FOCUS_RIGHT).requestFocus(View.FOCUS_RIGHT);
            }
            // Each move must turn the pager to that tab's page: 1, then 2.
            assertEquals(item, pager.getCurrentItem());
        }
        // After two moves the focus sits on the third tab.
        assertEquals("词语表", ((TextView) screen.findFocus()).getText().toString());
    }

    @Test
    public void theWritingResultShowsItsWordsAndGoesBack() {
        FinishWriteActivity write = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FinishWriteActivity.class));
        // Opened with no extras, the result screen still lays out four children in tv_content.
        assertEquals(4, ((ViewGroup) write.findViewById(R.id.tv_content)).getChildCount());
        write.findViewById(R.id.btn_back).performClick();
        assertTrue(write.isFinishing());
    }

    /**
     * On the look-up screen the remote picks the mode (0 idiom, 1 character, 2 English) on the row of modes, goes DOWN to
     * the input, types the text as a keyboard does, confirms it (DOWN, CENTER) and goes back up; the screen it opens, or null.
     */
    private static Intent lookUp(FillWordActivity fill, int mode, String text) {
        // Uses HomesTest.toTab to move the remote along rg_1 to the mode's tab.
        HomesTest.toTab(fill, fill.findViewById(R.id.rg_1), mode);
        AppRun.press(fill, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.edt_word, AppRun.focused(fill).getId());
        // Commits the text through the focused view's input connection, as an on-screen keyboard
        // would, instead of sending one key event per character.
        AppRun.focused(fill).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        // DOWN leaves the input for the control below it, and CENTER presses that control.
        AppRun.press(fill, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        AppRun.press(fill, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP); // the second UP takes the cursor home
        // Null when the confirm started nothing, as with empty input.
        return shadowOf(fill).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void wordsIdiomsAndEnglishAreLookedUpByKeysAndTheIdiomTableIsFilled() throws Exception {
        // The UI mode is set to television before the screen is opened, so the screen starts in
        // that mode.
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        FillWordActivity fill = AppRun.openOnTv(new Intent(RuntimeEnvironment.getApplication(), FillWordActivity.class)
                .putExtra("index", 1));
        WordActivity word = AppRun.open(lookUp(fill, 1, "天"));
        // Waits for the radical line, which fills in only after the answer has arrived.
        AppRun.idleUntil(() -> text(word, R.id.tv_bushou).equals("部首：大"));
        assertEquals("天", text(word, R.id.tv_word));
        word.findViewById(R.id.tv_word).performClick(); // the stroke picture plays once, then the character is back
        AppRun.idleUntil(() -> ((ImageView) word.findViewById(R.id.iv_bishun)).getDrawable() instanceof GifDrawable);
        // 200 ms of looper time after the picture loaded, the character view is visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, word.findViewById(R.id.tv_word).getVisibility());

        TermsActivity idiom = AppRun.open(lookUp(fill, 0, "守株待兔"));
        AppRun.idleUntil(() -> text(idiom, R.id.tv_pinyin).equals("shǒu zhū dài tù"));
        ((ViewGroup) idiom.findViewById(R.id.ry_terms)).getChildAt(0).performClick();
        // The click on the first character opened the stroke-picture dialog read here.
        ImageView gif = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_word);
        AppRun.idleUntil(() -> gif.getDrawable() instanceof GifDrawable);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_back).performClick();

        Intent toEnglish = lookUp(fill, 2, "apple");
        // Mode 2 gives the English screen the type extra 1.
        assertEquals(1, toEnglish.getIntExtra("type", 0));
        ShadowMediaPlayer[] voice = new ShadowMediaPlayer[1];
        // Set before the screen opens, so the shadow of the player it creates is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voice[0] = shadow);
        EnglistWordActivity english = AppRun.open(toEnglish);
        AppRun.idleUntil(() -> text(english, R.id.tv_cn).equals("苹果 "));
        for (String accent : List.of("uk", "us")) { // the two pronunciation buttons
            // Checks over a real connection that the server serves each voice as audio/mpeg before
            // registering it with ShadowMediaPlayer.
            String address = System.getProperty("yey_yy.server") + "/ott/voice/apple_" + accent + ".mp3";
            assertEquals("audio/mpeg", new URL(address).openConnection().getContentType());
            DataSource sound = DataSource.toDataSource(address);
            ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1000, 0));
            // The two pronunciation buttons are found by raw view ids, uk first.
            english.findViewById(accent.equals("uk") ? 65670 : 65671).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each click must put that accent's address on the latest player and start it.
            assertEquals(sound, voice[0].getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, voice[0].getState());
        }

        // An empty character look-up starts nothing and shows the prompt toast.
        assertNull(lookUp(fill, 1, ""));
        assertEquals("请输入汉字、成语或英文单词", ShadowToast.getTextOfLatestToast());
        WordActivity unknown = AppRun.open(lookUp(fill, 1, "龘"));
        // After a second, an unknown character leaves the word view empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", text(unknown, R.id.tv_word));

        // the first start fills the idiom table (Room) from the app's idiom list
        AppRun.idleUntil(() -> firstIdiom() != null);
        assertEquals("亡羊补牢", firstIdiom().getWord());
    }

    /** The idiom table's first row, read off the main thread as Room asks. */
    private static IdiomBean firstIdiom() {
        // The query runs on a new thread while get blocks the test until it returns; any failure
        // is rethrown as an AssertionError.
        FutureTask<IdiomBean> query = new FutureTask<>(() ->
                IdiomDataBase.getDatabase(RuntimeEnvironment.getApplication()).getIdiomDao().queryFirst());
        new Thread(query).start();
        try {
            return query.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A look-up screen by the remote at 1920x1080, once the server's answer shows. */
    private static <T extends Activity> T lookUpOnTv(Class<T> screen, String word, int shown) {
        T activity = AppRun.openOnTv(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("word", word));
        // Polls until the given view has any text, the sign that the answer has been bound.
        AppRun.idleUntil(() -> text(activity, shown).length() > 0);
        return activity;
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theLookUpScreensBackIconsLeaveAndATermJumpsAndScrollsToItsEndByKeys() {
        WordActivity word = lookUpOnTv(WordActivity.class, "天", R.id.tv_bushou);
        // Three UPs take the focus from where it starts to the back icon.
        AppRun.press(word, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.iv_back, AppRun.focused(word).getId());
        assertTrue(AppRun.onScreen(AppRun.focused(word)));
        AppRun.press(word, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(word.isFinishing());
        TermsActivity idiom = lookUpOnTv(TermsActivity.class, "守株待兔", R.id.tv_pinyin);
        AppRun.press(idiom, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // from the characters to the back icon
        assertTrue(idiom.isFinishing());

        // a long explanation with tags: the icons after the back icon jump to the sections in their order, then keys scroll to the end
        TermsActivity term = lookUpOnTv(TermsActivity.class, "画蛇添足", R.id.tv_pinyin);
        ScrollView scroll = term.findViewById(R.id.scrollview_term);
        // DOWN and then RIGHT put the focus on the first icon after the back icon.
        AppRun.press(term, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int section : new int[] {R.id.lin_base_explanation, R.id.lin_near_back_explanation, R.id.lin_detail_explanation}) {
            assertTrue(AppRun.onScreen(AppRun.focused(term)));
            AppRun.settle(scroll);
            // Each icon scrolls the view so its section's top sits at the top of the viewport;
            // settle lets the smooth scroll finish before the check.
            assertEquals(term.findViewById(section).getTop(), scroll.getScrollY());
            AppRun.press(term, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // After the last icon, DOWN hands the focus to the detail text, and further DOWN presses
        // scroll from there.
        AppRun.press(term, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(term.findViewById(R.id.tv_detail), AppRun.focused(term));
        assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), AppRun.scrollToEnd(term, scroll)); // the last line shows
    }

    @Test
    public void aWordSentFromThePhonePageIsLookedUp() throws Exception {
        FillWordActivity fill = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FillWordActivity.class)
                .putExtra("index", 2));
        // The screen listens on LocalHttpServer.serverPort. Posting a form to engWord.html sends a
        // word the way the phone page does.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + LocalHttpServer.serverPort + "/engWord.html").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("word=apple".getBytes(StandardCharsets.UTF_8));
        }
        // The reply page confirms the word it received.
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("已发送：apple"));
        Intent toEnglish = AppRun.next(fill);
        assertEquals(EnglistWordActivity.class.getName(), toEnglish.getComponent().getClassName());
        // The posted word arrives as the English screen's word extra with type 1, the same type a
        // typed English look-up gives.
        assertEquals("apple", toEnglish.getStringExtra("word"));
        assertEquals(1, toEnglish.getIntExtra("type", 0));
    }
}
