// Stand-in for the app's config server (not to be had here): answers api/queryConfigByKey (form
// field key) and api/getPolicy (form field umengid) with the JSON that config.json holds under the
// path and that field's value. The file is read on each request.
// Run: java -cp <gson jar> stubs/configserver/ConfigServer.java [port] [data file]
package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class ConfigServer {
    public static final int PORT = 8765;
    public static final Path DATA = Path.of("stubs/configserver/config.json");
    private static final Map<String, String> KEY_FIELDS = Map.of(
            "api/queryConfigByKey", "key", "api/getPolicy", "umengid");

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? Path.of(args[1]) : DATA);
        System.out.println("config server on port " + (args.length > 0 ? args[0] : PORT));
    }

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String field = KEY_FIELDS.get(path);
        if (field == null || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "{}");
            return;
        }
        String key = null;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && field.equals(URLDecoder.decode(parts[0], StandardCharsets.UTF_8))) {
                key = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        JsonObject answers = JsonParser.parseString(Files.readString(data)).getAsJsonObject().getAsJsonObject(path);
        JsonElement found = answers == null || key == null ? null : answers.get(key);
        send(exchange, 200, found != null ? found.toString() : "{\"code\":404,\"msg\":\"no config for this key\"}");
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
