/*
 * Drives the English dictation flow end to end under Robolectric. A book path opens the unit list,
 * and a unit page's order or random button starts the dictation screen. The dictation screen steps
 * through words while playing voices, then hands its word list to the finish screen, which counts
 * unwritten, right and wrong words. setUp registers a one-second media entry for every voice file
 * under the yey_yy.server URL, so ShadowMediaPlayer can play them. The random and leaving tests
 * capture the most recently created player through a create listener.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.tv.appstore.activity.BeginEnglishDictationActivity;
import com.mj.tv.appstore.activity.EnglishWordListActivity;
import com.mj.tv.appstore.activity.FinishEngDictationActivity;
import com.mj.tv.appstore.pojo.EnglishSententsBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J9 English dictation: a book's units, a unit dictated in order or at random, and its result. */
@RunWith(RobolectricTestRunner.class)
public class EnglishDictationTest {

    @Before
    public void setUp() {
        // Runs before the media registrations, which build their URLs from the yey_yy.server
        // property.
        AppRun.server();
        for (String voice : List.of("hello", "goodbye", "name", "red", "green", "blue", "yellow")) {
            // MediaInfo(1000, 0) gives each voice a 1000 ms duration and no preparation delay,
            // which the 7 s idle in the ordered test relies on.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("yey_yy.server") + "/ott/voice/" + voice + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static EnglishWordListActivity units(String path) {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EnglishWordListActivity.class).putExtra("path", path));
    }

    /** The page of the unit at position num, once its words are shown. */
    private static View unitPage(EnglishWordListActivity list, int num, int words) {
        // A one-element array lets the lambda hand back the view, since lambdas only capture
        // effectively final locals.
        View[] page = new View[1];
        AppRun.idleUntil(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                // Matching on the child count, not only on num, makes the wait end only once the
                // unit's words have been laid out.
                if (f.getArguments().getInt("num") == num && v != null && ((ViewGroup) v.findViewById(R.id.flex_words)).getChildCount() == words) {
                    page[0] = v;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    @SuppressWarnings("unchecked")
    private static List<String> words(Intent finish) {
        List<String> words = new ArrayList<>();
        // The data extra must be a serializable list of ResultBean; its order is kept, so tests
        // can compare dictation order.
        for (EnglishSententsBean.ResultBean b : (List<EnglishSententsBean.ResultBean>) finish.getSerializableExtra("data")) {
            words.add(b.getWord());
        }
        return words;
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aUnitIsDictatedInOrderAndFinished() {
        EnglishWordListActivity list = units("yy/3a");
        ViewGroup tabs = list.findViewById(R.id.rtl_title);
        // Book yy/3a has two units, so the title strip must reach two tabs before its second title
        // is read.
        AppRun.idleUntil(() -> tabs.getChildCount() == 2);
        assertEquals("Unit 2 Colours", ((TextView) tabs.getChildAt(1)).getText().toString());
        View page = unitPage(list, 0, 3);
        assertEquals("你好", text(((ViewGroup) page.findViewById(R.id.flex_words)).getChildAt(0), R.id.tv_tran));
        page.findViewById(R.id.btn_order).performClick();
        Intent toBegin = shadowOf(list).getNextStartedActivity();
        // The defaults -1 and true make these assertions fail when the extra is missing, not just
        // when it is wrong.
        assertEquals(0, toBegin.getIntExtra("index", -1));
        assertFalse(toBegin.getBooleanExtra("suiji", true));

        BeginEnglishDictationActivity dictation = AppRun.openOnTv(toBegin);
        AppRun.idleUntil(() -> text(dictation.getWindow().getDecorView(), R.id.tv_process).equals("1/3"));
        DictationWordsTest.showTextByKeys(dictation); // "hello" was not written
        View word = ((ViewGroup) dictation.findViewById(R.id.flex_word)).getChildAt(0);
        assertEquals("hello 你好", text(word, R.id.tv_word));
        assertEquals("Hello, I'm Sarah.", text(word, R.id.tv_tran));
        // the first voice is read (1 s), then after the 5 s interval the player moves on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // After one automatic advance the counter reads 2/3 without any click.
        assertEquals("2/3", text(dictation.getWindow().getDecorView(), R.id.tv_process));
        // The first click moves to word 3/3; the second passes the last word and starts the finish
        // screen.
        dictation.findViewById(R.id.btn_next).performClick();
        dictation.findViewById(R.id.btn_next).performClick();
        Intent toFinish = shadowOf(dictation).getNextStartedActivity();
        assertEquals(List.of("hello", "goodbye", "What's your name?"), words(toFinish));
        // Only position 0 is listed, the word skipped by showing its text.
        assertEquals(List.of(0), toFinish.getIntegerArrayListExtra("index"));
        assertTrue(dictation.isFinishing());

        FinishEngDictationActivity result = AppRun.open(toFinish);
        View screen = result.getWindow().getDecorView();
        // Three words: one unwritten and two counted right before any marking.
        assertEquals("1个", text(screen, R.id.tv_no_write_num));
        assertEquals("2个", text(screen, R.id.tv_right_num));
        ((ViewGroup) result.findViewById(R.id.tv_content)).getChildAt(1).performClick(); // "goodbye" was wrong
        // Marking the second word moves it from right to wrong, while the unwritten count stays at
        // 1.
        assertEquals("1个", text(screen, R.id.tv_wrong_num));
        assertEquals("1个", text(screen, R.id.tv_right_num));
        result.findViewById(R.id.btn_submit).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void aUnitAtRandomDictatesEachWordOnceWithItsVoice() {
        ShadowMediaPlayer[] voice = new ShadowMediaPlayer[1];
        // Each new player overwrites voice[0], so it always holds the latest player's shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voice[0] = shadow);
        EnglishWordListActivity list = units("yy/3a");
        View page = unitPage(list, 1, 4);
        page.findViewById(R.id.btn_random).performClick();
        Intent toBegin = shadowOf(list).getNextStartedActivity();
        assertEquals(1, toBegin.getIntExtra("index", -1));
        assertTrue(toBegin.getBooleanExtra("suiji", false));

        BeginEnglishDictationActivity dictation = AppRun.open(toBegin);
        AppRun.idleUntil(() -> text(dictation.getWindow().getDecorView(), R.id.tv_process).equals("1/4"));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) { // each word shown is the one read
            // Splitting "hello 你好" on spaces keeps "hello", the part that names the voice file.
            shown.add(text(((ViewGroup) dictation.findViewById(R.id.flex_word)).getChildAt(0), R.id.tv_word).split(" ")[0]);
            assertEquals(DataSource.toDataSource(System.getProperty("yey_yy.server") + "/ott/voice/" + shown.get(i) + ".mp3"),
                    voice[0].getDataSource());
            dictation.findViewById(R.id.btn_next).performClick();
        }
        // Four shown words whose set has four members means no word repeated and none was left
        // out.
        assertEquals(Set.of("red", "green", "blue", "yellow"), Set.copyOf(shown));
        // The fourth next click starts the finish screen, whose word order must match the order
        // shown.
        assertEquals(shown, words(shadowOf(dictation).getNextStartedActivity()));
    }

    @Test
    public void leavingBeforeTheUnitArrivesLeavesNoVoiceReading() {
        ShadowMediaPlayer[] voice = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voice[0] = shadow);
        Robolectric.buildActivity(BeginEnglishDictationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BeginEnglishDictationActivity.class).putExtra("index", 0).putExtra("path", "yy/3a")).create().destroy();
        long end = System.currentTimeMillis() + 2000; // the unit's answer comes back meanwhile
        // Stops early if a player exists that is not released, or after the 2 s deadline.
        AppRun.idleUntil(() -> voice[0] != null && voice[0].getState() != ShadowMediaPlayer.State.END || System.currentTimeMillis() > end);
        // Passes when no player was made or when the one made reached END, the state a released
        // player is in.
        assertTrue(voice[0] == null || voice[0].getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void aBookTheServerDoesNotKnowHasNoUnitsAndBackTwiceLeaves() {
        EnglishWordListActivity list = units("yy/none");
        ViewPager pager = list.findViewById(R.id.vp_course_datails_viewpager);
        AppRun.idleUntil(() -> pager.getAdapter() != null);
        // An unknown book gives an adapter with zero pages and no title tabs.
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.rtl_title)).getChildCount());
        list.onBackPressed();
        // The first back only arms the exit; the second finishes the list.
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }
}
