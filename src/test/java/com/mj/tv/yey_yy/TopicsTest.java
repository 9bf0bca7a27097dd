/*
 * Starts TopicsActivity for a topic id, checks which screen it routes to, and then drives the
 * course screens behind it. Those are CourseDatails_V2_Activtiy (tabs over a pager of course
 * grids), ZtDatailsActivtiy (a course list) and CourseDatailsActivtiy (a grid that pages with the
 * D-pad). grid() waits until the fragment with a given position argument has built its grid and
 * adapter; press() focuses one grid cell and sends a key. Course clicks are checked through the
 * extras of the intent they start.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.CourseDatailsActivtiy;
import com.mj.tv.appstore.activity.CourseDatails_V2_Activtiy;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.TopicsActivity;
import com.mj.tv.appstore.activity.UserCenterActivity;
import com.mj.tv.appstore.activity.VideoAuthActivity;
import com.mj.tv.appstore.activity.ZtDatailsActivtiy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: a home item's topic, its template's screen, the course pages, and a course to the video authorisation. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        // the splash authenticates this device and stores the channel and apk type, as at every start
        AppRun.next(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", "DangBei").putExtra("apkType", "yey_yy")));
    }

    /** The screen TopicsActivity opens for a topic, as a home item starts it. */
    private static Intent screenOfTopic(String id, String ztModel) {
        // Opens TopicsActivity with the id and optional template string, and returns the intent it
        // started without opening that screen.
        Intent topic = new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class)
                .putExtra("start_activity_zt_id", id).putExtra("start_activity_zt_string", ztModel);
        return AppRun.next(AppRun.open(topic));
    }

    /** The course grid a course page shows, once the server's courses are in. */
    private static GridView grid(FragmentActivity screen, int position, int id) {
        // A one-element array lets the lambda given to idleUntil store the grid it finds, since a
        // local variable cannot be reassigned inside it.
        GridView[] grid = new GridView[1];
        AppRun.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Fragments are matched by their "position" argument and only once their view
                // exists; if several match, the last one wins.
                if (f.getArguments().getInt("position") == position && f.getView() != null) {
                    grid[0] = f.getView().findViewById(id);
                }
            }
            // The grid counts as ready only once its adapter is set, that is, once the courses
            // have loaded.
            return grid[0] != null && grid[0].getAdapter() != null;
        });
        return grid[0];
    }

    @Test
    public void aHomeTopicOpensItsCoursePagesAndACourseGoesToTheVideoAuthorisation() {
        // Topic "zt_songs_3" with no template routes to the V2 course screen for grade
        // "g_yey_songs".
        Intent toCourses = screenOfTopic("zt_songs_3", null);
        assertEquals(CourseDatails_V2_Activtiy.class.getName(), toCourses.getComponent().getClassName());
        assertEquals("g_yey_songs", toCourses.getStringExtra("course_play_grade_id"));
        CourseDatails_V2_Activtiy courses = AppRun.open(toCourses);

        RadioGroup tabs = courses.findViewById(R.id.rg_course_datails_title);
        ViewPager pages = courses.findViewById(R.id.vp_course_datails_viewpager);
        // Six tabs appear, and the third (index 2) is preselected with the pager on the same page,
        // so the topic picks the starting course.
        AppRun.idleUntil(() -> tabs.getChildCount() == 6);
        assertEquals("Colors Song", ((RadioButton) tabs.getChildAt(2)).getText().toString());
        assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
        assertEquals(2, pages.getCurrentItem());
        assertEquals(10, grid(courses, 2, R.id.fragment_course_datails_gv_v2).getAdapter().getCount());

        // Focusing a tab, without clicking it, is enough to move the pager to that page.
        tabs.getChildAt(3).requestFocus();
        assertEquals(3, pages.getCurrentItem());
        GridView numbers = grid(courses, 3, R.id.fragment_course_datails_gv_v2);
        assertEquals("Six to ten", ((com.mj.tv.appstore.pojo.CourseResultRes) numbers.getAdapter().getItem(1)).getTitle());

        // Clicks the second course (index 1) on page 3; its video id, the grade and IS_FREE=false
        // are passed on. Because the default given for IS_FREE is true, the check also fails if
        // the extra is missing.
        numbers.performItemClick(null, 1, 0);
        Intent toAuth = shadowOf(courses).getNextStartedActivity();
        assertEquals(VideoAuthActivity.class.getName(), toAuth.getComponent().getClassName());
        assertEquals("v_songs_4_2", toAuth.getStringExtra("course_play_video_id"));
        assertEquals("g_yey_songs", toAuth.getStringExtra("course_play_grade_id"));
        assertEquals(false, toAuth.getBooleanExtra("IS_FREE", true));
    }

    @Test
    public void theTemplateChoosesTheScreenAndAnUnknownTopicOpensNothing() {
        // Topic "zt_vip" with no template opens the user center.
        assertEquals(UserCenterActivity.class.getName(), screenOfTopic("zt_vip", null).getComponent().getClassName());

        // With a template string, "zt_big_1" opens the detail list; without one, the same topic
        // opens nothing, as the next test shows.
        Intent toList = screenOfTopic("zt_big_1", "start_activity_zt_string");
        assertEquals(ZtDatailsActivtiy.class.getName(), toList.getComponent().getClassName());
        ZtDatailsActivtiy list = AppRun.open(toList);
        ListView courses = list.findViewById(R.id.lv_zt_datails_activtiy_listview);
        AppRun.idleUntil(() -> courses.getAdapter() != null);
        assertEquals(4, courses.getAdapter().getCount());
        courses.performItemClick(null, 2, 0);
        Intent toAuth = shadowOf(list).getNextStartedActivity();
        assertEquals("v_big_1_3", toAuth.getStringExtra("course_play_video_id"));
        assertEquals("zhztPage", toAuth.getStringExtra("orderFrom"));

        Activity unknown = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class)
                .putExtra("start_activity_zt_id", "zt_nothing"));
        // Once the server has seen one request for the unknown topic, the test keeps idling for
        // 300 ms of wall-clock time. Any late answer is then handled before the check that nothing
        // was started.
        AppRun.idleUntil(() -> server.requests("/ott/topics/zt_nothing") == 1);
        long answered = System.currentTimeMillis() + 300;
        AppRun.idleUntil(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void aHomeItemOfATemplateWithoutAScreenOpensNothingAndClosesTheTopic() {
        // With activity checking on, starting an intent that resolves to no activity fails instead
        // of being recorded. The topic finishing with nothing started therefore shows that no
        // screen was opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as Android, which has no screen for an empty intent
        Activity topic = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class)
                .putExtra("start_activity_zt_id", "zt_big_1"));
        AppRun.idleUntil(topic::isFinishing);
        assertNull(shadowOf(topic).getNextStartedActivity());
    }

    @Test
    public void theFirstCourseListTurnsItsPagesWithTheKeys() {
        CourseDatailsActivtiy courses = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CourseDatailsActivtiy.class)
                .putExtra("start_activity_zt_id", "zt_songs_3").putExtra("course_play_grade_id", "g_yey_songs"));
        // The first list's grid lives in the fragment at position 2 and shows 8 courses, with the
        // "more" layout visible while a further page exists.
        GridView page1 = grid(courses, 2, R.id.gvCourseDatails);
        assertEquals(8, page1.getAdapter().getCount());
        View more = ((View) page1.getParent().getParent()).findViewById(R.id.frament_corse_more_lLayout);
        assertEquals(View.VISIBLE, more.getVisibility());

        // DOWN on the sixth cell (index 5) turns to the next page, which holds 2 courses, and the
        // "more" layout becomes GONE. With 8 plus 2 courses, index 1 on this page is the tenth
        // course, which the label check below expects.
        press(courses, page1, 5, KeyEvent.KEYCODE_DPAD_DOWN);
        AppRun.idleUntil(() -> grid(courses, 2, R.id.gvCourseDatails).getAdapter().getCount() == 2);
        GridView page2 = grid(courses, 2, R.id.gvCourseDatails);
        assertEquals(View.GONE, more.getVisibility());

        // Builds the item view straight from the adapter instead of taking a grid child, then
        // clicks its background layout to start the video authorisation.
        View white = page2.getAdapter().getView(1, null, page2);
        assertEquals("第10课", ((android.widget.TextView) white.findViewById(R.id.item_tv_course_datails_displayorder)).getText().toString());
        white.findViewById(R.id.item_rl_layout_course_datails_bg).performClick();
        Intent toAuth = shadowOf(courses).getNextStartedActivity();
        assertEquals("v_songs_3_10", toAuth.getStringExtra("course_play_video_id"));
        assertEquals("zt_songs_3", toAuth.getStringExtra("play_video_list_course"));

        // UP on the first cell of page 2 turns back to the 8-course page.
        press(courses, page2, 0, KeyEvent.KEYCODE_DPAD_UP);
        AppRun.idleUntil(() -> grid(courses, 2, R.id.gvCourseDatails).getAdapter().getCount() == 8);
    }

    /** The remote's key on the course at that place of the grid. */
    private static void press(Activity screen, GridView grid, int position, int key) {
        // Waits until every adapter item has a child view, so getChildAt(position) matches that
        // adapter position; this holds only while the grid shows all of its items without
        // scrolling.
        AppRun.idleUntil(() -> grid.getChildCount() == grid.getAdapter().getCount());
        assertTrue(grid.getChildAt(position).requestFocus());
        // The screen must consume the key, otherwise the assertion fails.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
    }
}
