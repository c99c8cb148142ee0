/*
 * Stand-in for the notes server: answers the app's three pages from the rows of notes.tsv
 * (page, id, field values) whose id matches the query's. Run: java stubs/notesserver/NotesServer.java PORT
 */
package notesserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesServer {
    /** Per page: the query's id parameter, then the row's field names. */
    static final Map<String, String[]> PAGES = new HashMap<>();
    static {
        PAGES.put("get_edu_units.php", new String[]{"sub_id", "unit_id", "unit_title"});
        PAGES.put("get_edu_topics.php", new String[]{"unit_id", "topic_id", "topic_title"});
        PAGES.put("get_edu_detail.php", new String[]{"topic_id", "topic_detail"});
    }

    public static HttpServer start(int port) throws IOException {
        final List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/notesserver/notes.tsv"), StandardCharsets.UTF_8)) {
            rows.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String page = uri.getPath().replaceFirst("^/notes/individual/", "");
            String[] fields = PAGES.get(page);
            byte[] body = new byte[0];
            if (fields != null) {
                String id = null;
                for (String pair : String.valueOf(uri.getQuery()).split("&")) {
                    if (pair.startsWith(fields[0] + "=")) id = pair.substring(fields[0].length() + 1);
                }
                StringBuilder json = new StringBuilder();
                for (String[] row : rows) {
                    if (!row[0].equals(page) || !row[1].equals(id)) continue;
                    json.append(json.length() == 0 ? "{" : ",{");
                    for (int f = 1; f < fields.length; f++) {
                        json.append(f == 1 ? "\"" : ",\"").append(fields[f]).append("\":\"")
                                .append(row[f + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                    }
                    json.append('}');
                }
                body = ("{\"products\":[" + json + "]}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(fields == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
