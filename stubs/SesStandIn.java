// Stand-in for Amazon SES (Simple Email Service), for running herald without AWS: a small HTTP
// server on loopback that answers the SES query API's SendEmail and SendRawEmail actions and
// writes each message it is given to a folder, one file per message (<n>.eml). Like SES, it answers
// 400 and writes nothing when a message has no destination or one that is not an e-mail address. It
// does not check request signatures and delivers nothing.
//
//   java stubs/SesStandIn.java <port> <folder>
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a loopback HTTP server whose single handler parses each URL-encoded form body, builds the
 * message by Action (rendered from fields for SendEmail, Base64-decoded for SendRawEmail), checks
 * its destinations, and then writes it to the folder. Each saved message is named after the next
 * value of one counter shared by all requests, and the handler answers in XML.
 */
public class SesStandIn {

    private static final AtomicInteger count = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Paths.get(args[1]);
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.start();
        System.out.println("SES stand-in on 127.0.0.1:" + port + ", writing messages to " + folder.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String action = form.getOrDefault("Action", "");
        byte[] message;
        if (action.equals("SendEmail")) {
            message = render(form).getBytes(StandardCharsets.UTF_8);
        } else if (action.equals("SendRawEmail")) {
            message = Base64.getDecoder().decode(form.get("RawMessage.Data"));
        } else {
            reply(exchange, 400, "<ErrorResponse><Error><Type>Sender</Type><Code>InvalidAction</Code>"
                    + "<Message>Unsupported action " + action + "</Message></Error></ErrorResponse>");
            return;
        }
        List<String> destinations = destinations(form, action, message);
        if (destinations.isEmpty() || !destinations.stream()
                .allMatch(address -> address.replaceAll(".*<(.*)>.*", "$1").trim().matches("[^@\\s]+@[^@\\s]+"))) {
            reply(exchange, 400, "<ErrorResponse><Error><Type>Sender</Type><Code>InvalidParameterValue</Code>"
                    + "<Message>Destinations must be e-mail addresses: " + destinations + "</Message></Error></ErrorResponse>");
            return;
        }
        // The MessageId and RequestId come from this counter, which starts at 1 and resets with
        // the process, so a new run writes 1.eml again. SES instead gives each message a long
        // unique identifier.
        String id = String.valueOf(count.incrementAndGet());
        Files.write(folder.resolve(id + ".eml"), message);
        reply(exchange, 200, "<" + action + "Response xmlns=\"http://ses.amazonaws.com/doc/2010-12-01/\"><" + action
                + "Result><MessageId>" + id + "</MessageId></" + action + "Result><ResponseMetadata><RequestId>" + id
                + "</RequestId></ResponseMetadata></" + action + "Response>");
    }

    /** A SendEmail request as a message: its headers, a blank line, then the body. */
    private static String render(Map<String, String> form) {
        // A SendEmail request without Source is rendered here as "From: null", whereas SES rejects
        // the request for the missing required parameter.
        StringBuilder text = new StringBuilder("From: " + form.get("Source") + "\n");
        text.append("To: ").append(members(form, "Destination.ToAddresses.member.")).append("\n");
        String cc = members(form, "Destination.CcAddresses.member.");
        if (!cc.isEmpty()) {
            text.append("Cc: ").append(cc).append("\n");
        }
        text.append("Subject: ").append(form.get("Message.Subject.Data")).append("\n");
        boolean html = form.containsKey("Message.Body.Html.Data");
        text.append("Content-Type: ").append(html ? "text/html" : "text/plain").append("; charset=UTF-8\n\n");
        // When both an HTML and a text body are given, only the HTML body is kept. SES would send
        // both as a multipart/alternative message.
        text.append(form.get(html ? "Message.Body.Html.Data" : "Message.Body.Text.Data"));
        return text.toString();
    }

    /**
     * The request's destinations; a raw message without Destinations is sent to the addresses of its
     * To, Cc and Bcc headers.
     */
    private static List<String> destinations(Map<String, String> form, String action, byte[] message) {
        List<String> destinations = new ArrayList<>();
        String keys = action.equals("SendEmail") ? "Destination\\.(To|Cc|Bcc)Addresses\\.member\\.\\d+" : "Destinations\\.member\\.\\d+";
        form.forEach((key, value) -> {
            if (key.matches(keys)) {
                destinations.add(value);
            }
        });
        if (action.equals("SendRawEmail") && destinations.isEmpty()) {
            String headers = new String(message, StandardCharsets.UTF_8).split("\r?\n\r?\n", 2)[0];
            for (String header : headers.replaceAll("\r?\n[ \t]+", " ").split("\r?\n")) {
                if (header.matches("(?i)(to|cc|bcc):.*")) {
                    for (String address : header.substring(header.indexOf(':') + 1).split(",")) {
                        destinations.add(address.trim());
                    }
                }
            }
        }
        return destinations;
    }

    private static String members(Map<String, String> form, String prefix) {
        Map<Integer, String> members = new TreeMap<>();
        form.forEach((key, value) -> {
            if (key.startsWith(prefix)) {
                members.put(Integer.parseInt(key.substring(prefix.length())), value);
            }
        });
        return String.join(", ", members.values());
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
