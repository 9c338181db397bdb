/*
 * Drives NavActivity under Robolectric with no server: the home button and the drawer rows, the
 * structure preference and the colour it gives the list header and the action bar, the dialog
 * shown only for a FROM of Tutorial, and a search that Back undoes. start builds an activity
 * through resume, which shows the room list because onCreate gets no saved state.
 */
package me.unitn.aulelibere;

import static me.unitn.aulelibere.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The drawer, the settings, the action bar's title and colour, the dialog and the search entry,
 * with no server.
 */
@RunWith(RobolectricTestRunner.class)
public class NavActivityTest {

    static NavActivity start() {
        return Robolectric.buildActivity(NavActivity.class).setup().get();
    }

    /** The colour of the action bar's background. */
    static int actionBarColor(NavActivity activity) throws Exception {
        // The bar's container is a framework view, so it is found by the id the android package
        // gives it rather than by an app id.
        View bar = activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        // The colour is read by reflection from the private mBackground field and cast to
        // ColorDrawable, matching what restoreActionBar sets; a missing field or any other
        // drawable makes this throw.
        Field background = bar.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        return ((ColorDrawable) background.get(bar)).getColor();
    }

    @Test
    public void theHomeButtonShowsTheDrawerWhoseRowsSelectTheSection() {
        NavActivity activity = start();
        assertTrue(shown(activity) instanceof RoomListFragment);
        ListView drawer = activity.findViewById(R.id.navigation_drawer);
        assertEquals(View.GONE, drawer.getVisibility());
        // The drawer starts hidden, and its row 1 is the settings section.
        assertEquals("Impostazioni", TestSupport.rows(drawer).get(1));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // Position 1 must reach onSectionSelected(1), which shows SettingsFragment, and must hide
        // the drawer again, as selectItem does.
        drawer.performItemClick(null, 1, 1);
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals("Impostazioni", activity.getActionBar().getTitle());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        drawer.performItemClick(null, 0, 0);
        assertTrue(shown(activity) instanceof RoomListFragment);
    }

    @Test
    public void choosingAStructureShowsItsNameAndItsRoomsInItsColour() throws Exception {
        NavActivity activity = start();
        activity.onSectionSelected(1);
        SettingsFragment settings = shown(activity);
        ListPreference structure = (ListPreference) settings.getPreferenceScreen().getPreference(0);
        // No structure has been chosen in this test's fresh preferences, so the summary is the
        // placeholder.
        assertEquals("---------", structure.getSummary());

        // Choosing value 4 switches the summary to Mesiano and brings back a RoomListFragment
        // whose header names it.
        structure.setValue("4");
        assertEquals("Mesiano", structure.getSummary());
        RoomListFragment rooms = shown(activity);
        assertEquals("Mesiano", ((TextView) rooms.headerView.findViewById(R.id.header_list)).getText().toString());
        int orange = activity.getColor(R.color.holo_orange_dark);
        assertEquals(orange, ((ColorDrawable) rooms.headerLayout.getBackground()).getColor());
        // The header and the action bar take the same orange, and the title stays the app's own
        // rather than the structure's name.
        assertEquals(orange, actionBarColor(activity));
        assertEquals(activity.getString(R.string.aule_libere_unitn), activity.getActionBar().getTitle());
    }

    @Test
    public void arrivingFromTheTutorialAsksToChooseAStructure() {
        start();
        // A start without extras shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Intent fromTutorial = new Intent().putExtra("FROM", "Tutorial");
        NavActivity activity = Robolectric.buildActivity(NavActivity.class, fromTutorial).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.choose_structure),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button only has to close the dialog.
        TestSupport.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void aSubmittedSearchShowsItsResultsAndBackReturnsToTheList() {
        NavActivity activity = start();
        RoomListFragment list = shown(activity);
        TestSupport.search(activity, "aula");
        SearchFragment search = shown(activity);
        assertEquals("aula", search.query);
        assertEquals("aula", activity.getActionBar().getTitle());

        // The search is the only back stack entry, so Back pops it instead of finishing, and the
        // same RoomListFragment instance returns.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof RoomListFragment);
        assertFalse(activity.isFinishing());
        assertEquals(list, shown(activity));
    }
}
