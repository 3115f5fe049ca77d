package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.notificare.UtilNotificare;
import com.android.kipling.framework.util.UtilPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import re.notifica.Notificare;
import re.notifica.api.Request;
import re.notifica.api.Response;
import standin.PushApi;

/**
 * Inbox and push against the stand-in push service: messages sent to this device arrive, are
 * listed, opened and deleted; a tapped notification leads to the inbox on the next start; the push
 * library's Request and UserRequest rules.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxJobTest extends JobTest {

    private static final String CARD = "8860001234567";

    @Test
    public void messageSentToDeviceReachesReceiverInboxAndTray() throws Exception {
        String device = startApp();
        PushApi.of(server).send(device, "Welcome to the club");
        waitForPushes(1);

        assertFalse(ShadowLog.getLogsForTag("MyAPPReciever").isEmpty());
        assertEquals("Welcome to the club",
                Notificare.shared().getInboxManager().getItems().first().getNotification().getMessage());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Welcome to the club", shadowOf(shown).getContentText());
    }

    @Test
    public void memberDeviceGoesWithUserTokenRefreshedOnceExpired() throws Exception {
        logIn();
        String device = startApp();
        assertEquals(CARD, server.device(device).get("userID"));
        assertEquals(List.of("client_credentials " + CARD), PushApi.of(server).grants());

        PushApi.of(server).expireTokens();
        UtilNotificare.registerDevice(device, CARD, "Ana Ruiz Gil", "ESES", null);
        waitFor(() -> "Ana Ruiz Gil".equals(server.device(device).get("userName")));
        assertEquals(List.of("client_credentials " + CARD, "refresh_token " + CARD), PushApi.of(server).grants());
    }

    @Test
    public void requestRetriesRefusedConnectionWithGrowingWaitsThenGivesUp() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        ShadowLog.clear();
        long start = SystemClock.uptimeMillis();
        Response response = new Request(new URL("http://127.0.0.1:" + port + "/push/device"), "GET", true, null, null).execute();

        assertEquals("Network request failed after maximum retries", response.getError().getMessage());
        List<String> attempts = new ArrayList<>();
        ShadowLog.getLogsForTag("NotificareApiRequest").forEach(log -> attempts.add(log.msg.replaceAll(".*: ", "")));
        assertEquals(List.of("attempt 1", "attempt 2", "attempt 3", "attempt 4", "attempt 5", "attempt 6"), attempts);
        // Waits of 1, 2, 4, 8 and 16 s, then 30 s (the cap).
        assertEquals(61000, SystemClock.uptimeMillis() - start);
    }

    @Test
    public void requestErrorComesFromTheAnswerOrItsStatus() throws Exception {
        startApp();
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            byte[] text = "Unauthorized".getBytes();
            ex.sendResponseHeaders(401, text.length);
            ex.getResponseBody().write(text);
            ex.close();
        });
        plain.start();
        try {
            Response response = new Request(new URL("http://127.0.0.1:" + plain.getAddress().getPort() + "/"),
                    "GET", true, null, null).execute();
            assertEquals("Authentication error, please check your keys", response.getError().getMessage());
        } finally {
            plain.stop(0);
        }

        Notificare.shared().getProperties().setProperty("developmentApplicationSecret", "wrong");
        Response refused = new Request(new URL(server.url() + "/push/inbox/" + Notificare.shared().getDeviceId()),
                "GET", true, null, null).execute();
        assertEquals("Invalid credentials", refused.getError().getMessage());
        assertEquals(401, refused.getError().getCode());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The app as launched: the push library registers the device and tags it; returns its id. */
    private static String startApp() {
        waitFor(() -> Notificare.shared().getDeviceId() != null
                && server.tags(Notificare.shared().getDeviceId()).size() == 2);
        return Notificare.shared().getDeviceId();
    }

    private static void logIn() {
        CustomerDto customer = storeCustomer("ana@example.com", "10");
        customer.setCardNumber(CARD);
        customer.setFirstName("Ana");
        customer.setLastName("Ruiz");
        customer.setRegion("ES");
        customer.setLanguage("ES");
        UtilPreferences.setObject("customer_detail", customer);
        UtilPreferences.set("usr_login", true);
    }

    /** Lets the push library's next fetch of pushes run, until the inbox holds count items. */
    private static void waitForPushes(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> Notificare.shared().getInboxManager().getItems().size() == count);
    }
}
