package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.kipling.R;
import com.android.kipling.app.contentfulspaces.MonkeySpace;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.MeetTheMonkeyActivity;
import com.android.kipling.app.presentacion.ui.widgets.CustomDialogMonkeyDetail;
import com.android.kipling.app.presentacion.ui.widgets.GridViewWithHeaderAndFooter;
import com.android.kipling.framework.data.local.helper.DBHelper;
import com.android.kipling.framework.util.UtilPreferences;
import com.contentful.vault.Vault;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MonkeyApi;

/**
 * The monkey game against the stand-in server and its content service: the collection (meet the
 * monkeys), catching and scanning.
 */
@RunWith(RobolectricTestRunner.class)
public class MonkeysJobTest extends JobTest {

    @BeforeClass
    public static void contentService() {
        System.setProperty("kipling.contentful.url", server.url() + "/cda/");
    }

    @After
    public void releaseStores() {
        System.setProperty("kipling.api.url", server.url());
        System.setProperty("kipling.contentful.url", server.url() + "/cda/");
        System.clearProperty("kipling.contentful.token");
        Vault.with(RuntimeEnvironment.getApplication(), MonkeySpace.class).releaseAll();
        DBHelper.closeInstance(RuntimeEnvironment.getApplication());
    }

    /** A logged-in customer known to the stand-in server, in the given language. */
    private static String login(String email, String language) {
        Map<String, Object> onServer = new HashMap<>();
        onServer.put("emailAddress", email);
        onServer.put("points", "100");
        onServer.put("language", language);
        UtilPreferences.set("access_token", server.addCustomer(onServer));
        CustomerDto customer = storeCustomer(email, "100");
        customer.setLanguage(language);
        UtilPreferences.setObject("customer_detail", customer);
        return email;
    }

    private static GridViewWithHeaderAndFooter openCollection() {
        MeetTheMonkeyActivity activity = Robolectric.buildActivity(MeetTheMonkeyActivity.class).setup().get();
        GridViewWithHeaderAndFooter grid = activity.findViewById(R.id.gv_mtm_grid);
        TextView empty = activity.findViewById(R.id.tvNoCatchMonkey);
        waitFor(() -> grid.getOriginalAdapter() != null || empty.getVisibility() == View.VISIBLE);
        return grid;
    }

    /** Each card's name, with "+" for a collected (tappable) one. */
    private static List<String> cards(GridViewWithHeaderAndFooter grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getOriginalAdapter().getCount(); i++) {
            View card = grid.getOriginalAdapter().getView(i, null, grid);
            String name = ((TextView) card.findViewById(R.id.tv_monkey_name)).getText().toString();
            names.add(((ViewGroup) card).getChildAt(0).isEnabled() ? name + "+" : name);
        }
        return names;
    }

    /** A finger's tap on the view, as the touch system delivers it. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(Duration.ofMillis(100));
    }

    private static View card(GridViewWithHeaderAndFooter grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.tv_monkey_name);
            if (text != null && name.contentEquals(text.getText())) return ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
        }
        throw new AssertionError("no card " + name);
    }

    @Test
    public void collectionListsSyncedMonkeysInCustomerLanguageWithCaughtOnesDetailed() {
        String email = login("mia@example.com", "de");
        MonkeyApi.of(server).addCatch(email, "SUNNY", "CATCH", "2024-06-01T12:30:00", 20);
        MonkeyApi.of(server).addCatch(email, "ARTY", "SCAN", "2024-06-03T09:15:00", 25);

        GridViewWithHeaderAndFooter grid = openCollection();
        assertEquals(List.of("Blubber", "Klassiker", "Maler+", "Sonnig+"), cards(grid));

        tap(card(grid, "Klassiker"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialogMonkeyDetail);

        tap(card(grid, "Sonnig"));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof CustomDialogMonkeyDetail && detail.isShowing());
        assertEquals("Sonnig", ((TextView) detail.findViewById(R.id.tvMonkeyName)).getText().toString());
        assertEquals("20 smile points", ((TextView) detail.findViewById(R.id.tvSmilePoints)).getText().toString());
        assertEquals("Caught on 01-06-2024", ((TextView) detail.findViewById(R.id.tvCatchDate)).getText().toString());
    }
    @Test
    public void caughtListMatchesContentIdsIgnoringCaseAndCountsOnlyEntriesWithCatchType() {
        String email = login("leo@example.com", "pt"); // no Portuguese names: English names and order
        MonkeyApi.of(server).addCatch(email, "bubbles", "SCAN", "2024-06-02T08:00:00", 15);
        MonkeyApi.of(server).addCatch(email, "ARTY", "", "2024-06-02T08:00:00", 25);
        MonkeyApi.of(server).addCatch(email, "GHOST", "CATCH", "2024-06-02T08:00:00", 5);
        assertEquals(List.of("Arty", "Bubbles+", "Kipling Classic", "Sunny"), cards(openCollection()));
    }

    @Test
    public void unreachableServerShowsCollectionFromLocalDatabase() throws Exception {
        String email = login("noa@example.com", "en");
        MonkeyApi.of(server).addCatch(email, "DEFAULT", "CATCH", "2024-06-02T08:00:00", 10);
        openCollection();
        MonkeyApi.of(server).addCatch(email, "SUNNY", "CATCH", "2024-06-03T08:00:00", 20);

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("kipling.api.url", "http://127.0.0.1:" + closedPort);
        System.setProperty("kipling.contentful.url", "http://127.0.0.1:" + closedPort + "/cda/");
        assertEquals(List.of("Arty", "Bubbles", "Kipling Classic+", "Sunny"), cards(openCollection()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentServiceRefusingLeavesNoMonkeysAndShowsEmptyText() {
        login("ivy@example.com", "en");
        System.setProperty("kipling.contentful.token", "not-the-token");
        GridViewWithHeaderAndFooter grid = openCollection();
        assertEquals(View.VISIBLE, ((View) grid.getParent().getParent()).findViewById(R.id.tvNoCatchMonkey).getVisibility());
        assertEquals(View.GONE, ((View) grid.getParent()).getVisibility());
    }
}
