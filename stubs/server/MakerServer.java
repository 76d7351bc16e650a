/*
 * Stand-in for the maker's web service, which can't be had here: a small HTTP server on this
 * machine's loopback address.
 *   GET  /moregames/<file>   a file of the data folder: the more-games catalogue (catalogue.json)
 *                            and the icons that it names.
 *   POST /subscriber/signup  a newsletter sign-up (form fields name, email and app); one without a
 *                            valid email is refused with 400, each accepted one is appended as a
 *                            tab-separated line to the sign-ups file.
 * Start: java stubs/server/MakerServer.java PORT DATA_FOLDER SIGNUPS_FILE
 */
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
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class MakerServer {

    private static final String VALID_EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]).toAbsolutePath().normalize();
        Path signups = Paths.get(args[2]);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/moregames/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring("/moregames/".length())).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                answer(exchange, 404, "not found");
            } else {
                answer(exchange, 200, Files.readAllBytes(file));
            }
        });
        server.createContext("/subscriber/signup", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "POST only");
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String email = form.getOrDefault("email", "");
            if (!email.matches(VALID_EMAIL)) {
                answer(exchange, 400, "invalid email");
                return;
            }
            String line = form.getOrDefault("name", "") + "\t" + email + "\t" + form.getOrDefault("app", "") + "\n";
            synchronized (MakerServer.class) {
                Files.write(signups, line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer(exchange, 200, "OK");
        });
        server.start();
        System.out.println("MakerServer on http://localhost:" + port + "/ serving " + data);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        answer(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
