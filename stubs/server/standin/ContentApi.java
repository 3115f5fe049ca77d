/*
 * Stand-in for the content service's delivery API (the Contentful CDA as the java-sdk and Vault
 * call it), which can't be reached here: the space, its content types, the sync (initial and by
 * token) and the asset images. The content (monkeys, locations, their image assets) is read from
 * stubs/server/data/content.json on every request, so an edit shows on the app's next sync.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

/**
 * Paths under /cda/: spaces/{space}, spaces/{space}/content_types, spaces/{space}/sync and
 * assets/{id}.png. The space and the bearer token must be the pair set by standin.contentful.space
 * and standin.contentful.token. A sync token names every item (and its updatedAt) the client holds,
 * so a later sync sends what changed and the deletions.
 */
final class ContentApi {

    private static final String DATA = "content.json";

    static void install(StandInServer s) {
        s.context("/cda/", ContentApi::handle);
    }

    private static void handle(HttpExchange ex, String rest) throws Exception {
        Map<String, Object> data = read();
        if (rest.startsWith("assets/") && rest.endsWith(".png")) {
            Map<String, Object> asset = byId(StandInServer.list(data.get("assets")), rest.substring(7, rest.length() - 4));
            if (asset == null) throw new StandInServer.Fail(404, "message", "The resource could not be found.");
            StandInServer.send(ex, 200, "image/png", image(String.valueOf(asset.get("color"))));
            return;
        }
        String[] parts = StandInServer.trimSlash(rest).split("/");
        String space = System.getProperty("standin.contentful.space", "kipling-monkeys");
        String token = System.getProperty("standin.contentful.token", "kipling-cda-token");
        // Only the Authorization header is checked, so a token sent as an access_token query
        // parameter gets a 401 here, although the Contentful CDA accepts that form as well.
        if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            throw new StandInServer.Fail(401, "message", "The access token you sent could not be found or is invalid.");
        }
        if (parts.length < 2 || !parts[0].equals("spaces") || !parts[1].equals(space) || parts.length > 3) {
            throw new StandInServer.Fail(404, "message", "The resource could not be found.");
        }
        if (parts.length == 2) {
            // The space always reports the single locale en-US, whatever the data file holds,
            // where the CDA lists the locales configured for the space.
            Map<String, Object> locale = new LinkedHashMap<>();
            locale.put("code", "en-US");
            locale.put("default", true);
            locale.put("name", "English (United States)");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("sys", sys("Space", space));
            out.put("name", data.get("name"));
            out.put("locales", List.of(locale));
            StandInServer.json(ex, 200, out);
        } else if (parts[2].equals("content_types")) {
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, Object> type : StandInServer.cast(data.get("contentTypes")).entrySet()) {
                Map<String, Object> def = StandInServer.cast(type.getValue());
                List<Object> fields = new ArrayList<>();
                for (Map.Entry<String, Object> f : StandInServer.cast(def.get("fields")).entrySet()) {
                    String[] kind = String.valueOf(f.getValue()).split(":");
                    Map<String, Object> field = new LinkedHashMap<>();
                    field.put("id", f.getKey());
                    field.put("name", f.getKey());
                    field.put("type", kind[0]);
                    if (kind.length > 1) field.put("linkType", kind[1]);
                    fields.add(field);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("sys", sys("ContentType", type.getKey()));
                item.put("name", def.get("name"));
                item.put("displayField", def.get("displayField"));
                item.put("fields", fields);
                items.add(item);
            }
            StandInServer.json(ex, 200, array(items));
        } else if (parts[2].equals("sync")) {
            StandInServer.json(ex, 200, sync(ex, data, StandInServer.query(ex)));
        } else {
            throw new StandInServer.Fail(404, "message", "The resource could not be found.");
        }
    }

    /** initial=true sends everything; sync_token=T sends what changed since T and the deletions. */
    private static Map<String, Object> sync(HttpExchange ex, Map<String, Object> data, Map<String, String> q) throws Exception {
        Map<String, String> held = new HashMap<>(); // "Entry:id" or "Asset:id" -> updatedAt
        if (q.containsKey("sync_token")) {
            try {
                String text = new String(Base64.getUrlDecoder().decode(q.get("sync_token")), StandardCharsets.UTF_8);
                for (String item : text.split("\n")) {
                    if (!item.isEmpty()) held.put(item.substring(0, item.lastIndexOf('@')), item.substring(item.lastIndexOf('@') + 1));
                }
            } catch (RuntimeException e) {
                throw new StandInServer.Fail(400, "message", "The sync token is not valid.");
            }
        } else if (!"true".equals(q.get("initial"))) {
            throw new StandInServer.Fail(400, "message", "Either initial=true or sync_token is required.");
        }
        Map<String, Object> types = StandInServer.cast(data.get("contentTypes"));
        String assetHost = "//" + ex.getRequestHeaders().getFirst("Host") + "/cda/assets/";
        List<Object> items = new ArrayList<>();
        StringBuilder next = new StringBuilder();
        Set<String> now = new HashSet<>();
        for (Object o : StandInServer.list(data.get("assets"))) {
            Map<String, Object> a = StandInServer.cast(o);
            String key = "Asset:" + a.get("id");
            now.add(key);
            next.append(key).append('@').append(a.get("updatedAt")).append('\n');
            if (a.get("updatedAt").equals(held.get(key))) continue;
            Map<String, Object> file = new LinkedHashMap<>();
            // The file carries no details (size, image width and height), which the CDA includes
            // with each asset's file.
            file.put("url", assetHost + a.get("id") + ".png");
            file.put("fileName", a.get("id") + ".png");
            file.put("contentType", "image/png");
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("title", Map.of("en-US", a.get("title")));
            fields.put("file", Map.of("en-US", file));
            items.add(resource(sys("Asset", a), fields));
        }
        for (Object o : StandInServer.list(data.get("entries"))) {
            Map<String, Object> e = StandInServer.cast(o);
            String key = "Entry:" + e.get("id");
            now.add(key);
            next.append(key).append('@').append(e.get("updatedAt")).append('\n');
            if (e.get("updatedAt").equals(held.get(key))) continue;
            Map<String, Object> kinds = StandInServer.cast(StandInServer.cast(types.get(e.get("type"))).get("fields"));
            Map<String, Object> fields = new LinkedHashMap<>();
            for (Map.Entry<String, Object> f : StandInServer.cast(e.get("fields")).entrySet()) {
                String kind = String.valueOf(kinds.get(f.getKey()));
                Object value = kind.startsWith("Link:") ? Map.of("sys", link(kind.substring(5), String.valueOf(f.getValue()))) : f.getValue();
                fields.put(f.getKey(), Map.of("en-US", value));
            }
            Map<String, Object> sys = sys("Entry", e);
            sys.put("contentType", Map.of("sys", link("ContentType", String.valueOf(e.get("type")))));
            items.add(resource(sys, fields));
        }
        for (String key : held.keySet()) {
            if (now.contains(key)) continue;
            Map<String, Object> sys = sys("Deleted" + key.substring(0, key.indexOf(':')), key.substring(key.indexOf(':') + 1));
            sys.put("deletedAt", held.get(key));
            items.add(Map.of("sys", sys));
        }
        Map<String, Object> out = array(items);
        String space = System.getProperty("standin.contentful.space", "kipling-monkeys");
        out.put("nextSyncUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/cda/spaces/" + space + "/sync?sync_token="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(next.toString().getBytes(StandardCharsets.UTF_8)));
        return out;
    }

    /** The content of the data file (name, contentTypes, assets, entries). */
    static Map<String, Object> read() throws Exception {
        try (Reader r = Files.newBufferedReader(StandInServer.dataFile(DATA), StandardCharsets.UTF_8)) {
            return StandInServer.GSON.fromJson(r, StandInServer.MAP);
        }
    }

    /** The fields of each entry of one content type ("monkey", "location"), each with its entry "id". */
    static List<Map<String, Object>> entries(Map<String, Object> data, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : StandInServer.list(data.get("entries"))) {
            Map<String, Object> e = StandInServer.cast(o);
            if (!type.equals(e.get("type"))) continue;
            Map<String, Object> fields = new LinkedHashMap<>(StandInServer.cast(e.get("fields")));
            fields.put("id", e.get("id"));
            out.add(fields);
        }
        return out;
    }

    private static Map<String, Object> byId(List<Object> items, String id) {
        for (Object o : items) {
            if (id.equals(StandInServer.cast(o).get("id"))) return StandInServer.cast(o);
        }
        return null;
    }

    private static Map<String, Object> sys(String type, Object idOrItem) {
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("type", type);
        if (idOrItem instanceof Map) {
            Map<String, Object> item = StandInServer.cast(idOrItem);
            sys.put("id", item.get("id"));
            sys.put("createdAt", item.get("updatedAt"));
            sys.put("updatedAt", item.get("updatedAt"));
            // The revision is fixed at 1 and createdAt copies updatedAt, so an edited item never
            // shows a higher revision, unlike the CDA, which counts each publish.
            sys.put("revision", 1);
        } else {
            sys.put("id", idOrItem);
        }
        return sys;
    }

    private static Map<String, Object> link(String linkType, String id) {
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("type", "Link");
        sys.put("linkType", linkType);
        sys.put("id", id);
        return sys;
    }

    private static Map<String, Object> resource(Map<String, Object> sys, Map<String, Object> fields) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sys", sys);
        out.put("fields", fields);
        return out;
    }

    private static Map<String, Object> array(List<Object> items) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sys", Map.of("type", "Array"));
        out.put("total", items.size());
        // Skip and limit are fixed values and any skip or limit query parameter is ignored, so all
        // items always come in one response, where the CDA pages by them.
        out.put("skip", 0);
        out.put("limit", 1000);
        out.put("items", items);
        return out;
    }

    /** A 96x96 image: a disc of the asset's colour. */
    private static byte[] image(String color) throws Exception {
        // Each asset image is drawn here as a disc of the asset's colour rather than served from
        // an uploaded file.
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }
}
