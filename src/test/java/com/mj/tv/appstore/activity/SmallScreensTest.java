/*
 * Robolectric tests for small screens that need no server. Each test builds its activity through
 * setup (create, start, resume), acts by clicking views, and checks the finish result, visibility
 * or text colour that follows. The shell-screen test also uses AppRun.exitStatus to catch the
 * process exit that the agreement screen's refuse button asks for.
 */
package com.mj.tv.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.yey_yy.AppRun;
import com.mj.tv.yey_yy.activity.UserAgreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The small screens: the shell screens, the recite pages, and closing every registered screen. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void majia1ReturnsItsApkType() {
        Majia1Activity screen = Robolectric.buildActivity(Majia1Activity.class).setup().get();
        screen.findViewById(R.id.btn).performClick();
        // Robolectric records setResult on the shadow, so the code and the result intent can be
        // read even though no caller started this screen for a result.
        assertEquals(5321, shadowOf(screen).getResultCode());
        assertEquals("xx_tb_rjb", shadowOf(screen).getResultIntent().getStringExtra("apk_type"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theShellScreensShowTheActivityPageAndCloseWithTheApp() {
        Class<?>[] shells = {Majia2Activity.class, Majia3Activity.class, Majia4Activity.class, Majia5Activity.class};
        Activity[] open = new Activity[shells.length];
        for (int i = 0; i < shells.length; i++) {
            // All four shells are kept open at once so the later loop can check that a single
            // refusal finishes every one of them; the cast is needed because the array holds
            // Class<?>.
            open[i] = Robolectric.buildActivity((Class<? extends Activity>) shells[i]).setup().get();
            assertNotNull(open[i].findViewById(R.id.view_activity_activity_pop));
        }
        UserAgreeActivity agreement = Robolectric.buildActivity(UserAgreeActivity.class).setup().get();
        // Refusing the agreement asks for exit status 0. The exit is caught, so the test goes on
        // and the shells' finishing state can still be checked.
        assertEquals(0, AppRun.exitStatus(() -> agreement.findViewById(R.id.btn_refuse).performClick()));
        for (Activity shell : open) {
            assertTrue(shell.isFinishing());
        }
    }

    @Test
    public void testAExpandsTheStepThatIsClicked() {
        TestA screen = Robolectric.buildActivity(TestA.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_step_1_big).getVisibility());
        // Clicking a collapsed step expands it and collapses the one that was open: step 1's big
        // view goes GONE and its small view shows again.
        screen.findViewById(R.id.lin_step_3_samll).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_step_3_big).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_step_1_big).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_step_1_samll).getVisibility());
    }

    @Test
    public void poetryRowsCanBeHiddenForReciting() {
        PoetryActivity screen = Robolectric.buildActivity(PoetryActivity.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.lin_content);
        assertEquals(5, rows.getChildCount());
        TextView line = rows.getChildAt(0).findViewById(R.id.edt_text);
        assertEquals("离离原上草，一岁一枯荣", line.getText().toString());
        // The hide button toggles: the first click turns the line black, and the second click
        // turns it back to white.
        rows.getChildAt(0).findViewById(R.id.btn_hide).performClick();
        assertEquals(Color.BLACK, line.getCurrentTextColor());
        rows.getChildAt(0).findViewById(R.id.btn_hide).performClick();
        assertEquals(Color.WHITE, line.getCurrentTextColor());
    }

    @Test
    public void textReciteShowsThreeParagraphs() {
        TextReciteActivity screen = Robolectric.buildActivity(TextReciteActivity.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.lin_content);
        assertEquals(3, rows.getChildCount());
        TextView text = rows.getChildAt(2).findViewById(R.id.edt_text);
        // The third paragraph's text starts with a no-break space (U+00A0).
        assertTrue(text.getText().toString().startsWith("\u00a0"));
    }
}
