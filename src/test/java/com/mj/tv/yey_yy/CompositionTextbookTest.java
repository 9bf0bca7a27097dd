/*
 * Robolectric tests that walk the composition and textbook screens from a pick down to the detail
 * screen, against the server set up by AppRun.server. Screens open with AppRun.open. The next
 * screen's intent is caught with AppRun.next and opened the same way, so each test follows the
 * chain of activities Android would start. The tab and item helpers poll with AppRun.idleUntil
 * because tabs and list rows appear only after the app's network work returns. Two tests run under
 * the TV qualifiers and drive the screens with remote keys instead of clicks.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mj.tv.appstore.activity.CompositionActivity;
import com.mj.tv.appstore.activity.CompositionFlzwActivity;
import com.mj.tv.appstore.activity.CompositionSortActivity;
import com.mj.tv.appstore.activity.CompositionSortFlzwActivity;
import com.mj.tv.appstore.activity.SelectBookActivity;
import com.mj.tv.appstore.activity.TextReciteActivity;
import com.mj.tv.appstore.activity.TextbookDetailActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J12 compositions by their sort tree, J11 textbooks by grade and subject and texts to recite. */
@RunWith(RobolectricTestRunner.class)
public class CompositionTextbookTest {

    @Before
    public void setUp() {
        // Sets the device's ANDROID_ID before any screen reads it; the returned server is not
        // needed here.
        AppRun.server();
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Clicks the tab of that name in the radio group, once the group has it. */
    private static void tab(Activity screen, int group, String name) {
        RadioGroup tabs = screen.findViewById(group);
        View[] tab = new View[1];
        // The tabs are added when the server's answer arrives, so the group is scanned again on
        // each poll; if two tabs share the name, the last one wins.
        AppRun.idleUntil(() -> {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (((TextView) tabs.getChildAt(i)).getText().toString().equals(name)) {
                    tab[0] = tabs.getChildAt(i);
                }
            }
            return tab[0] != null;
        });
        tab[0].performClick();
    }

