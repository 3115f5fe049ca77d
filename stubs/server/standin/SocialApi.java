/*
 * Stand-in for the social networks' APIs that the share popup uses:
 * - the Twitter API as twitter4j calls it (/twitter/): OAuth 1.0a sign-in (request token, an
 *   authorize page that signs in plainly and sends the browser back to the app's callback, access
 *   token), account/verify_credentials.json and statuses/update_with_media.json;
 * - the Pinterest API v1 as the app's framework.pinterest client calls it (/pinterest/v1/):
 *   sign-in (oauth/token/), me/, me/boards/, boards/ and pins/.
 * Sign-in checks only the app's key (the OAuth signatures are not checked); every other call needs
 * a token that this server gave. Statuses (with their images), boards and pins are kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Twitter and Pinterest state of one stand-in server. Tests read the statuses, boards and pins here. */
public final class SocialApi {
    private static final Map<StandInServer, SocialApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final StandInServer s;
    private final Map<String, String[]> requestTokens = new HashMap<>(); // token -> {secret, callback, verifier}
    private final Map<String, String> twitterTokens = new HashMap<>();   // access token -> secret
    private final List<Map<String, Object>> statuses = new ArrayList<>();
    private final Map<String, Object> twitterUser = new LinkedHashMap<>();
    private final List<String> pinterestTokens = new ArrayList<>();
    private final List<Map<String, Object>> boards = new ArrayList<>();
    private final List<Map<String, Object>> pins = new ArrayList<>();
    private long nextId = 1;

    private SocialApi(StandInServer s) {
        this.s = s;
        twitterUser.put("id", 1001L);
        twitterUser.put("id_str", "1001");
        twitterUser.put("name", "Kipling Member");
        twitterUser.put("screen_name", "kipling_member");
        twitterUser.put("created_at", date(new Date()));
    }

    static void install(StandInServer s) {
        SocialApi api = new SocialApi(s);
        APIS.put(s, api);
        s.context("/twitter/", api::twitter);
        s.context("/pinterest/v1/", api::pinterest);
    }

    /** The social-network state of a running server. */
    public static SocialApi of(StandInServer s) { return APIS.get(s); }

    // ---- state for tests ----------------------------------------------------------------------

    /** The posted statuses in order: id, text, media_size (bytes of the image), media_type. */
    public List<Map<String, Object>> statuses() { return copies(statuses); }

    /** The Pinterest boards in order: id, name, description. */
    public List<Map<String, Object>> boards() { return copies(boards); }

    /** The pins in order: id, board, note, image_url, link. */
    public List<Map<String, Object>> pins() { return copies(pins); }

