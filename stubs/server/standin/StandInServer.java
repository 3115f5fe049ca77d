/*
 * Stand-in server for the services the app can't reach here: the app's REST API (/api), the image
 * CMS (/webservice) and the push service (/push). Keeps its state in memory; answers are computed
 * from the requests. CMS texts come from stubs/server/data/cms.json (or the directory named by the
 * system property standin.data), re-read on every get_info request; their banner links lead to the
 * web pages this server keeps under /web.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-process stand-in server, bound to 127.0.0.1. Tests call {@link #start(int)}, point the app's
 * base URLs at {@link #url()}, seed customers with {@link #addCustomer(Map)} and inspect the push
 * state with {@link #device(String)}, {@link #tags(String)} and {@link #deviceInfo(String)}.
 */
public final class StandInServer {
    static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    final Object lock = new Object();
    final Map<String, Map<String, Object>> customers = new HashMap<>(); // by lower-case email
    final Map<String, String> tokens = new HashMap<>();                  // lower-case email -> token
    final Map<String, Map<String, Object>> devices = new HashMap<>();    // deviceID -> device
    final Map<String, String> passwordsSent = new HashMap<>();           // lower-case email -> password mailed
    private final Map<String, Set<String>> deviceTags = new HashMap<>();         // deviceID -> tags
    private final Map<String, Map<String, Object>> deviceInfos = new HashMap<>(); // pnsHandle -> body

    private final Map<String, Route> routes = new HashMap<>();          // lower-case API name -> route
    private final Map<String, Handler> contexts = new LinkedHashMap<>(); // path prefix -> handler
    private final Set<String> errorPages = Collections.synchronizedSet(new HashSet<>()); // lower-case API names

    /** Answers one POST /api/NAME: its JSON body in, the JSON answer out (or a {@link Fail}). */
    interface Route { Object answer(Map<String, Object> body) throws Exception; }

    /** Answers every request under a path prefix; {@code rest} is the path after the prefix. */
    interface Handler { void handle(HttpExchange ex, String rest) throws Exception; }

    /** Adds POST /api/NAME (matched without regard to case). */
    void route(String name, Route route) { routes.put(name.toLowerCase(Locale.ROOT), route); }

    /** Adds a handler for the paths that start with {@code prefix} (such as "/cda/"). */
    void context(String prefix, Handler handler) { contexts.put(prefix, handler); }

    private StandInServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInServer s = new StandInServer(http, pool);
        s.route("EmailGetCustomerProfile", s::customerProfile);
        s.route("updatedeviceinfo", s::updateDeviceInfo);
        AccountApi.install(s);
        ProfileApi.install(s);
        MonkeyApi.install(s);
        LoginApi.install(s);
        RegistrationApi.install(s);
        SocialApi.install(s);
        PushApi.install(s);
        ContactApi.install(s);
        http.createContext("/", ex -> s.handle(ex));
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Port from args[0] (default 8089); prints the URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    // ---- state for tests ----------------------------------------------------------------------

    /** Stores (or replaces) a customer (CustomerDto fields; emailAddress required) and returns a new access token for its email. */
    public String addCustomer(Map<String, Object> customer) {
        Object email = customer.get("emailAddress");
        if (!(email instanceof String) || ((String) email).isEmpty()) {
            throw new IllegalArgumentException("customer needs an emailAddress");
        }
        String key = ((String) email).toLowerCase(Locale.ROOT);
        String token = UUID.randomUUID().toString();
        synchronized (lock) {
            customers.put(key, new LinkedHashMap<>(customer));
            tokens.put(key, token);
        }
        return token;
    }

    /** The last password mailed to this e-mail by a password reset, or null. */
    public String passwordSent(String email) {
        synchronized (lock) { return passwordsSent.get(email.toLowerCase(Locale.ROOT)); }
    }

    /** The registered push device (as last sent to POST /push/device), or null. */
    public Map<String, Object> device(String deviceId) {
        synchronized (lock) { return copy(devices.get(deviceId)); }
    }

    /** The device's tags in the order they were added (empty if none or unknown). */
    public List<String> tags(String deviceId) {
        synchronized (lock) { return new ArrayList<>(deviceTags.getOrDefault(deviceId, Set.of())); }
    }

    /** The last /api/updatedeviceinfo body sent for this pnsHandle, or null. */
    public Map<String, Object> deviceInfo(String pnsHandle) {
        synchronized (lock) { return copy(deviceInfos.get(pnsHandle)); }
    }

