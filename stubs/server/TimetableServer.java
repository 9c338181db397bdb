package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the university's timetable server, which can't be had here. It listens on
 * localhost:8765 and answers the app's three POSTs from a timetable data file and the clock:
 * /a1 the rooms of a structure free now, /a2 a room's lessons of today, /a3 the rooms whose name
 * holds a text. Each request carries the header Richiesta: aulelibere and the header Valore with
 * the structure id, room id or search text; a POST without them is the app's connection probe.
 * The data file is read anew for every request. Its lines, fields split by '|':
 * S|structure id|name, R|room id|structure id|name,
 * L|room id|weekday (MONDAY...)|start HH:mm|end HH:mm (24:00 at most)|subject|teacher|information,
 * C|weekday or MM-dd: a closed day. Lines starting with '#' are comments.
 * Start: java stubs/server/TimetableServer.java [data file], from the project's root.
 */
public class TimetableServer {
    public static final int PORT = 8765;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path data;

    private TimetableServer(Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.setExecutor(executor);
        for (String path : new String[]{"/a1", "/a2", "/a3"}) {
            http.createContext(path, this::handle);
        }
        http.start();
    }

    public static TimetableServer start(Path data) throws IOException {
        return new TimetableServer(data);
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 0 ? args[0] : "stubs/server/timetable.txt");
        start(file);
        System.out.println("Timetable server on http://localhost:" + PORT + "/ with " + file);
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String key = exchange.getRequestHeaders().getFirst("Richiesta");
        String value = exchange.getRequestHeaders().getFirst("Valore");
        int status = 200;
        String body;
        if (key == null) {
            body = "[]";
        } else if (!key.equals("aulelibere") || value == null) {
            status = 403;
            body = "[]";
        } else {
            List<String[]> lines = new ArrayList<>();
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    lines.add(line.split("\\|", -1));
                }
            }
            String path = exchange.getRequestURI().getPath();
            body = path.equals("/a1") ? freeRooms(lines, value.trim())
                    : path.equals("/a2") ? lessons(lines, value.trim()) : search(lines, value.trim());
        }
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=ISO-8859-1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean closedToday(List<String[]> lines) {
        LocalDate today = LocalDate.now();
        String weekday = today.getDayOfWeek().name();
        String date = today.format(DateTimeFormatter.ofPattern("MM-dd"));
        for (String[] f : lines) {
            if (f[0].equals("C") && (f[1].equals(weekday) || f[1].equals(date))) {
                return true;
            }
        }
        return false;
    }

    /** Today's lessons of a room, in order of start. */
    private static List<String[]> lessonsToday(List<String[]> lines, String roomId) {
        String weekday = LocalDate.now().getDayOfWeek().name();
        List<String[]> lessons = new ArrayList<>();
        for (String[] f : lines) {
            if (f[0].equals("L") && f[1].equals(roomId) && f[2].equals(weekday)) {
                lessons.add(f);
            }
        }
        lessons.sort((a, b) -> minutes(a[3]) - minutes(b[3]));
        return lessons;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String todayAt(String hhmm) {
        return LocalDate.now().atStartOfDay().plusMinutes(minutes(hhmm)).format(DATE_TIME);
    }

    private static String freeRooms(List<String[]> lines, String structureId) {
        if (closedToday(lines)) {
            return "[{\"aulaID\":0}]";
        }
        LocalDateTime now = LocalDateTime.now();
        int nowMinutes = now.getHour() * 60 + now.getMinute();
        StringBuilder json = new StringBuilder("[");
        for (String[] room : lines) {
            if (!room[0].equals("R") || !room[2].equals(structureId)) {
                continue;
            }
            List<String[]> lessons = lessonsToday(lines, room[1]);
            boolean busy = false;
            String[] next = null;
            for (String[] lesson : lessons) {
                busy |= minutes(lesson[3]) <= nowMinutes && nowMinutes < minutes(lesson[4]);
                if (next == null && minutes(lesson[3]) > nowMinutes) {
                    next = lesson;
                }
            }
            String start = busy || next == null ? "" : todayAt(next[3]);
            String following = busy ? "" : lessons.isEmpty() ? "TUTTO IL GIORNO"
                    : next == null ? "DA ADESSO IN POI" : next[5];
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"aulaID\":").append(room[1])
                    .append(",\"aulaNome\":").append(quote(room[3]))
                    .append(",\"aulaINFO\":").append(busy ? 0 : 1)
                    .append(",\"inizioProssimaLezione\":").append(quote(start))
                    .append(",\"lezioneSuccessiva\":").append(quote(following)).append('}');
        }
        return json.append(']').toString();
    }

    private static String lessons(List<String[]> lines, String roomId) {
        if (closedToday(lines)) {
            return "[{\"nomeMateria\":\"0\"}]";
        }
        StringBuilder json = new StringBuilder("[");
        for (String[] lesson : lessonsToday(lines, roomId)) {
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"nomeMateria\":").append(quote(lesson[5]))
                    .append(",\"professore\":").append(quote(lesson[6].toLowerCase()))
                    .append(",\"oraInizio\":").append(quote(todayAt(lesson[3])))
                    .append(",\"oraFine\":").append(quote(todayAt(lesson[4])))
                    .append(",\"informazioni\":").append(quote(lesson[7])).append('}');
        }
        return json.append(']').toString();
    }

    private static String search(List<String[]> lines, String text) {
        StringBuilder json = new StringBuilder("[");
        for (String[] room : lines) {
            if (!room[0].equals("R") || !room[3].toLowerCase().contains(text.toLowerCase())) {
                continue;
            }
            String structure = "";
            for (String[] s : lines) {
                if (s[0].equals("S") && s[1].equals(room[2])) {
                    structure = s[2];
                }
            }
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"aulaID\":").append(room[1])
                    .append(",\"aulaNome\":").append(quote(room[3]))
                    .append(",\"struttura\":").append(quote(structure)).append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