    private List<Map<String, Object>> copies(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (s.lock) {
            for (Map<String, Object> m : list) out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    // ---- Twitter ------------------------------------------------------------------------------

    private void twitter(HttpExchange ex, String rest) throws Exception {
        try {
            twitterRoute(ex, StandInServer.trimSlash(rest));
        } catch (StandInServer.Fail f) {
            Map<String, Object> error = new LinkedHashMap<>();
            // Like Twitter, the stub gives code 187 for a duplicate status, 89 for an invalid or
            // expired token and 34 for an unknown page. But every 401 here gets 89, including the
            // consumer-key refusal "Could not authenticate you." Twitter gives code 32 for that
            // case.
            error.put("code", f.status == 403 ? 187 : f.status == 401 ? 89 : 34);
            error.put("message", f.getMessage());
            StandInServer.json(ex, f.status, Map.of("errors", List.of(error)));
        }
    }

    private void twitterRoute(HttpExchange ex, String route) throws Exception {
        Map<String, String> oauth = oauthHeader(ex);
        if (route.startsWith("oauth/") && "POST".equals(ex.getRequestMethod())) oauth.putAll(formBody(ex));
        switch (route) {
            case "oauth/request_token": {
                checkConsumerKey(oauth);
                String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
                synchronized (s.lock) {
                    requestTokens.put(token, new String[] {secret, oauth.get("oauth_callback"), null});
                }
                form(ex, "oauth_token", token, "oauth_token_secret", secret, "oauth_callback_confirmed", "true");
                return;
            }
            case "oauth/authorize":
            case "oauth/authenticate": {
                // The sign-in page answers plainly: the stand-in user is signed in at once.
                String token = StandInServer.query(ex).get("oauth_token");
                String verifier = UUID.randomUUID().toString();
                String callback;
                synchronized (s.lock) {
                    String[] request = requestTokens.get(token);
                    if (request == null) throw new StandInServer.Fail(401, "errors", "Invalid request token");
                    request[2] = verifier;
                    callback = request[1];
                }
                ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                        + "oauth_token=" + enc(token) + "&oauth_verifier=" + enc(verifier));
                ex.sendResponseHeaders(302, -1);
                return;
            }
            case "oauth/access_token": {
                checkConsumerKey(oauth);
                String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
                synchronized (s.lock) {
                    String[] request = requestTokens.get(oauth.get("oauth_token"));
                    if (request == null || request[2] == null || !request[2].equals(oauth.get("oauth_verifier"))) {
                        throw new StandInServer.Fail(401, "errors", "Invalid request token or verifier");
                    }
                    requestTokens.remove(oauth.get("oauth_token"));
                    twitterTokens.put(token, secret);
                }
                form(ex, "oauth_token", token, "oauth_token_secret", secret,
                        "user_id", String.valueOf(twitterUser.get("id")), "screen_name", (String) twitterUser.get("screen_name"));
                return;
            }
            case "1.1/account/verify_credentials.json":
                checkAccessToken(oauth);
                // The stub answers one fixed user for any access token it issued. Twitter's
                // verify_credentials answers the account that the token belongs to.
                StandInServer.json(ex, 200, twitterUser);
                return;
            case "1.1/statuses/update_with_media.json": {
                checkAccessToken(oauth);
                Map<String, byte[]> parts = new HashMap<>();
                Map<String, String> types = new HashMap<>();
                multipart(ex, parts, types);
                // Twitter refuses a status whose text is over its character limit. This stub has
                // no length check and stores text of any length.
                String text = parts.containsKey("status") ? new String(parts.get("status"), StandardCharsets.UTF_8) : "";
                byte[] media = parts.get("media[]");
                if (media == null || media.length == 0) throw new StandInServer.Fail(400, "errors", "Missing or invalid url parameter.");
                Map<String, Object> status = new LinkedHashMap<>();
                synchronized (s.lock) {
                    for (Map<String, Object> earlier : statuses) {
                        if (earlier.get("text").equals(text)) throw new StandInServer.Fail(403, "errors", "Status is a duplicate.");
                    }
                    // Twitter status ids are large, time-based numbers. Here they come from a
                    // small counter that starts at 1 and is shared with Pinterest boards and pins,
                    // so ids are not consecutive within statuses.
                    long id = nextId++;
                    status.put("id", id);
                    status.put("id_str", String.valueOf(id));
                    status.put("text", text);
                    status.put("created_at", date(new Date()));
                    status.put("media_size", media.length);
                    status.put("media_type", types.get("media[]"));
                    statuses.add(status);
                }
                Map<String, Object> out = new LinkedHashMap<>(status);
                out.put("user", twitterUser);
                StandInServer.json(ex, 200, out);
                return;
            }
            default:
                throw new StandInServer.Fail(404, "errors", "Sorry, that page does not exist");
        }
    }

    private static void checkConsumerKey(Map<String, String> oauth) throws StandInServer.Fail {
        if (!System.getProperty("standin.twitter.key", "kipling-twitter-key").equals(oauth.get("oauth_consumer_key"))) {
            throw new StandInServer.Fail(401, "errors", "Could not authenticate you.");
        }
    }

    private void checkAccessToken(Map<String, String> oauth) throws StandInServer.Fail {
        checkConsumerKey(oauth);
        synchronized (s.lock) {
            if (!twitterTokens.containsKey(oauth.get("oauth_token"))) throw new StandInServer.Fail(401, "errors", "Invalid or expired token.");
        }
    }

    /** The parameters of an "Authorization: OAuth k="v", ..." header (empty if none). */
    private static Map<String, String> oauthHeader(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) return out;
        Matcher m = OAUTH_PARAM.matcher(header);
        while (m.find()) out.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        return out;
    }

