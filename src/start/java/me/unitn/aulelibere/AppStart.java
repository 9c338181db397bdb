package me.unitn.aulelibere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import me.unitn.aulelibere.model.Lesson;
import server.TimetableServer;

/**
 * Starts the app under Robolectric, its host here, and goes through it as a user would, with the
 * server stand-in of stubs/ started first: the tutorial's pages and button, the dialog, the
 * choice of a structure, its free rooms and a room's lessons. It prints what each screen shows
 * and saves a PNG of each under target/screens. This is the app's start, not a test: the test
 * run leaves it out. Run it with: mvn -q test -Dtest=AppStart (it shares the tests' TestSupport).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int screen;

    @Test
    public void start() throws Exception {
        TimetableServer server = TimetableServer.start(Paths.get("stubs/server/timetable.txt"));
        try {
            TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
            ViewPager pager = tutorial.findViewById(R.id.pager);
            for (int page = 0; page < 4; page++) {
                show("tutorial page " + (page + 1), tutorial.getWindow().getDecorView());
                TestSupport.swipe(pager, 250, 100, 50, 100);
            }
            pager.getChildAt(3).findViewById(R.id.button).performClick();
            Intent next = shadowOf(tutorial).getNextStartedActivity();

            NavActivity nav = Robolectric.buildActivity(NavActivity.class, next).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            show("dialog", dialog.getWindow().getDecorView());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            shadowOf(nav).clickMenuItem(android.R.id.home);
            show("drawer", nav.getWindow().getDecorView());
            ((ListView) nav.findViewById(R.id.navigation_drawer)).performItemClick(null, 1, 1);
            SettingsFragment settings = TestSupport.shown(nav);
            show("settings", nav.getWindow().getDecorView());
            ((ListPreference) settings.getPreferenceScreen().getPreference(0)).setValue("1");

            RoomListFragment rooms = TestSupport.shown(nav);
            TestSupport.waitFor(() -> rooms.loadTask.getStatus() == AsyncTask.Status.FINISHED && !rooms.rooms.isEmpty());
            show("free rooms of Povo 1", nav.getWindow().getDecorView());
            // The first room with lessons today: an all-day free room only shows a toast.
            int row = 1;
            while (row < rooms.rooms.size() && ((Lesson) rooms.rooms.get(row - 1)).room.equals(nav.getString(R.string.tutto_il_giorno))) {
                row++;
            }
            rooms.getListView().performItemClick(null, row, row);
            if (!(TestSupport.shown(nav) instanceof LessonDetailFragment)) {
                return;
            }
            LessonDetailFragment lessons = TestSupport.shown(nav);
            TestSupport.waitFor(() -> lessons.loadTask.getStatus() == AsyncTask.Status.FINISHED);
            show("lessons of " + lessons.aulaName, nav.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts that the screen shows and saves it as a PNG. */
    private void show(String name, View root) throws Exception {
        idle();
        System.out.println("== Screen " + (++screen) + ": " + name);
        if (root.getContext() instanceof Activity && ((Activity) root.getContext()).getActionBar() != null) {
            System.out.println("   [action bar] " + ((Activity) root.getContext()).getActionBar().getTitle());
        }
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
