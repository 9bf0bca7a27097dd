/*
 * Drives the product center screen for id "pc_1" and checks what picking a product line does. The
 * splash in setUp has already run for device "box-gkzt". pickLine opens the screen, waits until
 * the chosen row has laid out the wanted cell, checks both rows' item counts and clicks that cell.
 * Each test then reads what the click left behind: either a result plus a stored apk type, or the
 * next started screen.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mj.tv.appstore.activity.GkZtHomePageActivity;
import com.mj.tv.appstore.activity.ProductCenterActivity;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The product center: its product lines, and switching the line. */
@RunWith(RobolectricTestRunner.class)
public class ProductCenterTest {

    @Before
    public void setUp() {
        AppRun.server();
        GkZtHomeTest.splash("box-gkzt");
    }

    /**
     * A row of 1 picks the big row (ry_center); any other value picks the small one
     * (ry_center_small). The position is the adapter index within that row.
     */
    static ProductCenterActivity pickLine(int row, int position) {
        ProductCenterActivity center = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ProductCenterActivity.class)
                .putExtra("id", "pc_1"));
        RecyclerView big = center.findViewById(R.id.ry_center);
        RecyclerView small = center.findViewById(R.id.ry_center_small);
        // the rows are laid out on the next frame
        AppRun.idleUntil(() -> {
            // Each poll advances the main looper by 20 ms so the RecyclerView can lay out and
            // bind. The loop ends once the target holder exists; otherwise the performClick below
            // would be called on a missing holder.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return (row == 1 ? big : small).findViewHolderForAdapterPosition(position) != null;
        });
        assertEquals(2, big.getAdapter().getItemCount());
        assertEquals(1, small.getAdapter().getItemCount());
        (row == 1 ? big : small).findViewHolderForAdapterPosition(position).itemView.performClick();
        return center;
    }

    @Test
    public void anotherLineIsStoredAndReturnedToTheHome() {
        // Row 2, position 0 is the only cell of the small row.
        ProductCenterActivity center = pickLine(2, 0);
        AppRun.idleUntil(center::isFinishing);
        // That line finishes the screen with result code 5321 and its apk type as an extra, and
        // the same value is written to the prefs.
        assertEquals(5321, shadowOf(center).getResultCode());
        assertEquals("yey_yy", shadowOf(center).getResultIntent().getStringExtra("apk_type"));
        assertEquals("yey_yy", PrefsHelper.get(center, "apk_type", ""));
    }

    @Test
    public void theGkZtLineOpensItsHome() {
        // Row 1, position 0 is the first of the big row's two cells. Unlike the small row, it
        // starts the home screen instead of finishing with a result.
        Intent next = AppRun.next(pickLine(1, 0));
        assertEquals(GkZtHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("center", next.getStringExtra("center"));
        assertTrue(PrefsHelper.get(RuntimeEnvironment.getApplication(), "apk_type", "").equals("gk_zt"));
    }
}
