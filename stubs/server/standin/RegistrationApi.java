/*
 * Stand-in for the app's registration API (POST /api/EmailRegisterNoPassword,
 * /api/EmailRegisterValidateCard, /api/EmailRegisterExistCard) and for the privacy statement page
 * the registration screen opens (/privacy-policy/<region>-<language>/). Customers are kept in
 * StandInServer's customers and tokens maps, as addCustomer keeps them, so a later login finds them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class RegistrationApi {

    private RegistrationApi() { }

    static void install(StandInServer s) {
        s.route("EmailRegisterNoPassword", body -> register(s, body, false));
        s.route("EmailRegisterExistCard", body -> register(s, body, true));
        s.route("EmailRegisterValidateCard", body -> validateCard(s, body));
        s.context("/privacy-policy/", (ex, rest) -> privacy(ex, rest));
    }

    /**
     * A new customer gets the next free card number; with a card, the card's customer takes the
     * sent e-mail and details. A new token is returned with the stored customer.
     */
    private static Object register(StandInServer s, Map<String, Object> body, boolean withCard) throws Exception {
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("firstName", required(body, "firstName", "first name"));
        customer.put("lastName", required(body, "lastName", "last name"));
        String email = required(body, "email", "e-mail address");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new StandInServer.Fail(400, "respMessage", "The e-mail address is not valid");
        String dateOfBirth = serverDate(required(body, "dateOfBirth", "date of birth"));
        String key = email.toLowerCase(Locale.ROOT);
        customer.put("emailAddress", email);
        customer.put("gender", String.valueOf(body.getOrDefault("gender", "")));
        customer.put("dateOfBirth", dateOfBirth);
        customer.put("language", required(body, "language", "country and language"));
        customer.put("region", required(body, "region", "country and language"));
        customer.put("optinKiplingFriend", Boolean.TRUE.equals(body.get("optinKiplingFriend")));
        customer.put("optinNewsletter", Boolean.TRUE.equals(body.get("optinNewsletter")));
        String token = UUID.randomUUID().toString();
        synchronized (s.lock) {
            Map<String, Object> known = s.customers.get(key);
            if (withCard) {
                String card = required(body, "cardNumber", "member card number");
                String holder = holderOf(s, card);
                if (holder == null) throw new StandInServer.Fail(404, "respMessage", "Unknown member card number");
                if (known != null && !holder.equals(key)) throw new StandInServer.Fail(400, "respMessage", "This email address is already registered");
                Map<String, Object> onFile = s.customers.remove(holder);
                s.tokens.remove(holder);
                onFile.putAll(customer);
                customer = onFile;
            } else {
                if (known != null) throw new StandInServer.Fail(400, "respMessage", "This email address is already registered");
                customer.put("cardNumber", nextCardNumber(s));
                customer.put("points", "0");
            }
            s.customers.put(key, customer);
            s.tokens.put(key, token);
            customer = StandInServer.copy(customer);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("respMessage", "OK");
        out.put("accessToken", token);
        out.put("customer", customer);
        return out;
    }

    /** The card must be on file under the sent e-mail; answers the customer kept for it. */
    private static Object validateCard(StandInServer s, Map<String, Object> body) throws Exception {
        String card = required(body, "cardNumber", "member card number");
        String key = required(body, "email", "e-mail address").toLowerCase(Locale.ROOT);
        Map<String, Object> customer;
        synchronized (s.lock) {
            String holder = holderOf(s, card);
            if (holder == null) throw new StandInServer.Fail(404, "respMessage", "Unknown member card number");
            if (!holder.equals(key)) throw new StandInServer.Fail(400, "respMessage", "The e-mail address does not match this member card");
            customer = StandInServer.copy(s.customers.get(holder));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("respMessage", "OK");
        out.put("customer", customer);
        return out;
    }

    private static String required(Map<String, Object> body, String key, String label) throws StandInServer.Fail {
        Object value = body.get(key);
        if (!(value instanceof String) || ((String) value).trim().isEmpty()) {
            throw new StandInServer.Fail(400, "respMessage", "Please fill in your " + label);
        }
        return ((String) value).trim();
    }

    /** The app sends "dd-MM-yyyy"; kept as yyyy-MM-ddT00:00:00. */
    private static String serverDate(String date) throws StandInServer.Fail {
        String[] p = date.split("-");
        try {
            if (p.length == 3 && p[0].length() == 2 && p[1].length() == 2 && p[2].length() == 4) {
                return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0])) + "T00:00:00";
            }
        } catch (NumberFormatException | DateTimeException e) {
            // falls through to the refusal
        }
        throw new StandInServer.Fail(400, "respMessage", "The date of birth is not valid");
    }

    /** The lower-case e-mail of the customer holding this card, or null. */
    private static String holderOf(StandInServer s, String card) {
        for (Map.Entry<String, Map<String, Object>> c : s.customers.entrySet()) {
            if (card.equals(c.getValue().get("cardNumber"))) return c.getKey();
        }
        return null;
    }

    /** 886000 followed by seven digits, one above the highest such number on file. */
    private static String nextCardNumber(StandInServer s) {
        long last = 8860000000000L;
        for (Map<String, Object> c : s.customers.values()) {
            Object card = c.get("cardNumber");
            if (card instanceof String && ((String) card).matches("886000\\d{7}")) last = Math.max(last, Long.parseLong((String) card));
        }
        return String.valueOf(last + 1);
    }

    /** GET /privacy-policy/<region>-<language>/: the privacy statement page for that region and language. */
    private static void privacy(HttpExchange ex, String rest) throws Exception {
        String code = StandInServer.trimSlash(rest);
        if (!code.matches("[a-z]{2,3}-[a-z]{2}")) throw new StandInServer.Fail(404, "respMessage", "Not found");
        String[] part = code.split("-");
        String html = "<!DOCTYPE html><html lang=\"" + part[1] + "\"><head><meta charset=\"utf-8\">"
                + "<title>Privacy statement</title></head><body><h1>Privacy statement</h1>"
                + "<p>Kipling Friends, region " + part[0].toUpperCase(Locale.ROOT) + ", language " + part[1] + ".</p>"
                + "<p>We keep the details you give when you register (name, e-mail address, date of birth, "
                + "country and language) to run your member card and, if you ask for it, to send you our newsletter.</p>"
                + "</body></html>";
        StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
