// Stand-in for Stripe (billing), for running herald without it: a small HTTP server on loopback
// that answers the Checkout Session retrieval (GET /v1/checkout/sessions/<id>, with a Bearer key)
// for any session id. Every session is open and unpaid: nothing here can mark one paid.
//
//   java stubs/StripeStandIn.java <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StripeStandIn {

    private static final String SESSIONS = "/v1/checkout/sessions/";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StripeStandIn::handle);
        server.start();
        System.out.println("Stripe stand-in on 127.0.0.1:" + port + " (every checkout session is unpaid)");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            reply(exchange, 401, "{\"error\": {\"type\": \"invalid_request_error\", \"message\": \"No API key provided.\"}}");
        } else if (!exchange.getRequestMethod().equals("GET") || !path.startsWith(SESSIONS) || path.length() == SESSIONS.length()) {
            reply(exchange, 404, "{\"error\": {\"type\": \"invalid_request_error\", \"message\": \"Unrecognized request URL.\"}}");
        } else {
            String id = path.substring(SESSIONS.length());
            reply(exchange, 200, "{\"id\": \"" + id + "\", \"object\": \"checkout.session\", \"mode\": \"payment\","
                    + " \"payment_status\": \"unpaid\", \"status\": \"open\"}");
        }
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
