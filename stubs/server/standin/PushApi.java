/*
 * Stand-in for the push service's messages and users: sending a message to devices (POST
 * /push/notification), each device's inbox (/push/inbox/...), the delivery of new messages to the
 * device (GET /push/delivery/{device}, polled by the push library), user tokens (POST
 * /push/oauth/token) and a device registered by its user (POST /push/user/device, bearer token).
 * Messages, inboxes, pending deliveries and tokens are kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/** Push messages and users of one stand-in server. Tests send messages and read inboxes here. */
public final class PushApi {
    private static final Map<StandInServer, PushApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final long TOKEN_SECONDS = 3600;

    private final StandInServer s;
    private final Map<String, List<Map<String, Object>>> inboxes = new HashMap<>(); // deviceID -> items, oldest first
    private final Map<String, List<Map<String, Object>>> pending = new HashMap<>(); // deviceID -> items not delivered yet
    private final Map<String, String> tokenUsers = new HashMap<>();   // access token -> userID
    private final Map<String, Long> tokenExpiry = new HashMap<>();    // access token -> expiry (epoch ms)
    private final Map<String, String> refreshUsers = new HashMap<>(); // refresh token -> userID
    private final List<String> grants = new ArrayList<>();            // "grant_type userID" of each token given

    private PushApi(StandInServer s) { this.s = s; }

    static void install(StandInServer s) {
        PushApi api = new PushApi(s);
        APIS.put(s, api);
        s.context("/push/notification", api::notification);
        s.context("/push/inbox/", api::inbox);
        s.context("/push/delivery/", api::delivery);
        s.context("/push/oauth/token", api::token);
        s.context("/push/user/device", api::userDevice);
    }

    /** The push state of a running server. */
    public static PushApi of(StandInServer s) { return APIS.get(s); }

    // ---- state for tests ----------------------------------------------------------------------

    /** Sends a message to one device, as POST /push/notification does; returns the notification id. */
    public String send(String deviceId, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceID", deviceId);
        body.put("message", message);
        try {
            return String.valueOf(send(body).get("id"));
        } catch (StandInServer.Fail f) {
            throw new IllegalArgumentException(f.getMessage());
        }
    }

