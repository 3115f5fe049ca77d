/*
 * Stand-in for the app's monkey-game services: the monkeys a customer caught
 * (POST /api/EmailGetCatchedMonkeys), a catch (POST /api/EmailCatchMonkey) and a random monkey to
 * catch (POST /api/EmailGetRandomMonkeys). The catches are kept in memory per customer; the
 * monkeys, their smile points and the locations that show them come from the content stand-in's
 * data (ContentApi).
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/** Monkey-game state of one stand-in server. Tests read and seed a customer's catches here. */
public final class MonkeyApi {
    private static final Map<StandInServer, MonkeyApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer s;
    private final Map<String, List<Map<String, Object>>> catches = new HashMap<>(); // lower-case email -> catches
    private final Map<String, String> randoms = new HashMap<>();                    // lower-case email -> last random monkeyId
    private final Random random = new Random();

    private MonkeyApi(StandInServer s) { this.s = s; }

    static void install(StandInServer s) {
        MonkeyApi api = new MonkeyApi(s);
        APIS.put(s, api);
        ContentApi.install(s);
        s.route("EmailGetCatchedMonkeys", api::caughtMonkeys);
        s.route("EmailCatchMonkey", api::catchMonkey);
        s.route("EmailGetRandomMonkeys", api::randomMonkey);
    }

    /** The monkey-game state of a running server. */
    public static MonkeyApi of(StandInServer s) { return APIS.get(s); }

    // ---- state for tests ----------------------------------------------------------------------

    /** The customer's catches in order: monkeyId, catchDate, catchType, locationId, smilePoints. */
    public List<Map<String, Object>> catches(String email) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (s.lock) {
            for (Map<String, Object> c : catches.getOrDefault(key(email), List.of())) out.add(new LinkedHashMap<>(c));
        }
        return out;
    }

    /** Records a catch as the app would send it, without the customer's points. */
    public void addCatch(String email, String monkeyId, String catchType, String catchDate, int smilePoints) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("monkeyId", monkeyId);
        c.put("catchDate", catchDate);
        c.put("catchType", catchType);
        c.put("locationId", "");
        c.put("smilePoints", smilePoints);
        synchronized (s.lock) { catches.computeIfAbsent(key(email), k -> new ArrayList<>()).add(c); }
    }

    /** The customer's points as stored ("points" of the customer). */
    public String points(String email) {
        synchronized (s.lock) { return String.valueOf(s.customers.get(key(email)).get("points")); }
    }

    // ---- routes -------------------------------------------------------------------------------

    /** Always a list, empty when the customer caught nothing. */
    private Object caughtMonkeys(Map<String, Object> body) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("respMessage", "OK");
        answer.put("catchedMonkeys", catches(check(body)));
        return answer;
    }

    /**
     * Records the catch of a monkey of the content and adds its smile points to the customer. A
     * monkey caught before is refused with the message the app tells apart: one shown at a location,
     * the customer's last random monkey, or any other.
     */
    private Object catchMonkey(Map<String, Object> body) throws Exception {
        String email = check(body);
        if (!(body.get("catchedMonkey") instanceof Map)) throw new StandInServer.Fail(400, "respMessage", "Error: missing catchedMonkey");
        Map<String, Object> sent = StandInServer.cast(body.get("catchedMonkey"));
        Map<String, Object> data = ContentApi.read();
        Map<String, Object> monkey = null;
        for (Map<String, Object> m : ContentApi.entries(data, "monkey")) {
            if (String.valueOf(m.get("monkeyId")).equalsIgnoreCase(String.valueOf(sent.get("monkeyId")))) monkey = m;
        }
        if (monkey == null) throw new StandInServer.Fail(400, "respMessage", "Error: monkey not found");
        String id = (String) monkey.get("monkeyId");
        boolean atLocation = false;
        for (Map<String, Object> l : ContentApi.entries(data, "location")) {
            atLocation |= monkey.get("id").equals(l.get("object"));
        }
        int points = ((Number) monkey.get("smilePoints")).intValue();
        synchronized (s.lock) {
            for (Map<String, Object> c : catches.getOrDefault(email, List.of())) {
                if (!id.equals(c.get("monkeyId"))) continue;
                throw new StandInServer.Fail(400, "respMessage", id.equals(randoms.get(email)) ? "Error: random monkey already caught"
                        : atLocation ? "Error: location monkey already caught" : "Error: monkey already catched");
            }
            addCatch(email, id, String.valueOf(sent.get("catchType")), String.valueOf(sent.get("catchDate")), points);
            // The catch is an activity of the customer's, which adds its points.
            AccountApi.of(s).addActivity(email, "CATCHMONKEY", String.valueOf(sent.get("catchDate")), points);
        }
        return Map.of("respMessage", "OK");
    }

    /** One monkey of the content that the customer has not caught, at random; an empty list when none is left. */
    private Object randomMonkey(Map<String, Object> body) throws Exception {
        String email = check(body);
        List<Map<String, Object>> left = new ArrayList<>();
        synchronized (s.lock) {
            for (Map<String, Object> m : ContentApi.entries(ContentApi.read(), "monkey")) {
                boolean caught = false;
                for (Map<String, Object> c : catches.getOrDefault(email, List.of())) caught |= m.get("monkeyId").equals(c.get("monkeyId"));
                if (!caught) left.add(m);
            }
        }
        List<Object> out = new ArrayList<>();
        if (!left.isEmpty()) {
            Map<String, Object> m = left.get(random.nextInt(left.size()));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("monkeyId", m.get("monkeyId"));
            r.put("smilePoints", ((Number) m.get("smilePoints")).intValue());
            r.put("catchType", "");
            r.put("catchDate", "");
            r.put("locationId", "");
            out.add(r);
            synchronized (s.lock) { randoms.put(email, (String) m.get("monkeyId")); }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("respMessage", "OK");
        answer.put("randomMonkeys", out);
        return answer;
    }

    /** The customer's lower-case email once the body's email and token match a stored customer. */
    private String check(Map<String, Object> body) throws StandInServer.Fail {
        String email = key(String.valueOf(body.get("email")));
        synchronized (s.lock) {
            if (!s.customers.containsKey(email)) throw new StandInServer.Fail(404, "respMessage", "Customer not found");
            String stored = s.tokens.get(email);
            if (stored == null || !stored.equals(body.get("accessToken"))) throw new StandInServer.Fail(401, "respMessage", "Invalid access token");
        }
        return email;
    }

    private static String key(String email) { return email.toLowerCase(Locale.ROOT); }
}
