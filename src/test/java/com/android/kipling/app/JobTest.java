package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the job tests share: the stand-in server with the app's settings pointed at it, and ways to
 * let the main looper run while the app waits for answers.
 */
public abstract class JobTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("kipling.api.url", server.url());
        System.setProperty("kipling.cms.url", server.url() + "/webservice");
        System.setProperty("kipling.push.url", server.url() + "/push");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Answers still on their way from one test's requests are not delivered into the next one.
     * Idling first lets ButterKnife re-enable clicks, which it does from the main looper.
     */
    @After
    public void cancelPendingRequests() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field field = BaseRequest.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
    }

    protected static CustomerDto storeCustomer(String email, String points) {
        CustomerDto customer = new CustomerDto();
        customer.setEmailAddress(email);
        customer.setPoints(points);
        customer.setLanguage("en");
        customer.setRegion("EU");
        UtilPreferences.setObject("customer_detail", customer);
        return customer;
    }

    /**
     * Lets the screen's delay pass, checks which screen it started and opens that one.
     */
    protected static Activity next(Activity from, int delayMillis, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMillis));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started after " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(Duration.ofMillis(50));
        }
    }

    protected static void idle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