    /** The item the list shows at that position, once the list has that many items and has laid them out. */
    private static View item(RecyclerView list, int count, int position) {
        AppRun.idleUntil(() -> {
            // Advancing the main looper 20 ms on each poll lets adapter updates and the layout
            // pass run, so the view holder for the position exists once the count matches.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The exact count is checked so that a list left over from the previous pick does not
            // end the wait.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theSortTreeLeadsToAComposition() {
        CompositionSortActivity sort = AppRun.open(intent(CompositionSortActivity.class).putExtra("type", "1"));
        tab(sort, R.id.rg_1, "三年级");
        assertEquals("文体", text(sort, R.id.tv_level2));
        tab(sort, R.id.rg_2, "写人");
        tab(sort, R.id.rg_3, "300字");
        // Grade, then the second level, then the third narrow the papers to two; the first paper
        // is the one opened.
        View paper = item(sort.findViewById(R.id.recy_text), 2, 0);
        assertEquals("我的好朋友", ((TextView) paper.findViewById(R.id.tv_paper_title)).getText().toString());
        paper.performClick();

        Intent toPaper = AppRun.next(sort);
        assertEquals(CompositionActivity.class.getName(), toPaper.getComponent().getClassName());
        CompositionActivity composition = AppRun.open(toPaper);
        assertEquals("我的好朋友", text(composition, R.id.tv_title));
        assertEquals("作者：林小雨", text(composition, R.id.tv_author));
        // Only the first line of the content is compared.
        assertEquals("我的好朋友叫小明，他个子不高，笑起来眼睛弯弯的。", text(composition, R.id.tv_content).split("\n")[0]);
        assertEquals(View.VISIBLE, composition.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void aPathPreselectsTheLevelsDownToThePapers() {
        // The path preselects each level, so the single paper is listed without any tab being
        // clicked.
        CompositionSortFlzwActivity sort = AppRun.open(intent(CompositionSortFlzwActivity.class).putExtra("path", "\\2\\111\\211\\311"));
        item(sort.findViewById(R.id.recy_text), 1, 0).performClick();
        Intent toPaper = AppRun.next(sort);
        assertEquals(CompositionFlzwActivity.class.getName(), toPaper.getComponent().getClassName());
        CompositionFlzwActivity composition = AppRun.open(toPaper);
        assertEquals("春天来了", text(composition, R.id.tv_title));
        assertEquals(View.GONE, composition.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void aBranchWithoutPapersHidesWhatTheLastOneShowed() {
        CompositionSortActivity sort = AppRun.open(intent(CompositionSortActivity.class).putExtra("type", "1"));
        RecyclerView papers = sort.findViewById(R.id.recy_text);
        tab(sort, R.id.rg_1, "三年级");
        tab(sort, R.id.rg_2, "写人");
        tab(sort, R.id.rg_3, "400字");
        // Waits until the 400字 branch has emptied the list, so the grade change below starts from
        // a branch with no papers.
        AppRun.idleUntil(() -> papers.getAdapter() != null && papers.getAdapter().getItemCount() == 0);

        // Switching to a grade with no branches must hide the second and third levels, and also
        // the paper list the last pick left visible.
        tab(sort, R.id.rg_1, "四年级");
        assertEquals(View.GONE, sort.findViewById(R.id.lin_second_level).getVisibility());
        assertEquals(View.GONE, sort.findViewById(R.id.lin_thrid_level).getVisibility());
        assertEquals(View.GONE, papers.getVisibility());
    }

    @Test
    public void aGradeSubjectAndBookOpenTheTextbook() {
        SelectBookActivity select = AppRun.open(intent(SelectBookActivity.class).putExtra("grade", "g2"));
        RecyclerView books = select.findViewById(R.id.recy_text);
        // With only the grade given, one book is listed for the subject selected at the start.
        assertEquals("语文二年级上册", ((TextView) item(books, 1, 0)).getText().toString());
        tab(select, R.id.rg_2, "数学");
        // The list keeps one item across the subject change, so the wait is on the title text
        // rather than on the count.
        AppRun.idleUntil(() -> ((TextView) item(books, 1, 0)).getText().toString().equals("数学二年级上册"));
        item(books, 1, 0).performClick();

        Intent toBook = AppRun.next(select);
        assertEquals(TextbookDetailActivity.class.getName(), toBook.getComponent().getClassName());
        TextbookDetailActivity book = AppRun.open(toBook);
        RecyclerView pages = book.findViewById(R.id.rey_detail);
        // Clicking position 3 of the 4 contents entries makes the page list show page 3, whose
        // first line is then compared.
        item(book.findViewById(R.id.recy_mulu), 4, 3).performClick();
        TextView page = (TextView) item(pages, 4, 3);
        assertEquals("登鹳雀楼　王之涣", page.getText().toString().split("\n")[0]);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aLongCompositionScrollsToItsEndByKeys() {
        // Builds eighty lines joined by <br> tags, passed as the format_content extra that both
        // composition screens are given.
        StringBuilder lines = new StringBuilder("第1行");
        for (int i = 2; i <= 80; i++) {
            lines.append("<br>第").append(i).append("行");
        }
        for (Class<? extends Activity> screen : List.of(CompositionActivity.class, CompositionFlzwActivity.class)) {
            Activity composition = AppRun.openOnTv(intent(screen).putExtra("title", "长文").putExtra("author", "我")
                    .putExtra("format_content", lines.toString()));
            View text = composition.findViewById(R.id.tv_content);
            // The cast relies on the content view's parent being a ScrollView in both layouts.
            ScrollView scroll = (ScrollView) text.getParent();
            // The first DOWN only puts the focus on the scroll view; the presses in scrollToEnd
            // then move it.
            AppRun.press(composition, KeyEvent.KEYCODE_DPAD_DOWN);
            assertSame(scroll, AppRun.focused(composition));
            // scrollToEnd stops when a press leaves scrollY unchanged. A ScrollView's largest
            // scroll is its child's height minus its own height, and here the child is the text
            // view.
            assertEquals(text.getHeight() - scroll.getHeight(), AppRun.scrollToEnd(composition, scroll)); // the 80th line shows
        }
    }

    /** The poem's mask is tested in SmallScreensTest; a text's hides it the same way, reached by the remote. */
    @Test
    @Config(qualifiers = AppRun.TV)
    public void aTextIsRecitedBehindTheMask() {
        TextReciteActivity recite = AppRun.openOnTv(intent(TextReciteActivity.class));
        View row = ((LinearLayout) recite.findViewById(R.id.lin_content)).getChildAt(0);
        TextView text = row.findViewById(R.id.edt_text);
        // On a TV the first row's hide button takes the initial focus, so CENTER acts on it.
        assertSame(row.findViewById(R.id.btn_hide), AppRun.focused(recite));
        AppRun.press(recite, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        AppRun.press(recite, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // RIGHT moves from the hide button to the play button of the same row, which must also lie
        // inside the window.
        AppRun.press(recite, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(row.findViewById(R.id.btn_play), AppRun.focused(recite));
        assertTrue(AppRun.onScreen(AppRun.focused(recite)));
    }
}
