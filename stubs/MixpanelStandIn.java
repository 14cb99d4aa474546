// Stand-in for Mixpanel, for running herald without it: a small HTTP server on loopback that keeps
// user profiles from a JSON file (an array of {"$distinct_id": ..., "$properties": {...}}), answers
// the engage query (GET .../engage) page by page, and deletes the profiles named in "$delete"
// messages (POST .../engage, form field data = base64 JSON array), writing the file back. Of the
// engage "where" expression it understands what herald sends: terms joined by "and", each either
// datetime(A - B) > properties["P"] or not defined (properties["P"]). Signatures are not checked.
//
//   java stubs/MixpanelStandIn.java <port> <profiles.json> [page size, default 1000]
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every GET on any path is answered as an engage query and every POST as an engage update,
 * whatever the path, whereas Mixpanel routes by endpoint. A session's profile list is kept until
 * the next delete and paged from there.
 */
@SuppressWarnings("unchecked")
public class MixpanelStandIn {

    private static final Pattern BEFORE = Pattern.compile("datetime\\((\\d+) - (\\d+)\\) > properties\\[\"([^\"]+)\"\\]");
    private static final Pattern UNDEFINED = Pattern.compile("not defined \\(properties\\[\"([^\"]+)\"\\]\\)");
    private static final ObjectMapper json = new ObjectMapper();

    private static Path file;
    private static int pageSize;
    private static final Map<String, List<Map<String, Object>>> sessions = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        file = Paths.get(args[1]);
        pageSize = args.length > 2 ? Integer.parseInt(args[2]) : 1000;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", MixpanelStandIn::handle);
        server.start();
        System.out.println("Mixpanel stand-in on 127.0.0.1:" + port + " with the profiles in " + file.toAbsolutePath());
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                delete(json.readValue(Base64.getDecoder().decode(form.get("data")), List.class));
                reply(exchange, 200, "1");
            } else {
                reply(exchange, 200, json.writeValueAsString(engage(parse(exchange.getRequestURI().getRawQuery()))));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\": \"" + e.getMessage() + "\"}");
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> engage(Map<String, String> query) throws IOException {
        String sessionId = query.get("session_id");
        List<Map<String, Object>> found = sessionId == null ? null : sessions.get(sessionId);
        if (found == null) {
            found = new ArrayList<>();
            for (Map<String, Object> profile : profiles()) {
                if (matches((Map<String, Object>) profile.get("$properties"), query.get("where"))) {
                    found.add(profile);
                }
            }
            sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, found);
        }
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 0;
        List<Map<String, Object>> results = found.subList(Math.min(found.size(), page * pageSize),
                Math.min(found.size(), (page + 1) * pageSize));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("page", page);
        answer.put("page_size", pageSize);
        answer.put("session_id", sessionId);
        answer.put("status", "ok");
        answer.put("total", found.size());
        answer.put("results", results);
        return answer;
    }

    private static boolean matches(Map<String, Object> properties, String where) {
        if (where == null) {
            return true;
        }
        for (String term : where.replaceAll("^\\(|\\)$", "").split(" and ")) {
            Matcher before = BEFORE.matcher(term);
            Matcher undefined = UNDEFINED.matcher(term);
            if (before.find()) {
                long cutoff = Long.parseLong(before.group(1)) - Long.parseLong(before.group(2));
                Object value = properties.get(before.group(3));
                if (value == null || LocalDateTime.parse(value.toString()).toEpochSecond(ZoneOffset.UTC) >= cutoff) {
                    return false;
                }
            } else if (undefined.find()) {
                if (properties.containsKey(undefined.group(1))) {
                    return false;
                }
            } else {
                throw new IllegalArgumentException("Unsupported where term: " + term);
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void delete(List<Map<String, Object>> messages) throws IOException {
        List<Map<String, Object>> profiles = profiles();
        for (Map<String, Object> message : messages) {
            // Only $delete messages have an effect here. Messages carrying $set, $unset or the
            // other profile operations that Mixpanel applies are dropped without error.
            if (message.containsKey("$delete")) {
                profiles.removeIf(profile -> profile.get("$distinct_id").equals(message.get("$distinct_id")));
            }
        }
        json.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), profiles);
        sessions.clear();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> profiles() throws IOException {
        return json.readValue(file.toFile(), List.class);
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
