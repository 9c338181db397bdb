/*
 * Checks the four-page tutorial under Robolectric: each page's title, text, icon and button,
 * turning pages by swipe, and the intent that the last page's button starts. The steps build on
 * each other: the swipes start from page 0, and the click follows them on page 3.
 */
package me.unitn.aulelibere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void pagesTurnAndTheLastPageButtonStartsNavActivity() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The arrays are indexed by page, so titles[i], texts[i] and icons[i] must stay in the
        // order the pages appear.
        int[] titles = {R.string.tutorial_1_t, R.string.tutorial_2_t, R.string.tutorial_3_t, R.string.tutorial_4_t};
        int[] texts = {R.string.tutorial_1, R.string.tutorial_2, R.string.tutorial_3, R.string.tutorial_4};
        int[] icons = {R.drawable.logo, R.drawable.ic_local_offer_black_18dp, R.drawable.ic_event_note_black_18dp,
                R.drawable.ic_account_balance_black_18dp};
        assertEquals(4, pager.getChildCount());
        for (int i = 0; i < 4; i++) {
            View page = pager.getChildAt(i);
            assertEquals(activity.getString(titles[i]), ((TextView) page.findViewById(R.id.textMain)).getText().toString());
            assertEquals(activity.getString(texts[i]), ((TextView) page.findViewById(R.id.text)).getText().toString());
            ImageView icon = page.findViewById(R.id.img_tutorial);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only the last page, index 3, shows its button; the others keep it invisible rather
            // than gone.
            assertEquals(i == 3 ? View.VISIBLE : View.INVISIBLE, page.findViewById(R.id.button).getVisibility());
        }

        for (int i = 1; i < 4; i++) {
            // Each swipe drags 200 pixels leftwards, from x=250 to x=50 at y=100, and must advance
            // exactly one page, so the current item reads 1, 2 and then 3.
            TestSupport.swipe(pager, 250, 100, 50, 100);
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, pager.getChildAt(3).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());

        pager.getChildAt(3).findViewById(R.id.button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Tutorial", started.getStringExtra("FROM"));
    }
}
