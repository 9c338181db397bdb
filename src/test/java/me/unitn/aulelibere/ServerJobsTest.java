/*
 * Runs the loading fragments of NavActivity against a TimetableServer that reads a temp timetable
 * file. The server is started once for the class and the file is rewritten before each test, so a
 * test changes answers by rewriting the file and makes loads fail by deleting it. The tests cover
 * the free-room list and its cache, a room's lessons, the search, placeholder rows that open
 * nothing, a result arriving after Back, and failed loads not being cached. offline and holdTasks
 * let a test cut the network and decide when AsyncTasks run.
 */
package me.unitn.aulelibere;

import static me.unitn.aulelibere.TestSupport.TODAY;
import static me.unitn.aulelibere.TestSupport.rows;
import static me.unitn.aulelibere.TestSupport.shown;
import static me.unitn.aulelibere.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.TimetableServer;

/**
 * Free rooms, a room's lessons and the search against the server stand-in, and the no-free-room
 * row.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    static Path data;
    static TimetableServer server;
    /** The times of 2C's lesson as its badge shows them. */
    static String badge;

    /** Room 2C has a lesson today that is not going on now, room 1R none, A101 one all day. */
    static void writeTimetable(String nameOf401) throws Exception {
        // The teacher is written in capitals; the lesson rows show it as Mario Rossi.
        writeTimetable(nameOf401, "MARIO ROSSI");
    }

    static void writeTimetable(String nameOf401, String teacher) throws Exception {
        // False only at 00:00 and 00:01, so 2C's lesson is never under way: at 10:15 it is the
        // finished 00:00 - 00:01, and just after midnight it is the coming 23:58 - 23:59.
        boolean past = LocalTime.now().getHour() > 0 || LocalTime.now().getMinute() > 1;
        badge = past ? "00:00 - 00:01" : "23:58 - 23:59";
        // Povo 1 holds only A101, booked all day, so it has no free room. Of Mesiano's rooms, 3C
        // is booked all day, 2C only at the badge times, and the room named by nameOf401 not at
        // all.
        Files.write(data, Arrays.asList("S|1|Povo 1", "S|4|Mesiano",
                "R|101|1|A101", "R|401|4|" + nameOf401, "R|402|4|2C", "R|403|4|3C",
                "L|101|" + TODAY + "|00:00|24:00|Fisica|anna bianchi|Teoria",
                "L|403|" + TODAY + "|00:00|24:00|Fisica|anna bianchi|Teoria",
                "L|402|" + TODAY + "|" + badge.replace(" - ", "|") + "|Analisi|" + teacher + "|Teoria"));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Created once; tests overwrite or delete it, and the @Before writer restores it.
        data = Files.createTempFile("timetable", ".txt");
        server = TimetableServer.start(data);
    }

    @Before
    public void writeTimetable() throws Exception {
        writeTimetable("1R");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void offline(NavActivity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : cm.getAllNetworkInfo()) {
            // Every network type is marked disconnected, so the app sees no connection while the
            // server still answers.
            shadowOf(cm).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Tasks started from now on wait in the returned list until the test runs them. */
    static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Robolectric's AsyncTask executor is replaced by the list's add, so nothing runs in the
        // background until the test runs the entries.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static RoomListFragment loaded(NavActivity activity) {
        RoomListFragment fragment = shown(activity);
        // A list counts as loaded once its task has finished and its rows are filled.
        waitFor(() -> fragment.loadTask.getStatus() == AsyncTask.Status.FINISHED && !fragment.rooms.isEmpty());
        return fragment;
    }

    @Test
    public void freeRoomsComeFromTheServerThenTheCacheUntilAPull() throws Exception {
        // Value 4 picks Mesiano before the activity starts, so its first list is Mesiano's.
        TestSupport.chooseStructure("4");
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        RoomListFragment fragment = loaded(activity);
        List<String> rows = rows(fragment.getListView());
        assertEquals("Mesiano", rows.get(0));
        assertEquals("1R | Libera tutto il giorno", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith("2C | Libera "));
        // The rows are the header, 1R free all day and 2C free until its lesson; 3C, booked all
        // day, is left out.
        assertEquals(3, rows.size());
        assertEquals(activity.getString(R.string.aule_libere_unitn), activity.getActionBar().getTitle());

        writeTimetable("1R bis");
        // The renamed room does not appear: reopening the section shows the cached list without
        // asking the server.
        activity.onSectionSelected(0);
        fragment = loaded(activity);
        assertEquals("1R | Libera tutto il giorno", rows(fragment.getListView()).get(1));

        // A downward drag from y 10 to y 300 pulls to refresh, which asks the server and so shows
        // 1R bis.
        TestSupport.swipe(fragment.swipeRefresh, 100, 10, 100, 300);
        assertTrue(fragment.swipeRefresh.isRefreshing());
        // fragment is reassigned above, so the lambda needs this unchanging copy.
        RoomListFragment pulled = fragment;
        waitFor(() -> rows(pulled.getListView()).get(1).startsWith("1R bis"));
        assertTrue(!fragment.swipeRefresh.isRefreshing());

        writeTimetable("1R");
        offline(activity);
        // Offline, reopening still shows the cached 1R bis, while a pull reports no connection.
        activity.onSectionSelected(0);
        RoomListFragment offline = loaded(activity);
        assertTrue(rows(offline.getListView()).get(1).startsWith("1R bis"));
        TestSupport.swipe(offline.swipeRefresh, 100, 10, 100, 300);
        waitFor(() -> rows(offline.getListView()).contains("Nessuna connessione"));
    }

    @Test
    public void aTappedRoomListsItsLessonsOfToday() throws Exception {
        TestSupport.chooseStructure("4");
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        ListView list = loaded(activity).getListView();
        // Position 2 is 2C, after the header at 0 and 1R at 1.
        list.performItemClick(null, 2, 0);
        LessonDetailFragment lessons = shown(activity);
        waitFor(() -> lessons.adapter != null && !lessons.lessons.isEmpty());
        assertEquals(Arrays.asList("Analisi | " + badge + " | Mario Rossi"), rows(lessons.getListView()));
        assertEquals("2C", activity.getActionBar().getTitle());

        writeTimetable("1R", "luisa DE ROSSI");
        // A pull on the lesson list fetches again, and luisa DE ROSSI comes back title-cased.
        TestSupport.swipe(lessons.refreshLayout, 100, 10, 100, 300);
        waitFor(() -> rows(lessons.getListView()).get(0).endsWith("Luisa De Rossi"));
        // Restores the default teacher so later steps see Mario Rossi.
        writeTimetable("1R");

        activity.onBackPressed();
        RoomListFragment back = shown(activity);
        // 1R has no lesson today, so the tap only shows a toast and the list stays.
        back.getListView().performItemClick(null, 1, 0);
        assertEquals("Nessuna lezione oggi", ShadowToast.getTextOfLatestToast());
        assertSame(back, shown(activity));

        // The list's own task finishes first, so the held list only catches the lesson load
        // started by the tap.
        waitFor(() -> back.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        List<Runnable> held = holdTasks();
        back.getListView().performItemClick(null, 2, 0);
        LessonDetailFragment cached = shown(activity);
        // Right after the tap, before its load runs, no refresh spinner shows.
        assertTrue(!cached.refreshLayout.isRefreshing());
        held.forEach(Runnable::run);
        // Running the held load and one main-looper task turns the spinner on; idling the looper
        // lets the load end and turns it off.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(cached.refreshLayout.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!cached.refreshLayout.isRefreshing());
    }

    @Test
    public void aStructureWithNoFreeRoomShowsARowThatOpensNothing() {
        TestSupport.chooseStructure("1");
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        RoomListFragment fragment = loaded(activity);
        // Povo 1's only room is booked all day, so a single placeholder row follows the header and
        // tapping it opens nothing.
        assertEquals(Arrays.asList("Povo 1", "Nessuna aula libera"), rows(fragment.getListView()));
        fragment.getListView().performItemClick(null, 1, 0);
        assertSame(fragment, shown(activity));
    }

    @Test
    public void aSearchListsTheMatchingRoomsWhoseLessonsOpenOnATap() {
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        // Lowercase c finds 2C and 3C, so the match ignores case and includes a room that is busy
        // all day.
        TestSupport.search(activity, "c");
        SearchFragment found = shown(activity);
        waitFor(() -> found.searchTask.getStatus() == AsyncTask.Status.FINISHED && !found.rooms.isEmpty());
        assertEquals(Arrays.asList("2C | Mesiano", "3C | Mesiano"), rows(found.getListView()));

        TestSupport.search(activity, "zzz");
        SearchFragment none = shown(activity);
        waitFor(() -> none.searchTask.getStatus() == AsyncTask.Status.FINISHED && !none.rooms.isEmpty());
        assertEquals(Arrays.asList("Nessuna aula trovata"), rows(none.getListView()));
        // The no-result row is not a room, so the tap leaves the search shown.
        none.getListView().performItemClick(null, 0, 0);
        assertSame(none, shown(activity));

        // Each search was pushed on the back stack, so Back returns to the c search.
        activity.onBackPressed();
        SearchFragment back = shown(activity);
        // Search rows have no header, so position 0 is 2C.
        back.getListView().performItemClick(null, 0, 0);
        LessonDetailFragment lessons = shown(activity);
        waitFor(() -> lessons.adapter != null && !lessons.lessons.isEmpty());
        assertEquals(Arrays.asList("Analisi | " + badge + " | Mario Rossi"), rows(lessons.getListView()));

        offline(activity);
        // Offline, the same query still lists both rooms, from the cache.
        TestSupport.search(activity, "c");
        SearchFragment cached = shown(activity);
        waitFor(() -> cached.searchTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(Arrays.asList("2C | Mesiano", "3C | Mesiano"), rows(cached.getListView()));
    }

    @Test
    public void aSearchLeftBeforeItsEmptyResultComesBackLeavesTheListShown() {
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        // Held tasks let Back happen before the empty zzz result arrives; that late result must
        // not replace the room list.
        List<Runnable> held = holdTasks();
        TestSupport.search(activity, "zzz");
        activity.onBackPressed();
        held.forEach(Runnable::run);
        assertTrue(shown(activity) instanceof RoomListFragment);
    }

    @Test
    public void aFailedLoadIsNotCachedSoTheNextLoadAsksTheServerAgain() throws Exception {
        TestSupport.chooseStructure("4");
        // With the file gone, the list and the search both show a connection error.
        Files.delete(data);
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        assertEquals(Arrays.asList("Mesiano", "Errore di connessione"), rows(loaded(activity).getListView()));
        TestSupport.search(activity, "c");
        SearchFragment search = shown(activity);
        waitFor(() -> search.searchTask.getStatus() == AsyncTask.Status.FINISHED && !search.rooms.isEmpty());
        assertEquals(Arrays.asList("Errore di connessione"), rows(search.getListView()));
        writeTimetable("1R");
        // The same query asks the server again and now finds both rooms, so the error was not
        // cached.
        TestSupport.search(activity, "c");
        SearchFragment again = shown(activity);
        waitFor(() -> again.searchTask.getStatus() == AsyncTask.Status.FINISHED && !again.rooms.isEmpty());
        assertEquals(Arrays.asList("2C | Mesiano", "3C | Mesiano"), rows(again.getListView()));

        activity.onSectionSelected(0);
        ListView list = loaded(activity).getListView();
        assertEquals("1R | Libera tutto il giorno", rows(list).get(1));
        // Deleted again just before the tap, so the lesson load fails; once the file is back,
        // reopening 2C loads its lessons instead of reusing the error.
        Files.delete(data);
        list.performItemClick(null, 2, 0);
        LessonDetailFragment lessons = shown(activity);
        waitFor(() -> lessons.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(Arrays.asList("Errore di connessione"), rows(lessons.getListView()));
        writeTimetable("1R");
        activity.onBackPressed();
        RoomListFragment back = shown(activity);
        back.getListView().performItemClick(null, 2, 0);
        LessonDetailFragment retried = shown(activity);
        waitFor(() -> retried.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(Arrays.asList("Analisi | " + badge + " | Mario Rossi"), rows(retried.getListView()));
    }
}
