// Stands in for the app's co-host backend: POST /live/cohost records or removes an approved co-host.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;

public final class CohostBackend {
    /** Room name to the identities approved as co-hosts there. */
    public final Map<String, Set<String>> approved = new ConcurrentHashMap<>();
    public final HttpServer server;

    public CohostBackend(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/live/cohost", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
            status = 401;
        } else {
            status = change(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private int change(String body) {
        try {
            JSONObject json = new JSONObject(body);
            String room = json.optString("room").trim();
            String identity = json.optString("identity").trim();
            if (room.isEmpty() || identity.isEmpty()) return 400;
            Set<String> set = approved.computeIfAbsent(room, r -> new LinkedHashSet<>());
            synchronized (set) {
                if (json.getBoolean("enabled")) set.add(identity); else set.remove(identity);
            }
            return 204;
        } catch (JSONException e) {
            return 400;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CohostBackend backend = new CohostBackend(args.length > 1 ? args[1] : "127.0.0.1", port);
        System.out.println("Co-host backend on " + backend.url() + "/live/cohost");
    }
}
