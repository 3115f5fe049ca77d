/*
 * Stand-in for the app's log-in and forgotten-password API (/api/EmailLoginWithCard,
 * /api/EmailForgotPassword), answered from the customers the stand-in server stores.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class LoginApi {

    private LoginApi() { }

    static void install(StandInServer s) {
        s.route("EmailLoginWithCard", body -> login(s, body));
        s.route("EmailForgotPassword", body -> forgotPassword(s, body));
    }

    /** A customer whose e-mail and card number both match gets a new access token. */
    private static Object login(StandInServer s, Map<String, Object> body) throws Exception {
        String email = String.valueOf(body.get("email")).trim().toLowerCase(Locale.ROOT);
        String card = String.valueOf(body.get("cardNumber")).trim();
        String token = UUID.randomUUID().toString();
        Map<String, Object> customer;
        synchronized (s.lock) {
            customer = StandInServer.copy(s.customers.get(email));
            if (customer == null || !card.equals(String.valueOf(customer.get("cardNumber")))) {
                throw new StandInServer.Fail(401, "respMessage", "E-mail or member card number not recognised");
            }
            s.tokens.put(email, token);
        }
        customer.remove("password");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("accessToken", token);
        out.put("customer", customer);
        return out;
    }

    /** A known e-mail gets a new password, "mailed" to it (kept in {@link StandInServer#passwordsSent}). */
    private static Object forgotPassword(StandInServer s, Map<String, Object> body) throws Exception {
        String email = String.valueOf(body.get("email")).trim().toLowerCase(Locale.ROOT);
        synchronized (s.lock) {
            if (!s.customers.containsKey(email)) {
                throw new StandInServer.Fail(404, "respMessage", "No member is registered with this e-mail");
            }
            String password = UUID.randomUUID().toString().substring(0, 8);
            s.customers.get(email).put("password", password);
            s.passwordsSent.put(email, password);
        }
        return Map.of("respMessage", "OK");
    }
}
