/*
 * Stand-in for the Chatboard REST API server, on 127.0.0.1, serving from the sample data file
 * data.json beside it the three calls the app makes:
 *   GET {path}/facultades/                                  the faculties with their careers
 *   GET {path}/facultades/{f}/carreras/{c}?page=N           that career's notices, newest first
 *   GET {path}/facultades/{f}/carreras/{c}/areas/{a}?page=N the same for one area
 * Pages hold PAGE_SIZE notices; past the last one a page is []. An unknown faculty or career is
 * 404. Its address is the system property chatboard.api, the one that Config.URI reads.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static final int PAGE_SIZE = 5;
    private static final String DATA = "stubs/server/apiserver/data.json";
    private static HttpServer server;

    /**
     * Starts the server once per process.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI address = URI.create(System.getProperty("chatboard.api"));
        final String path = address.getPath();
        final JsonObject data;
        try (Reader reader = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
        server.createContext(path + "/facultades/", exchange -> {
            String body = answer(data, exchange.getRequestURI().getPath().substring(path.length()),
                    exchange.getRequestURI().getQuery());
            send(exchange, body == null ? 404 : 200, body == null ? "{\"detail\": \"No encontrado\"}" : body);
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static final Pattern NOTICES = Pattern.compile("/facultades/(\\d+)/carreras/(\\d+)(?:/areas/(\\d+))?/?");

    /**
     * The JSON for a path under the API's base, or null when nothing is there.
     */
    static String answer(JsonObject data, String path, String query) {
        JsonArray facultades = data.getAsJsonArray("facultades");
        if (path.equals("/facultades/")) {
            return facultades.toString();
        }
        Matcher m = NOTICES.matcher(path);
        if (!m.matches() || !hasCareer(facultades, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)))) {
            return null;
        }
        int carrera = Integer.parseInt(m.group(2));
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notificaciones")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("carrera").getAsInt() == carrera
                    && (m.group(3) == null || n.get("area").getAsInt() == Integer.parseInt(m.group(3)))) {
                notices.add(n);
            }
        }
        notices.sort((a, b) -> b.get("fecha_publicacion").getAsString().compareTo(a.get("fecha_publicacion").getAsString()));
        int page = 1;
        if (query != null && query.matches("page=\\d+")) {
            page = Integer.parseInt(query.substring(5));
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, notices.size()); i++) {
            result.add(notices.get(i));
        }
        return result.toString();
    }

    private static boolean hasCareer(JsonArray facultades, int facultad, int carrera) {
        for (JsonElement f : facultades) {
            if (f.getAsJsonObject().get("id").getAsInt() == facultad) {
                for (JsonElement c : f.getAsJsonObject().getAsJsonArray("carrera_set")) {
                    if (c.getAsJsonObject().get("id").getAsInt() == carrera) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
