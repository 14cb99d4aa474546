// Stand-in for the sports data feed, for running herald without it: a small HTTP server on
// loopback that answers GET requests that carry Basic credentials with the JSON document that a
// run or a test put in its folder under the request's path (the query is ignored):
// GET /v2.0/pull/mlb/2026-regular/games.json serves <folder>/v2.0/pull/mlb/2026-regular/games.json.
// A path with no document gets 404, a request without credentials 401.
//
//   java stubs/SportsFeedStandIn.java <port> <folder>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SportsFeedStandIn {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.start();
        System.out.println("Sports feed stand-in on 127.0.0.1:" + port + ", serving " + folder);
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Path document = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (auth == null || !auth.startsWith("Basic ")) {
            reply(exchange, 401, "{\"error\": \"credentials required\"}".getBytes(StandardCharsets.UTF_8));
        } else if (!document.startsWith(folder) || !Files.isRegularFile(document)) {
            reply(exchange, 404, "{\"error\": \"no document\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, Files.readAllBytes(document));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + exchange.getResponseCode());
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
