/*
 * Checks that MainActivity builds three tabs titled after its pages, that a swipe carries over
 * into the tab selection, and that selecting a tab moves the pager.
 */
package me.unitn.aulelibere;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tabbed sections. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAndPagesFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar bar = activity.getActionBar();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(3, bar.getTabCount());
        assertEquals(3, pager.getChildCount());
        assertEquals("AULE LIBERE", bar.getTabAt(0).getText());
        assertEquals("IMPOSTAZIONI", bar.getTabAt(1).getText());
        assertEquals("CERCA", bar.getTabAt(2).getText());

        // A drag from x 250 to x 50 at y 100 swipes left, from page 0 to page 1, so the page
        // listener must select tab 1.
        TestSupport.swipe(pager, 250, 100, 50, 100);
        assertEquals(1, bar.getSelectedNavigationIndex());

        bar.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, bar.getSelectedNavigationIndex());
    }
}
