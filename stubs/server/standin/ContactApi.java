/*
 * Stand-in for the app's contact endpoint (POST /api/SaveContactMessage), which the app cannot
 * reach here, and for the web pages the app shows in its web view (social pages, shop): static
 * files under stubs/server/data/web served at /web/<host>/<path>.
 */
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact messages are kept per server; {@link #messages(StandInServer)} lets tests read them.
 */
public final class ContactApi {
    private static final Map<StandInServer, List<Map<String, Object>>> MESSAGES = new HashMap<>();

    private ContactApi() { }

    static void install(StandInServer s) {
        synchronized (MESSAGES) { MESSAGES.put(s, new ArrayList<>()); }
        s.route("SaveContactMessage", body -> saveMessage(s, body));
        s.context("/web/", ContactApi::page);
    }

    /** The contact messages this server stored, oldest first. */
    public static List<Map<String, Object>> messages(StandInServer s) {
        synchronized (MESSAGES) { return new ArrayList<>(MESSAGES.get(s)); }
    }

    /** Stores {sourceId, cardNumber, contactEmail, contactName, message} from a member's card. */
    private static Object saveMessage(StandInServer s, Map<String, Object> body) throws Exception {
        for (String field : new String[] {"contactName", "contactEmail", "message"}) {
            Object value = body.get(field);
            if (!(value instanceof String) || ((String) value).trim().isEmpty()) {
                throw new StandInServer.Fail(400, "respMessage", "Missing " + field);
            }
        }
        Object card = body.get("cardNumber");
        boolean member = false;
        synchronized (s.lock) {
            for (Map<String, Object> customer : s.customers.values()) {
                member |= card != null && card.equals(customer.get("cardNumber"));
            }
        }
        if (!member) throw new StandInServer.Fail(404, "respMessage", "Unknown member card");
        Map<String, Object> message = new LinkedHashMap<>(body);
        message.put("received", System.currentTimeMillis());
        synchronized (MESSAGES) { MESSAGES.get(s).add(message); }
        return Map.of("respMessage", "Message received");
    }

    /** GET /web/<host>/<path>: the file there, or the index.html of that folder. */
    private static void page(com.sun.net.httpserver.HttpExchange ex, String rest) throws Exception {
        Path root = StandInServer.dataFile("web").toAbsolutePath().normalize();
        Path file = root.resolve(java.net.URLDecoder.decode(rest, "UTF-8")).normalize();
        if (Files.isDirectory(file)) file = file.resolve("index.html");
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            StandInServer.send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes("UTF-8"));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        StandInServer.send(ex, 200, type, Files.readAllBytes(file));
    }
}
