/*
 * Feeds hand-built JSON to RoomListFragment.parseRooms and LessonDetailFragment.parseLessons, each
 * taken from a running NavActivity, and checks the rows they append. For rooms it covers how long
 * a room stays free and the all-day, from-now-on and closed cases; for lessons, the closed-day
 * marker, a bad end time and an item that ends the parse.
 */
package me.unitn.aulelibere;

import static me.unitn.aulelibere.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.unitn.aulelibere.model.Lesson;
import me.unitn.aulelibere.model.Period;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules by which the server's answers become rows. */
@RunWith(RobolectricTestRunner.class)
public class ParseRulesTest {

    /**
     * Builds one room in the server's field names. A negative minute count leaves the next start
     * empty; any other count puts it that many minutes plus 30 seconds from now, a margin for time
     * passing before the parse. Example: 90 gives now plus 90:30, which the row shows as 01:30.
     */
    static String room(int id, String name, int info, long minutesToNextLesson, String following) {
        String start = minutesToNextLesson < 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + minutesToNextLesson * 60000 + 30000));
        return "{\"aulaID\":" + id + ",\"aulaNome\":\"" + name + "\",\"aulaINFO\":" + info
                + ",\"inizioProssimaLezione\":\"" + start + "\",\"lezioneSuccessiva\":\"" + following + "\"}";
    }

    static String text(Lesson row) {
        return row.code + " | " + row.teacher + " | " + row.room;
    }

    @Test
    public void parseRoomsTellsHowLongEachRoomStaysFree() {
        RoomListFragment fragment = shown(Robolectric.buildActivity(NavActivity.class).setup().get());
        // The same instant as room A's start, formatted as the row shows it.
        String nextAt = "Prossima lezione alle " + new SimpleDateFormat("HH:mm")
                .format(new Date(System.currentTimeMillis() + 90 * 60000 + 30000));
        ArrayList rows = new ArrayList();
        // Nine entries yield six rows: A to E in order, then a closed-university row with roomId
        // 0. So F, the room named null, H and the bare aulaID 0 entry give at most that one row.
        fragment.parseRooms("[" + room(1, "A", 1, 90, "Fisica") + "," + room(2, "B", 1, 25, "Fisica") + ","
                + room(3, "C", 1, 1, "Fisica") + "," + room(4, "D", 1, -1, "TUTTO IL GIORNO") + ","
                + room(5, "E", 1, -1, "DA ADESSO IN POI") + "," + room(6, "F", 0, -1, "") + ","
                + room(7, "null", 1, -1, "TUTTO IL GIORNO") + "," + room(8, "H", 1, 0, "Fisica") + ","
                + "{\"aulaID\":0}]", rows);
        assertEquals(6, rows.size());
        // Code holds the name, teacher the next start and room the free time: 90 minutes reads as
        // 01:30, while 25 and 1 read as minutes, with minuto for 1.
        assertEquals("A | " + nextAt + " | Libera ancora per 01:30", text((Lesson) rows.get(0)));
        assertEquals("Libera ancora per 25 minuti", ((Lesson) rows.get(1)).room);
        assertEquals("Libera ancora per 1 minuto", ((Lesson) rows.get(2)).room);
        assertEquals("D |  | Libera tutto il giorno", text((Lesson) rows.get(3)));
        assertEquals("E |  | Libera da adesso in poi", text((Lesson) rows.get(4)));
        assertEquals(" |  | Università chiusa", text((Lesson) rows.get(5)));
        assertEquals(0, ((Lesson) rows.get(5)).roomId);
    }

    @Test
    public void parseLessonsMarksClosedDaysAndBadTimesAndKeepsWhatCameBeforeAnError() {
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        activity.getFragmentManager().beginTransaction().replace(R.id.container, LessonDetailFragment.newInstance(1, "A")).commit();
        LessonDetailFragment fragment = shown(activity);

        ArrayList lessons = new ArrayList();
        // A lone nomeMateria of "0" becomes a closed-day row without a start date.
        fragment.parseLessons("[{\"nomeMateria\":\"0\"}]", lessons);
        assertEquals("Università chiusa", ((Period) lessons.get(0)).code);
        assertNull(((Period) lessons.get(0)).startDate);

        lessons.clear();
        // Fisica has an unparsable end, Chimica lacks every other field and a closed marker
        // follows; only Fisica's row is kept, with a start but a null end.
        fragment.parseLessons("[{\"nomeMateria\":\"Fisica\",\"professore\":\"anna de bianchi\","
                + "\"oraInizio\":\"2026-01-01 08:30:00\",\"oraFine\":\"dopo\",\"informazioni\":\"Teoria\"},"
                + "{\"nomeMateria\":\"Chimica\"},{\"nomeMateria\":\"0\"}]", lessons);
        assertEquals(1, lessons.size());
        Period lesson = (Period) lessons.get(0);
        // The teacher is title-cased into code, the subject goes to title and informazioni to
        // room.
        assertEquals("Anna De Bianchi | Fisica | Teoria", lesson.code + " | " + lesson.title + " | " + lesson.room);
        assertNotNull(lesson.startDate);
        assertNull(lesson.endDate);
    }
}
