// Stand-in for Amazon SES (Simple Email Service), for running herald without AWS: a small HTTP
// server on loopback that answers the SES query API's SendEmail and SendRawEmail actions and
// writes each message it is given to a folder, one file per message (<n>.eml). It does not check
// request signatures and delivers nothing.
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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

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
        String id = String.valueOf(count.incrementAndGet());
        Files.write(folder.resolve(id + ".eml"), message);
        reply(exchange, 200, "<" + action + "Response xmlns=\"http://ses.amazonaws.com/doc/2010-12-01/\"><" + action
                + "Result><MessageId>" + id + "</MessageId></" + action + "Result><ResponseMetadata><RequestId>" + id
                + "</RequestId></ResponseMetadata></" + action + "Response>");
    }

    /** A SendEmail request as a message: its headers, a blank line, then the body. */
    private static String render(Map<String, String> form) {
        StringBuilder text = new StringBuilder("From: " + form.get("Source") + "\n");
        text.append("To: ").append(members(form, "Destination.ToAddresses.member.")).append("\n");
        String cc = members(form, "Destination.CcAddresses.member.");
        if (!cc.isEmpty()) {
            text.append("Cc: ").append(cc).append("\n");
        }
        text.append("Subject: ").append(form.get("Message.Subject.Data")).append("\n");
        boolean html = form.containsKey("Message.Body.Html.Data");
        text.append("Content-Type: ").append(html ? "text/html" : "text/plain").append("; charset=UTF-8\n\n");
        text.append(form.get(html ? "Message.Body.Html.Data" : "Message.Body.Text.Data"));
        return text.toString();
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