    /** Reads a multipart/form-data body into its parts by name (bytes) and their content types. */
    private static void multipart(HttpExchange ex, Map<String, byte[]> parts, Map<String, String> types) throws Exception {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) throw new StandInServer.Fail(400, "errors", "Expected multipart/form-data");
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so binary parts come back unchanged.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (ct.find()) types.put(name.group(1), ct.group(1));
        }
    }

    private static void form(HttpExchange ex, String... pairs) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (out.length() > 0) out.append('&');
            out.append(enc(pairs[i])).append('=').append(enc(pairs[i + 1]));
        }
        StandInServer.send(ex, 200, "application/x-www-form-urlencoded", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String date(Date d) {
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(d);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- Pinterest ----------------------------------------------------------------------------

    private void pinterest(HttpExchange ex, String rest) throws Exception {
        try {
            StandInServer.json(ex, 200, pinterestRoute(ex, StandInServer.trimSlash(rest)));
        } catch (StandInServer.Fail f) {
            StandInServer.json(ex, f.status, Map.of("status", "failure", "message", f.getMessage()));
        }
    }

    private Object pinterestRoute(HttpExchange ex, String route) throws Exception {
        Map<String, String> q = StandInServer.query(ex);
        Map<String, String> form = "POST".equals(ex.getRequestMethod()) ? formBody(ex) : Map.of();
        if (route.equals("oauth/token")) {
            if (!System.getProperty("standin.pinterest.appid", "4900000000000001").equals(form.get("client_id"))) {
                throw new StandInServer.Fail(401, "message", "Invalid app id");
            }
            String token = UUID.randomUUID().toString();
            synchronized (s.lock) { pinterestTokens.add(token); }
            return Map.of("access_token", token, "token_type", "bearer", "scope", String.valueOf(form.get("scope")));
        }
        synchronized (s.lock) {
            if (!pinterestTokens.contains(q.get("access_token"))) throw new StandInServer.Fail(401, "message", "Authorization failed.");
            switch (route) {
                case "me":
                    // The stub answers one fixed user for any token it gave out. Pinterest's me/
                    // answers the user who owns the token.
                    return Map.of("data", Map.of("id", "2002", "first_name", "Kipling", "last_name", "Member", "username", "kiplingmember"));
                case "me/boards": {
                    List<Map<String, Object>> out = new ArrayList<>();
                    for (Map<String, Object> board : boards) {
                        Map<String, Object> fields = new LinkedHashMap<>();
                        fields.put("id", board.get("id"));
                        for (String f : q.getOrDefault("fields", "").split(",")) {
                            if (board.containsKey(f)) fields.put(f, board.get(f));
                        }
                        out.add(fields);
                    }
                    return Map.of("data", out);
                }
                case "boards": {
                    String name = form.get("name");
                    if (name == null || name.isEmpty()) throw new StandInServer.Fail(400, "message", "Board name is required.");
                    for (Map<String, Object> board : boards) {
                        if (((String) board.get("name")).equalsIgnoreCase(name)) {
                            throw new StandInServer.Fail(409, "message", "You already have a board with that name.");
                        }
                    }
                    Map<String, Object> board = new LinkedHashMap<>();
                    board.put("id", String.valueOf(nextId++));
                    board.put("name", name);
                    board.put("description", form.getOrDefault("description", ""));
                    boards.add(board);
                    return Map.of("data", new LinkedHashMap<>(board));
                }
                case "pins": {
                    boolean known = false;
                    for (Map<String, Object> board : boards) known |= board.get("id").equals(form.get("board"));
                    if (!known) throw new StandInServer.Fail(404, "message", "Board not found.");
                    String image = form.get("image_url");
                    if (image == null || image.isEmpty()) throw new StandInServer.Fail(400, "message", "Image is required.");
                    Map<String, Object> pin = new LinkedHashMap<>();
                    pin.put("id", String.valueOf(nextId++));
                    pin.put("board", form.get("board"));
                    pin.put("note", form.getOrDefault("note", ""));
                    pin.put("image_url", image);
                    pin.put("link", form.getOrDefault("link", ""));
                    pins.add(pin);
                    return Map.of("data", new LinkedHashMap<>(pin));
                }
                default:
                    throw new StandInServer.Fail(404, "message", "Not found");
            }
        }
    }

    /** An application/x-www-form-urlencoded body. */
    private static Map<String, String> formBody(HttpExchange ex) throws Exception {
        Map<String, String> out = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
