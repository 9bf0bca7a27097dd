/*
 * Builds an ItemFontViewForTextbookMulu on the Robolectric application context and checks that the
 * string passed to setViewStyle shows in its tv_thrid_mulu text view, found by id in the inflated
 * layout.
 */
package com.mj.tv.appstore.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mj.tv.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item views inflate their layouts from the app's own resource package. */
@RunWith(RobolectricTestRunner.class)
public class ItemFontViewTest {

    @Test
    public void textbookMuluItemShowsItsTitle() {
        ItemFontViewForTextbookMulu item = new ItemFontViewForTextbookMulu(RuntimeEnvironment.getApplication());
        item.setViewStyle("Unit 1");
        assertEquals("Unit 1", ((TextView) item.findViewById(R.id.tv_thrid_mulu)).getText().toString());
    }
}