    /** The device's inbox items ({id, notification, time, opened}), newest first. */
    public List<Map<String, Object>> inbox(String deviceId) {
        synchronized (s.lock) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : inboxes.getOrDefault(deviceId, List.of())) items.add(0, StandInServer.copy(item));
            return items;
        }
    }

    /** "grant_type userID" of each token given, in order. */
    public List<String> grants() {
        synchronized (s.lock) { return new ArrayList<>(grants); }
    }

    /** Every access token given so far stops working (refresh tokens still do). */
    public void expireTokens() {
        synchronized (s.lock) { tokenExpiry.replaceAll((token, expiry) -> 0L); }
    }

    // ---- messages -----------------------------------------------------------------------------

    /** POST {"message", and "deviceID", "userID" or "tags":[...]}: one inbox item per device reached. */
    private void notification(HttpExchange ex, String rest) throws Exception {
        StandInServer.checkPushAuth(ex);
        if (!rest.isEmpty()) throw new StandInServer.Fail(404, "error", "Not found");
        if (!ex.getRequestMethod().equals("POST")) throw new StandInServer.Fail(405, "error", "Use POST");
        StandInServer.json(ex, 200, Map.of("notification", send(StandInServer.body(ex, "error"))));
    }

    private Map<String, Object> send(Map<String, Object> body) throws StandInServer.Fail {
        Object message = body.get("message");
        if (!(message instanceof String) || ((String) message).isEmpty()) throw new StandInServer.Fail(400, "error", "Missing message");
        Object deviceId = body.get("deviceID"), userId = body.get("userID");
        List<Object> tags = StandInServer.list(body.get("tags"));
        if (deviceId == null && userId == null && tags.isEmpty()) throw new StandInServer.Fail(400, "error", "Missing deviceID, userID or tags");
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("id", UUID.randomUUID().toString());
        notification.put("message", message);
        notification.put("tags", tags);
        synchronized (s.lock) {
            List<String> reached = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> device : s.devices.entrySet()) {
                String id = device.getKey();
                if (id.equals(deviceId) || (userId != null && userId.equals(device.getValue().get("userID")))
                        || s.tags(id).stream().anyMatch(tags::contains)) {
                    reached.add(id);
                }
            }
            if (reached.isEmpty()) throw new StandInServer.Fail(404, "error", "No device to send to");
            for (String id : reached) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", UUID.randomUUID().toString());
                item.put("notification", notification);
                item.put("time", TIME.format(Instant.now()));
                item.put("opened", false);
                inboxes.computeIfAbsent(id, k -> new ArrayList<>()).add(item);
                pending.computeIfAbsent(id, k -> new ArrayList<>()).add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>(notification);
            out.put("devices", reached);
            return out;
        }
    }

    /**
     * GET {device}: {"inboxItems":[...]} newest first. PUT {device}/{item} {"opened":bool} and
     * DELETE {device}/{item} change or remove one item.
     */
    private void inbox(HttpExchange ex, String rest) throws Exception {
        StandInServer.checkPushAuth(ex);
        String[] parts = StandInServer.trimSlash(rest).split("/");
        String method = ex.getRequestMethod();
        String deviceId = decode(parts[0]);
        synchronized (s.lock) {
            if (!s.devices.containsKey(deviceId)) throw new StandInServer.Fail(404, "error", "Unknown device");
        }
        if (parts.length == 1) {
            if (!method.equals("GET")) throw new StandInServer.Fail(405, "error", "Use GET");
            StandInServer.json(ex, 200, Map.of("inboxItems", inbox(deviceId)));
            return;
        }
        if (parts.length != 2) throw new StandInServer.Fail(404, "error", "Not found");
        Map<String, Object> change = method.equals("PUT") ? StandInServer.body(ex, "error") : null;
        if (change == null && !method.equals("DELETE")) throw new StandInServer.Fail(405, "error", "Use PUT or DELETE");
        if (change != null && !(change.get("opened") instanceof Boolean)) throw new StandInServer.Fail(400, "error", "Missing opened");
        String itemId = decode(parts[1]);
        Map<String, Object> out;
        synchronized (s.lock) {
            List<Map<String, Object>> items = inboxes.getOrDefault(deviceId, new ArrayList<>());
            Map<String, Object> item = items.stream().filter(i -> itemId.equals(i.get("id"))).findFirst()
                    .orElseThrow(() -> new StandInServer.Fail(404, "error", "Unknown inbox item"));
            if (change != null) {
                item.put("opened", change.get("opened"));
            } else {
                items.remove(item);
                pending.getOrDefault(deviceId, new ArrayList<>()).remove(item);
            }
            out = change != null ? Map.of("inboxItem", StandInServer.copy(item)) : Map.of();
        }
        StandInServer.json(ex, 200, out);
    }

    /** GET {device}: {"notifications":[inbox items]} sent since the last call (then no longer pending). */
    private void delivery(HttpExchange ex, String rest) throws Exception {
        StandInServer.checkPushAuth(ex);
        if (!ex.getRequestMethod().equals("GET")) throw new StandInServer.Fail(405, "error", "Use GET");
        List<Map<String, Object>> items;
        synchronized (s.lock) {
            items = pending.remove(decode(StandInServer.trimSlash(rest)));
        }
        StandInServer.json(ex, 200, Map.of("notifications", items != null ? items : List.of()));
    }

    // ---- users --------------------------------------------------------------------------------

    /**
     * OAuth2 token endpoint (form body, the app's key and secret as Basic client authentication):
     * grant_type=client_credentials with userID gives a user a token; grant_type=refresh_token with
     * refresh_token gives a new access token. Errors are OAuth2's {"error": code}.
     */
    private void token(HttpExchange ex, String rest) throws Exception {
        if (!ex.getRequestMethod().equals("POST")) throw new StandInServer.Fail(405, "error", "Use POST");
        try {
            StandInServer.checkPushAuth(ex);
        } catch (StandInServer.Fail f) {
            throw new StandInServer.Fail(401, "error", "invalid_client");
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String grant = form.getOrDefault("grant_type", "");
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (s.lock) {
            String userId;
            if (grant.equals("client_credentials")) {
                userId = form.get("userID");
                if (userId == null || userId.isEmpty()) throw new StandInServer.Fail(400, "error", "invalid_request");
                String refresh = UUID.randomUUID().toString();
                refreshUsers.put(refresh, userId);
                out.put("refresh_token", refresh);
            } else if (grant.equals("refresh_token")) {
                userId = refreshUsers.get(form.get("refresh_token"));
                if (userId == null) throw new StandInServer.Fail(400, "error", "invalid_grant");
            } else {
                throw new StandInServer.Fail(400, "error", "unsupported_grant_type");
            }
            grants.add(grant + " " + userId);
            String access = UUID.randomUUID().toString();
            tokenUsers.put(access, userId);
            tokenExpiry.put(access, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
            out.put("access_token", access);
            out.put("token_type", "Bearer");
            out.put("expires_in", TOKEN_SECONDS);
        }
        StandInServer.json(ex, 200, out);
    }

    /** POST a device registration (as POST /push/device) for the user of the bearer token. */
    private void userDevice(HttpExchange ex, String rest) throws Exception {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String token = auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()) : "";
        if (!ex.getRequestMethod().equals("POST")) throw new StandInServer.Fail(405, "error", "Use POST");
        Map<String, Object> device = StandInServer.body(ex, "error");
        Object id = device.get("deviceID");
        if (!(id instanceof String) || ((String) id).isEmpty()) throw new StandInServer.Fail(400, "error", "Missing deviceID");
        synchronized (s.lock) {
            if (tokenExpiry.getOrDefault(token, 0L) <= System.currentTimeMillis()) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
                throw new StandInServer.Fail(401, "error", "Invalid or expired token");
            }
            device.put("userID", tokenUsers.get(token));
            device.putIfAbsent("userName", null);
            s.devices.put((String) id, device);
        }
        StandInServer.json(ex, 200, Map.of("device", device));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