    /** The next POST /api/NAME is answered 500 with an HTML error page, as a failing web server does. */
    public void errorPageOnce(String name) { errorPages.add(name.toLowerCase(Locale.ROOT)); }

    static Map<String, Object> copy(Map<String, Object> m) {
        return m == null ? null : new LinkedHashMap<>(m);
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    /** A 4xx/5xx answer; {@code key} is "respMessage" (app API, CMS) or "error" (push). */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String key;
        Fail(int status, String key, String message) { super(message); this.status = status; this.key = key; }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String key = path.startsWith("/push/") ? "error" : "respMessage";
        try {
            if (path.startsWith("/webservice/")) {
                cms(ex, path.substring("/webservice/".length()));
            } else if (path.startsWith("/api/")) {
                api(ex, path.substring("/api/".length()));
            } else if (path.startsWith("/push/") && contexts.keySet().stream().noneMatch(path::startsWith)) {
                push(ex, path.substring("/push/".length()));
            } else {
                Handler handler = null;
                String rest = null;
                for (Map.Entry<String, Handler> c : contexts.entrySet()) {
                    if (path.startsWith(c.getKey())) {
                        handler = c.getValue();
                        rest = path.substring(c.getKey().length());
                        break;
                    }
                }
                if (handler == null) throw new Fail(404, key, "Not found");
                handler.handle(ex, rest);
            }
        } catch (Fail f) {
            json(ex, f.status, Map.of(f.key, f.getMessage()));
        } catch (Exception e) {
            json(ex, 500, Map.of(key, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- image CMS ----------------------------------------------------------------------------

    private void cms(HttpExchange ex, String route) throws Exception {
        Map<String, String> q = query(ex);
        switch (trimSlash(route)) {
            case "get_info": {
                if (q.get("app_id") == null) throw new Fail(400, "respMessage", "Missing app_id");
                Map<String, Object> sets = readCms();
                String lang = q.getOrDefault("lang", "").toUpperCase(Locale.ROOT);
                Object set = sets.containsKey(lang) ? sets.get(lang) : sets.get("EUEN");
                Map<String, Object> in = set instanceof Map ? cast(set) : Map.of();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("offer", list(in.get("offer")));
                data.put("slider", sortedByOrder(list(in.get("slider"))));
                data.put("splash", list(in.get("splash")));
                data.put("home", sortedByOrder(list(in.get("home"))));
                Map<String, Object> out = new LinkedHashMap<>();
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("code", "200");
                status.put("message", "OK");
                out.put("status", status);
                out.put("data", data);
                // Banner links name this server's web pages as {web}.
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(out).replace("{web}", url() + "/web").getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "get_image": {
                String id = q.get("image_id");
                if (id == null || !id.matches("\\d{1,9}") || !knownImageIds().contains(id)) {
                    throw new Fail(404, "respMessage", "Image not found");
                }
                int w = clamp(q.get("width"), 320), h = clamp(q.get("height"), 480);
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor((Integer.parseInt(id) * 0.618034f) % 1f, 0.55f, 0.85f));
                g.fillRect(0, 0, w, h);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            default:
                throw new Fail(404, "respMessage", "Not found");
        }
    }

    private static Map<String, Object> readCms() throws Exception {
        Path file = dataFile("cms.json");
        if (!Files.isRegularFile(file)) throw new Fail(500, "respMessage", "CMS data not found: " + file.toAbsolutePath());
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> m = GSON.fromJson(r, MAP);
            return m == null ? Map.of() : m;
        }
    }

    /** A file of the data folder (system property standin.data, default stubs/server/data). */
    static Path dataFile(String name) {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data"), name);
    }

    /** Every imageId that appears in any set of cms.json. */
    private static Set<String> knownImageIds() throws Exception {
        Set<String> ids = new LinkedHashSet<>();
        for (Object set : readCms().values()) {
            if (!(set instanceof Map)) continue;
            for (Object items : ((Map<?, ?>) set).values()) {
                for (Object item : list(items)) {
                    if (item instanceof Map && ((Map<?, ?>) item).get("imageId") != null) {
                        ids.add(String.valueOf(((Map<?, ?>) item).get("imageId")));
                    }
                }
            }
        }
        return ids;
    }

    private static List<Object> sortedByOrder(List<Object> items) {
        items.sort(Comparator.comparingLong(i -> {
            try {
                return Long.parseLong(String.valueOf(((Map<?, ?>) i).get("order")).trim());
            } catch (RuntimeException e) {
                return Long.MAX_VALUE;
            }
        }));
        return items;
    }

    private static int clamp(String value, int dflt) {
        try {
            return Math.max(1, Math.min(2000, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- app REST API -------------------------------------------------------------------------

    private void api(HttpExchange ex, String route) throws Exception {
        Route r = routes.get(trimSlash(route).toLowerCase(Locale.ROOT));
        if (r == null) throw new Fail(404, "respMessage", "Not found");
        if (!"POST".equals(ex.getRequestMethod())) throw new Fail(405, "respMessage", "Use POST");
        if (errorPages.remove(trimSlash(route).toLowerCase(Locale.ROOT))) {
            send(ex, 500, "text/html; charset=utf-8", "<html><body>Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        json(ex, 200, r.answer(body(ex, "respMessage")));
    }

    private Object customerProfile(Map<String, Object> body) throws Exception {
        String email = String.valueOf(body.get("email")).toLowerCase(Locale.ROOT);
        Map<String, Object> customer;
        String token;
        synchronized (lock) {
            customer = copy(customers.get(email));
            token = tokens.get(email);
        }
        if (customer == null) throw new Fail(404, "respMessage", "Customer not found");
        customer.remove("password");
        if (!token.equals(body.get("accessToken"))) throw new Fail(401, "respMessage", "Invalid access token");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("respMessage", "OK");
        out.put("customer", customer);
        return out;
    }

    private Object updateDeviceInfo(Map<String, Object> body) throws Exception {
        Object handle = body.get("pnsHandle");
        if (!(handle instanceof String) || ((String) handle).isEmpty()) {
            throw new Fail(400, "respMessage", "Missing pnsHandle");
        }
        synchronized (lock) { deviceInfos.put((String) handle, body); }
        return Map.of("respMessage", "OK");
    }

    // ---- push service -------------------------------------------------------------------------

    private void push(HttpExchange ex, String route) throws Exception {
        checkPushAuth(ex);
        String[] parts = trimSlash(route).split("/");
        String method = ex.getRequestMethod();
        if (parts.length == 1 && parts[0].equals("device")) {
            if (!method.equals("POST")) throw new Fail(405, "error", "Use POST");
            Map<String, Object> device = body(ex, "error");
            Object id = device.get("deviceID");
            if (!(id instanceof String) || ((String) id).isEmpty()) throw new Fail(400, "error", "Missing deviceID");
            device.putIfAbsent("userID", null);   // a registration without a user clears the user
            device.putIfAbsent("userName", null);
            synchronized (lock) { devices.put((String) id, device); }
            json(ex, 200, Map.of("device", device));
            return;
        }
        if (parts.length != 3 || !parts[0].equals("device")) throw new Fail(404, "error", "Not found");
        String id = URLDecoder.decode(parts[1].replace("+", "%2B"), StandardCharsets.UTF_8);
        String action = parts[2];
        if (!Set.of("addtags", "cleartags", "tags").contains(action)) throw new Fail(404, "error", "Not found");
        if (!method.equals(action.equals("tags") ? "GET" : "PUT")) throw new Fail(405, "error", "Wrong method");
        List<String> added = new ArrayList<>();
        if (action.equals("addtags")) {
            Object tags = body(ex, "error").get("tags");
            if (!(tags instanceof List)) throw new Fail(400, "error", "Missing tags");
            for (Object t : (List<?>) tags) {
                if (!(t instanceof String)) throw new Fail(400, "error", "Tags must be strings");
                added.add((String) t);
            }
        }
        List<String> now;
        synchronized (lock) {
            if (!devices.containsKey(id)) throw new Fail(404, "error", "Unknown device");
            Set<String> set = deviceTags.computeIfAbsent(id, k -> new LinkedHashSet<>());
            if (action.equals("cleartags")) set.clear();
            set.addAll(added);
            now = new ArrayList<>(set);
        }
        json(ex, 200, Map.of("tags", now));
    }

    static void checkPushAuth(HttpExchange ex) throws Fail {
        String pair = System.getProperty("standin.push.key", "kipling-dev-key") + ":"
                + System.getProperty("standin.push.secret", "kipling-dev-secret");
        String expected = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            throw new Fail(401, "error", "Invalid credentials");
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    static Map<String, Object> body(HttpExchange ex, String key) throws Exception {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            Map<String, Object> m = GSON.fromJson(text, MAP);
            if (m == null) throw new Fail(400, key, "Body must be a JSON object");
            return new LinkedHashMap<>(m);
        } catch (JsonParseException e) {
            throw new Fail(400, key, "Malformed JSON: " + e.getMessage());
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    static List<Object> list(Object o) {
        return o instanceof List ? new ArrayList<>((List<?>) o) : new ArrayList<>();
    }

    static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }
}
