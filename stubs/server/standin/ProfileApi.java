/*
 * Stand-in server, profile part: the app's change-profile (/api/EmailChangeCustomerProfile) and
 * change-password (/api/EmailChangePassword) endpoints, on the customers the server keeps.
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class ProfileApi {

    /** Fields of a customer that the change-profile request may set. */
    private static final List<String> EDITABLE = List.of("firstName", "lastName", "emailAddress", "gender",
            "mobile", "street", "houseNumber", "houseNumberExt", "postalCode", "city",
            "country", "language", "region", "optinNewsletter");

    static void install(StandInServer s) {
        s.route("EmailChangeCustomerProfile", body -> changeProfile(s, body));
        s.route("EmailChangePassword", body -> changePassword(s, body));
    }

    /** A copy of the customer stored under this e-mail address (as tests see it), or null. */
    public static Map<String, Object> customer(StandInServer s, String email) {
        synchronized (s.lock) { return StandInServer.copy(s.customers.get(lower(email))); }
    }

    /**
     * Updates the customer named by email and accessToken with the sent customer and answers the
     * stored customer (dateOfBirth as yyyy-MM-ddTHH:mm:ss) with a new access token.
     */
    private static Object changeProfile(StandInServer s, Map<String, Object> body) throws Exception {
        String email = lower(body.get("email"));
        Object sent = body.get("customer");
        if (!(sent instanceof Map)) throw new StandInServer.Fail(400, "respMessage", "Missing customer");
        Map<String, Object> in = StandInServer.cast(sent);
        for (String required : List.of("emailAddress", "firstName", "lastName")) {
            if (!(in.get(required) instanceof String) || ((String) in.get(required)).trim().isEmpty()) {
                throw new StandInServer.Fail(400, "respMessage", "Missing " + required);
            }
        }
        String newEmail = lower(in.get("emailAddress"));
        String dateOfBirth = dateOfBirth(in.get("dateOfBirth"));
        String token = UUID.randomUUID().toString();
        Map<String, Object> customer;
        synchronized (s.lock) {
            customer = s.customers.get(email);
            if (customer == null) throw new StandInServer.Fail(404, "respMessage", "Customer not found");
            if (!s.tokens.get(email).equals(body.get("accessToken"))) {
                throw new StandInServer.Fail(401, "respMessage", "Invalid access token");
            }
            if (!newEmail.equals(email) && s.customers.containsKey(newEmail)) {
                throw new StandInServer.Fail(400, "respMessage", "This e-mail address is already in use");
            }
            for (String field : EDITABLE) {
                if (in.containsKey(field)) customer.put(field, in.get(field));
            }
            customer.put("dateOfBirth", dateOfBirth);
            s.customers.remove(email);
            s.tokens.remove(email);
            s.customers.put(newEmail, customer);
            s.tokens.put(newEmail, token);
            customer = StandInServer.copy(customer);
        }
        customer.remove("password");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("respMessage", "OK");
        out.put("accessToken", token);
        out.put("customer", customer);
        return out;
    }

    /** "MM-dd-yyyy" (or empty) in, the stored form out; a date after today is refused. */
    private static String dateOfBirth(Object value) throws StandInServer.Fail {
        if (value == null || "".equals(value)) return null;
        SimpleDateFormat in = new SimpleDateFormat("MM-dd-yyyy", Locale.ROOT);
        in.setLenient(false);
        try {
            Date date = in.parse(String.valueOf(value));
            if (date.after(new Date())) throw new StandInServer.Fail(400, "respMessage", "The date of birth is in the future");
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.ROOT).format(date);
        } catch (ParseException e) {
            throw new StandInServer.Fail(400, "respMessage", "Invalid date of birth");
        }
    }

    /** Keeps newPassword when oldPassword is the customer's password. */
    private static Object changePassword(StandInServer s, Map<String, Object> body) throws Exception {
        Object newPassword = body.get("newPassword");
        if (!(newPassword instanceof String) || ((String) newPassword).length() < 5) {
            throw new StandInServer.Fail(400, "respMessage", "The new password must have at least 5 characters");
        }
        synchronized (s.lock) {
            Map<String, Object> customer = s.customers.get(lower(body.get("email")));
            if (customer == null) throw new StandInServer.Fail(404, "respMessage", "Customer not found");
            if (customer.get("password") == null || !customer.get("password").equals(body.get("oldPassword"))) {
                throw new StandInServer.Fail(400, "respMessage", "Your current password is not correct");
            }
            customer.put("password", newPassword);
        }
        return Map.of("respMessage", "OK");
    }

    private static String lower(Object value) {
        return String.valueOf(value).toLowerCase(Locale.ROOT);
    }
}
