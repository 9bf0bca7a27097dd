package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mj.tv.appstore.activity.Majia1Activity;
import com.mj.tv.appstore.activity.Majia2Activity;
import com.mj.tv.appstore.activity.Majia3Activity;
import com.mj.tv.appstore.activity.Majia4Activity;
import com.mj.tv.appstore.activity.Majia5Activity;
import com.mj.tv.appstore.activity.TestA;
import com.mj.tv.appstore.app.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shell screens (Majia1 to 5) and the three-step prototype TestA. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void majia1ReturnsItsApkTypeAndTheOthersCloseWithTheApp() {
        Majia1Activity majia1 = open(Majia1Activity.class);
        majia1.findViewById(R.id.btn).performClick();
        assertTrue(majia1.isFinishing());
        assertEquals(5321, shadowOf(majia1).getResultCode());
        assertEquals("xx_tb_rjb", shadowOf(majia1).getResultIntent().getStringExtra("apk_type"));

        Activity[] shells = {open(Majia2Activity.class), open(Majia3Activity.class), open(Majia4Activity.class),
                open(Majia5Activity.class)};
        for (Activity shell : shells) {
            assertFalse(shell.isFinishing());
        }
        AppManager.getInstance().exit();
        for (Activity shell : shells) {
            assertTrue(shell.isFinishing());
        }
    }

    @Test
    public void testAOpensOneStepAtATime() {
        TestA steps = open(TestA.class);
        int[] big = {R.id.lin_step_1_big, R.id.lin_step_2_big, R.id.lin_step_3_big};
        int[] small = {R.id.lin_step_1_samll, R.id.lin_step_2_samll, R.id.lin_step_3_samll};
        for (int open : new int[] {2, 0, 1}) {
            steps.findViewById(small[open]).performClick();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == open, steps.findViewById(big[i]).getVisibility() == View.VISIBLE);
                assertEquals(i != open, steps.findViewById(small[i]).getVisibility() == View.VISIBLE);
            }
        }
    }
}
