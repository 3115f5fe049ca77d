/*
 * Stand-in for the app's account services: a customer's vouchers (POST /api/EmailGetCustomerVouchers)
 * and activities with the purchases behind them (POST /api/EmailGetCustomerActivities). Each customer's
 * vouchers, activities and transactions are kept in memory; a voucher's state is computed on each
 * request from what is stored (redeemed, or expired by its validUntil, or valid).
 */
package standin;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/** Account state of one stand-in server. Tests give a customer vouchers, activities and purchases here. */
public final class AccountApi {
    private static final Map<StandInServer, AccountApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer s;
    private final Map<String, List<Map<String, Object>>> vouchers = new HashMap<>();     // lower-case email -> vouchers
    private final Map<String, List<Map<String, Object>>> activities = new HashMap<>();   // lower-case email -> activities
    private final Map<String, List<Map<String, Object>>> transactions = new HashMap<>(); // lower-case email -> purchases

    private AccountApi(StandInServer s) { this.s = s; }

    static void install(StandInServer s) {
        AccountApi api = new AccountApi(s);
        APIS.put(s, api);
        s.route("EmailGetCustomerVouchers", api::customerVouchers);
        s.route("EmailGetCustomerActivities", api::customerActivities);
    }

    /** The account state of a running server. */
    public static AccountApi of(StandInServer s) { return APIS.get(s); }

    // ---- state for tests ----------------------------------------------------------------------

    /**
     * Gives the customer a voucher: voucherType WELCOME|BIRTHDAY|GIFT, voucherAmount ("15%" or "10"),
     * currency, validUntil ("yyyy-MM-ddTHH:mm:ss"), promotionCode, bgColor, minSpendAmount, and
     * optionally voucherCode and redeemed (true once used in a shop). Returns the voucher code.
     */
    public String addVoucher(String email, Map<String, Object> voucher) {
        Map<String, Object> v = new LinkedHashMap<>(voucher);
        v.putIfAbsent("voucherCode", "V" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT));
        v.putIfAbsent("redeemed", false);
        synchronized (s.lock) {
            known(email);
            vouchers.computeIfAbsent(key(email), k -> new ArrayList<>()).add(v);
        }
        return (String) v.get("voucherCode");
    }

    /** Records points earned (activityType COMPLETEPROFILE|DOWNLOADAPP|CATCHMONKEY) and adds them to the customer's points. */
    public void addActivity(String email, String type, String date, int points) {
        synchronized (s.lock) {
            Map<String, Object> customer = known(email);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("activityType", type);
            a.put("activityDate", date);
            a.put("points", String.valueOf(points));
            activities.computeIfAbsent(key(email), k -> new ArrayList<>()).add(a);
            customer.put("points", String.valueOf(points(customer) + points));
        }
    }

    /** Records a purchase in a shop: a transaction and the TRANSACTION activity of its points. */
    public void addTransaction(String email, String date, int points, String imageUrl) {
        synchronized (s.lock) {
            known(email);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("transactionDate", date);
            t.put("points", String.valueOf(points));
            t.put("imageUrl", imageUrl);
            transactions.computeIfAbsent(key(email), k -> new ArrayList<>()).add(t);
            addActivity(email, "TRANSACTION", date, points);
        }
    }

    // ---- routes -------------------------------------------------------------------------------

    private Object customerVouchers(Map<String, Object> body) throws Exception {
        String email = check(body, body.get("accessToken"));
        LocalDateTime now = LocalDateTime.now();
        List<Object> out = new ArrayList<>();
        synchronized (s.lock) {
            for (Map<String, Object> v : vouchers.getOrDefault(email, List.of())) {
                Map<String, Object> answer = new LinkedHashMap<>(v);
                answer.remove("redeemed");
                answer.put("voucherStatus", Boolean.TRUE.equals(v.get("redeemed")) ? "REDEEMED"
                        : LocalDateTime.parse(String.valueOf(v.get("validUntil"))).isBefore(now) ? "EXPIRED" : "VALID");
                out.add(answer);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("respMessage", "OK");
        answer.put("vouchers", out);
        return answer;
    }

    private Object customerActivities(Map<String, Object> body) throws Exception {
        String email = check(body, body.containsKey("token") ? body.get("token") : body.get("accessToken"));
        List<Map<String, Object>> acts, trans;
        synchronized (s.lock) {
            acts = new ArrayList<>(activities.getOrDefault(email, List.of()));
            trans = new ArrayList<>(transactions.getOrDefault(email, List.of()));
        }
        // the newest activity first in the timeline; purchases in date order
        acts.sort(Comparator.comparing((Map<String, Object> a) -> String.valueOf(a.get("activityDate"))).reversed());
        trans.sort(Comparator.comparing(t -> String.valueOf(t.get("transactionDate"))));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("respMessage", "OK");
        answer.put("activities", acts);
        answer.put("transactions", trans);
        return answer;
    }

    /** The customer's lower-case email once the body's email and token match a stored customer. */
    private String check(Map<String, Object> body, Object token) throws StandInServer.Fail {
        String email = key(String.valueOf(body.get("email")));
        synchronized (s.lock) {
            if (!s.customers.containsKey(email)) throw new StandInServer.Fail(404, "respMessage", "Customer not found");
            String stored = s.tokens.get(email);
            if (stored == null || !stored.equals(token)) throw new StandInServer.Fail(401, "respMessage", "Invalid access token");
        }
        return email;
    }

    private Map<String, Object> known(String email) {
        Map<String, Object> customer = s.customers.get(key(email));
        if (customer == null) throw new IllegalArgumentException("no customer " + email);
        return customer;
    }

    private static int points(Map<String, Object> customer) {
        try {
            return (int) Double.parseDouble(String.valueOf(customer.get("points")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String key(String email) { return email.toLowerCase(Locale.ROOT); }
}
