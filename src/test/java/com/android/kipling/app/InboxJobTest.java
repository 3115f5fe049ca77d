package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.SplashActivity;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.inboxSwipeList.InboxListFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.notificare.UtilNotificare;
import com.android.kipling.framework.util.UtilPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    public void inboxListsMessagesNewestFirstOpensMarksReadAndDeletes() {
        String device = startApp();
        PushApi.of(server).send(device, "First message");
        waitForPushes(1);
        PushApi.of(server).send(device, "Second message");
        waitForPushes(2);

        GralMenuActivity menu = Robolectric.buildActivity(GralMenuActivity.class).setup().get();
        openInbox(menu);
        SwipeMenuListView list = menu.findViewById(R.id.example_swipe_lv_list);
        assertEquals(List.of("Second message", "First message"), rows(list));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.inbox_custom_row_point_green).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.inbox_custom_row_point_green).getVisibility());

        // A tap opens the message through the push library and marks it read, here and on the service.
        list.performItemClick(row(list, 0), 0, 0);
        idle(Duration.ZERO);
        assertEquals("Second message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitFor(() -> Boolean.TRUE.equals(PushApi.of(server).inbox(device).get(0).get("opened")));

        // A message that arrives while the inbox is shown appears on pull to refresh, unread; the
        // opened one shows read.
        PushApi.of(server).send(device, "Third message");
        waitForPushes(3);
        assertEquals(2, list.getCount());
        pullToRefresh(menu.findViewById(R.id.inbox_swipe_refresh_layout));
        assertEquals(List.of("Third message", "Second message", "First message"), rows(list));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.inbox_custom_row_point_green).getVisibility());

        // A swipe shows DELETE, which removes the message here and on the service.
        swipeLeft(list, 2);
        idle(Duration.ZERO);
        TextView delete = findText(row(list, 2), "DELETE");
        delete.performClick();
        idle(Duration.ZERO);
        assertEquals(List.of("Third message", "Second message"), rows(list));
        waitFor(() -> PushApi.of(server).inbox(device).size() == 2);
        assertEquals("Second message", ((Map<?, ?>) PushApi.of(server).inbox(device).get(1).get("notification")).get("message"));

        for (int i = 0; i < 2; i++) {
            swipeLeft(list, 0);
            idle(Duration.ZERO);
            findText(row(list, 0), "DELETE").performClick();
            idle(Duration.ZERO);
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.textView56).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void pushReachesReceiverAndInboxAndItsNotificationLeadsNextStartToMenu() throws Exception {
        logIn();
        String device = startApp();
        PushApi.of(server).send(device, "Your voucher is ready");
        waitForPushes(1);
        assertFalse(ShadowLog.getLogsForTag("MyAPPReciever").isEmpty());
        assertEquals("Your voucher is ready",
                Notificare.shared().getInboxManager().getItems().first().getNotification().getMessage());

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your voucher is ready", shadowOf(shown).getContentText());
        shown.contentIntent.send();
        idle(Duration.ZERO);
        assertTrue(UtilPreferences.getBoolean("open_from_notificare"));

        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        next(splash, 0, GralMenuActivity.class);
    }

    @Test
    public void memberDeviceGoesWithUserTokenRefreshedOnceExpired() throws Exception {
        int earlier = PushApi.of(server).grants().size();
        logIn();
        String device = startApp();
        assertEquals(CARD, server.device(device).get("userID"));
        assertEquals(List.of("client_credentials " + CARD), grantsSince(earlier));

        PushApi.of(server).expireTokens();
        UtilNotificare.registerDevice(device, CARD, "Ana Ruiz Gil", "ESES", null);
        waitFor(() -> "Ana Ruiz Gil".equals(server.device(device).get("userName")));
        assertEquals(List.of("client_credentials " + CARD, "refresh_token " + CARD), grantsSince(earlier));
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

    private static void openInbox(GralMenuActivity menu) {
        HandleFragmentsActivityGral.changeFragment(InboxListFragment.class, menu.getSupportFragmentManager());
        idle(Duration.ZERO);
    }

    private static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> rows(ListView list) {
        idle(Duration.ZERO);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textView29)).getText().toString());
        }
        return texts;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void swipeLeft(View list, int position) {
        View row = row((ListView) list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, list.getWidth() - 20, y, 40, y);
    }

    /** A pull down the inbox, then its header's animations and the frame's 1 s refresh delay. */
    private static void pullToRefresh(View frame) {
        drag(frame, 100, 20, 100, frame.getHeight() - 20);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int frameTime = 0; frameTime < 3000; frameTime += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int task = 0; task < 20 && !looper.isIdle(); task++) {
                looper.runOneTask();
            }
        }
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, toY, 0));
    }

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

    private static List<String> grantsSince(int earlier) {
        List<String> grants = PushApi.of(server).grants();
        return grants.subList(earlier, grants.size());
    }

    /** Lets the push library's next fetch of pushes run, until the inbox holds count items. */
    private static void waitForPushes(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> Notificare.shared().getInboxManager().getItems().size() == count);
    }
}
