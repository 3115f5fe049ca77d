/*
 * Robolectric tests that drive the monkey screens (collection, catching through the AR view,
 * scanning) against the test HTTP server inherited from JobTest, whose address is placed in system
 * properties the app reads for its API and content URLs. Each test registers a customer with
 * login, seeds catches through MonkeyApi, builds activities with Robolectric, waits on background
 * work with waitFor or idle, and then checks views, dialogs, started intents, toasts and the
 * JavaScript calls the AR view recorded. The properties must be set before an activity is built,
 * and releaseStores resets them and the local stores after each test so no test inherits another's
 * redirected URLs, token or cached content.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.kipling.R;
import com.android.kipling.app.contentfulspaces.MonkeySpace;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.CatchMonkeyActivity;
import com.android.kipling.app.presentacion.ui.activitys.CatcherMapActivity;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.MeetTheMonkeyActivity;
import com.android.kipling.app.presentacion.ui.activitys.ScanMonkeyActivity;
import com.android.kipling.app.presentacion.ui.activitys.SuccessPopupActivity;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.HomeFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.app.presentacion.ui.widgets.Cathcer_Help_Dialog;
import com.android.kipling.app.presentacion.ui.widgets.CustomDialogMonkeyDetail;
import com.android.kipling.app.presentacion.ui.widgets.GridViewWithHeaderAndFooter;
import com.android.kipling.framework.data.local.helper.DBHelper;
import com.android.kipling.framework.util.UtilPreferences;
import com.contentful.vault.Vault;
import com.wikitude.architect.ArchitectView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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

    /**
     * Runs once before any test in the class, so the content URL is already set when the first
     * activity starts syncing.
     */
    @BeforeClass
    public static void contentService() {
        // The content requests go to the same server as the API, under the "/cda/" path, so one
        // server answers both.
        System.setProperty("kipling.contentful.url", server.url() + "/cda/");
    }

    /**
     * Runs after every test, including failed ones, so a test that repoints a URL or plants a bad
     * token cannot leak that into the next test.
     */
    @After
    public void releaseStores() {
        // Both URLs are restored because the offline test moves them to a closed port; without
        // this every later test would fail to connect.
        System.setProperty("kipling.api.url", server.url());
        System.setProperty("kipling.contentful.url", server.url() + "/cda/");
        System.clearProperty("kipling.contentful.token");
        // Releases the vault held for the monkey content space, and then the database helper
        // instance is closed, so the next test opens both afresh.
        Vault.with(RuntimeEnvironment.getApplication(), MonkeySpace.class).releaseAll();
        DBHelper.closeInstance(RuntimeEnvironment.getApplication());
    }

    /** A logged-in customer known to the stand-in server, in the given language. */
    private static String login(String email, String language) {
        // The customer record on the server starts at 100 points, which is the base the catch
        // tests count from, for example 100 plus 10 for the default monkey gives "110".
        Map<String, Object> onServer = new HashMap<>();
        onServer.put("emailAddress", email);
        onServer.put("points", "100");
        onServer.put("language", language);
        // The server answers with a token for the new customer; saving it as access_token makes
        // the app's later requests authenticate as this customer.
        UtilPreferences.set("access_token", server.addCustomer(onServer));
        // The local customer copy must match the server one (same email, same points) and carry
        // the language, since the collection picks display names by the stored language.
        CustomerDto customer = storeCustomer(email, "100");
        customer.setLanguage(language);
        UtilPreferences.setObject("customer_detail", customer);
        return email;
    }

    /**
     * Builds the collection screen through its whole lifecycle, then waits for either outcome: the
     * grid gets an adapter when monkeys arrive, or the empty text turns visible when none do, so
     * one helper serves both success and refusal tests.
     */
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
        // Reads items through the adapter rather than the grid's laid-out children, so every card
        // counts even if the grid has not laid it out.
        for (int i = 0; i < grid.getOriginalAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter inflate a fresh card for each
            // position.
            View card = grid.getOriginalAdapter().getView(i, null, grid);
            String name = ((TextView) card.findViewById(R.id.tv_monkey_name)).getText().toString();
            // The first child's enabled flag is what marks a collected card; for example a caught
            // SUNNY shown in German becomes "Sonnig+".
            names.add(((ViewGroup) card).getChildAt(0).isEnabled() ? name + "+" : name);
        }
        return names;
    }

    /** A finger's tap on the view, as the touch system delivers it. */
    private static void tap(View view) {
        // Both events share the same down time and the release comes 50 ms later, at point (1,1)
        // inside the view, so the view's own touch handling turns them into a click.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The click is posted by the touch handling, so the looper has to advance before the test
        // can see its effects.
        idle(Duration.ofMillis(100));
    }

    /**
     * Unlike cards, this searches only the children the grid has laid out, because a tap needs a
     * real view on screen; it returns the card's first child, the same view whose enabled flag
     * marks collection.
     */
    private static View card(GridViewWithHeaderAndFooter grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.tv_monkey_name);
            if (text != null && name.contentEquals(text.getText())) return ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
        }
        // Failing with AssertionError makes a missing card a test failure rather than a null
        // pointer later.
        throw new AssertionError("no card " + name);
    }

    @Test
    public void collectionListsSyncedMonkeysInCustomerLanguageWithCaughtOnesDetailed() {
        String email = login("mia@example.com", "de");
        // One catch per catch type, so both CATCH and SCAN entries are shown to count as
        // collected.
        MonkeyApi.of(server).addCatch(email, "SUNNY", "CATCH", "2024-06-01T12:30:00", 20);
        MonkeyApi.of(server).addCatch(email, "ARTY", "SCAN", "2024-06-03T09:15:00", 25);

        GridViewWithHeaderAndFooter grid = openCollection();
        // Cards are sorted by their German names, and only the two caught monkeys end with "+".
        assertEquals(List.of("Blubber", "Klassiker", "Maler+", "Sonnig+"), cards(grid));
        ViewGroup index = ((View) grid.getParent()).findViewById(R.id.side_index);
        assertEquals(View.VISIBLE, index.getVisibility());
        // Four children for four cards whose initials (B, K, M, S) are all distinct, so the index
        // count equals the card count here.
        assertEquals(4, index.getChildCount());

        tap(card(grid, "Klassiker"));
        // A card not yet collected opens no detail dialog when tapped.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialogMonkeyDetail);

        tap(card(grid, "Sonnig"));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof CustomDialogMonkeyDetail && detail.isShowing());
        assertEquals("Sonnig", ((TextView) detail.findViewById(R.id.tvMonkeyName)).getText().toString());
        // Points and date come from the catch record: the timestamp is shown as day, month and
        // year with dashes, while the labels around the German name stay English.
        assertEquals("20 smile points", ((TextView) detail.findViewById(R.id.tvSmilePoints)).getText().toString());
        assertEquals("Caught on 01-06-2024", ((TextView) detail.findViewById(R.id.tvCatchDate)).getText().toString());
    }

    @Test
    public void caughtListMatchesContentIdsIgnoringCaseAndCountsOnlyEntriesWithCatchType() {
        // The second catch has an empty catch type, and the third names a monkey the content does
        // not hold.
        String email = login("leo@example.com", "pt"); // no Portuguese names: English names and order
        MonkeyApi.of(server).addCatch(email, "bubbles", "SCAN", "2024-06-02T08:00:00", 15);
        MonkeyApi.of(server).addCatch(email, "ARTY", "", "2024-06-02T08:00:00", 25);
        MonkeyApi.of(server).addCatch(email, "GHOST", "CATCH", "2024-06-02T08:00:00", 5);
        // Only "Bubbles" is marked: the lowercase id still matches, the entry without a type is
        // skipped, and the unknown id adds no card.
        assertEquals(List.of("Arty", "Bubbles+", "Kipling Classic", "Sunny"), cards(openCollection()));
    }

    @Test
    public void unreachableServerShowsCollectionFromLocalDatabase() throws Exception {
        String email = login("noa@example.com", "en");
        MonkeyApi.of(server).addCatch(email, "DEFAULT", "CATCH", "2024-06-02T08:00:00", 10);
        // The first visit syncs while the server is reachable, so the local database holds the
        // default monkey as caught.
        openCollection();
        // This catch exists only on the server and must not appear in the offline result.
        MonkeyApi.of(server).addCatch(email, "SUNNY", "CATCH", "2024-06-03T08:00:00", 20);

        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket at once leaves a port where
        // connections are expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("kipling.api.url", "http://127.0.0.1:" + closedPort);
        System.setProperty("kipling.contentful.url", "http://127.0.0.1:" + closedPort + "/cda/");
        // The offline result is the earlier local copy: the classic monkey is marked, Sunny is
        // not, and names come back in English alphabetical order.
        assertEquals(List.of("Arty", "Bubbles", "Kipling Classic+", "Sunny"), cards(openCollection()));
        // The failed request is still reported with the generic error toast even though cards are
        // shown.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentServiceRefusingLeavesNoMonkeysAndShowsEmptyText() {
        login("ivy@example.com", "en");
        // A wrong token makes the content service refuse the sync; releaseStores clears it again
        // after the test.
        System.setProperty("kipling.contentful.token", "not-the-token");
        GridViewWithHeaderAndFooter grid = openCollection();
        // The empty text sits two levels above the grid, while the grid's own container is hidden.
        assertEquals(View.VISIBLE, ((View) grid.getParent().getParent()).findViewById(R.id.tvNoCatchMonkey).getVisibility());
        assertEquals(View.GONE, ((View) grid.getParent()).getVisibility());
    }

    // ---- catch a monkey ---------------------------------------------------------------------------

    /** The play screen from the drawer's row 3. */
    private static GralMenuActivity openPlayScreen() {
        GralMenuActivity menu = Robolectric.buildActivity(GralMenuActivity.class).setup().get();
        // Row 3 of the drawer opens the play screen fragment; the idle lets the fragment
        // transaction run before the caller looks for its buttons.
        shadowOf((ListView) menu.findViewById(R.id.drawer_options)).performItemClick(3);
        idle(Duration.ofMillis(100));
        return menu;
    }

    private static CatchMonkeyActivity openCatcher(Intent intent) {
        // Granting camera and both location permissions before the build means the catcher starts
        // without asking for any of them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(CatchMonkeyActivity.class, intent).setup().get();
    }

    private static ArchitectView arView(Activity activity, int container) {
        // The AR view is expected to be the first child of the given container; the cast fails if
        // the layout differs.
        return (ArchitectView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
    }

    /** Waits for the world to get a call starting with the given text; returns that call. */
    private static String worldGets(ArchitectView ar, String prefix) {
        // Waits on any matching call, then returns the first one recorded, so an earlier call with
        // the prefix wins over later ones.
        waitFor(() -> ar.getJavascriptCalls().stream().anyMatch(js -> js.startsWith(prefix)));
        return ar.getJavascriptCalls().stream().filter(js -> js.startsWith(prefix)).findFirst().get();
    }

    /** The popup the catch opened. */
    private static Intent popup(Activity from) {
        // Peeking does not consume the intent, so the wait can poll; getNextStartedActivity then
        // removes it, which lets a second call see the next popup.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SuccessPopupActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** "monkeyId smilePoint alreadyCaught" of the popup. */
    private static String said(Intent popup) {
        // A missing boolean extra reads as false; a first catch of the default monkey reads
        // "DEFAULT 10 false".
        return popup.getStringExtra("monkeyId") + " " + popup.getStringExtra("smilePoint") + " " + popup.getBooleanExtra("isAlreadyCaught", false);
    }

    private static void moveTo(double lat, double lon) {
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // The fix carries the current wall-clock time and is delivered to every listener
        // registered with the shadow location manager.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void catchingTheDefaultMonkeyFromThePlayScreenEarnsItsPointsOnce() {
        String email = login("zoe@example.com", "en");
        GralMenuActivity menu = openPlayScreen();
        menu.findViewById(R.id.catchMeButton).performClick();
        // The intent the play screen started is used to build the catcher, so the catcher sees the
        // same extras the button put in.
        CatchMonkeyActivity catcher = openCatcher(shadowOf(menu).getNextStartedActivity());
        ArchitectView ar = arView(catcher, R.id.relArchitectView);
        assertTrue(worldGets(ar, "World.loadDefaultMonkeyFromJsonData(").contains("\"monkeyId\":\"DEFAULT\""));

        assertTrue(ar.tapMonkey("DEFAULT"));
        Intent shown = popup(catcher);
        assertEquals("DEFAULT 10 false", said(shown));
        // The first catch adds the monkey's 10 points to the starting 100 on the server.
        assertEquals("110", MonkeyApi.of(server).points(email));
        assertEquals("CATCH", MonkeyApi.of(server).catches(email).get(0).get("catchType"));
        SuccessPopupActivity success = Robolectric.buildActivity(SuccessPopupActivity.class, shown).setup().get();
        assertEquals("+10", ((TextView) success.findViewById(R.id.tvEarnedPoints)).getText().toString());
        // The success popup's collection link must lead to the collection screen.
        success.findViewById(R.id.tvCollection).performClick();
        assertEquals(MeetTheMonkeyActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        // Catching the same monkey again still opens a popup, now marked already caught, but adds
        // neither points nor a second catch record.
        assertTrue(ar.tapMonkey("DEFAULT"));
        assertEquals("DEFAULT 10 true", said(popup(catcher)));
        assertEquals("110", MonkeyApi.of(server).points(email));
        assertEquals(1, MonkeyApi.of(server).catches(email).size());
    }

    @Test
    public void playScreenHelpTourMarksEachControlPageByPageAndCloses() {
        login("tim@example.com", "en");
        GralMenuActivity menu = openPlayScreen();
        assertEquals(menu.getString(R.string.play_monkey_title), ((TextView) menu.findViewById(R.id.txt_title)).getText().toString());
        View help = menu.findViewById(R.id.img_help);
        help.performClick();
        ViewPager pager = menu.findViewById(R.id.viewpager_help_tour);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The help button stays disabled while the tour is open, so it cannot open a second one.
        assertFalse(help.isEnabled());
        // Pages 1 to 3 are visited, so the tour has four pages; on each, only the dot for that
        // page is selected and the previous one is cleared.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            idle(Duration.ofMillis(50));
            ViewGroup dots = menu.findViewById(R.id.tour_indicator);
            assertTrue(dots.getChildAt(page).isSelected() && !dots.getChildAt(page - 1).isSelected());
        }
        menu.findViewById(R.id.tour_close).performClick();
        idle(Duration.ofMillis(50));
        assertEquals(View.GONE, pager.getVisibility());
        assertTrue(help.isEnabled());
        // Closing the tour removes the close button and indicator from the view hierarchy instead
        // of only hiding them.
        assertNull(menu.findViewById(R.id.tour_close));
        assertNull(menu.findViewById(R.id.tour_indicator));

        menu.findViewById(R.id.goto_collection_button).performClick();
        assertEquals(MeetTheMonkeyActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // another screen over it and back: the tour keeps its four pages
        HandleFragmentsActivityGral.changeFragment(HomeFragment.class, menu.getSupportFragmentManager());
        idle(Duration.ofMillis(50));
        menu.getSupportFragmentManager().popBackStack();
        idle(Duration.ofMillis(50));
        assertEquals(4, ((ViewPager) menu.findViewById(R.id.viewpager_help_tour)).getAdapter().getCount());
    }

    /** A customer who caught the default monkey, on the catch screen waiting for a position. */
    private static CatchMonkeyActivity catcherWaitingForPosition(String email) {
        login(email, "en");
        // With the default monkey already caught, a random pick must skip it.
        MonkeyApi.of(server).addCatch(email, "DEFAULT", "CATCH", "2024-06-02T08:00:00", 10);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // An enabled network provider lets the catcher register for location updates.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        CatchMonkeyActivity catcher = openCatcher(new Intent(RuntimeEnvironment.getApplication(), CatchMonkeyActivity.class));
        // Waiting for the listener matters: a position simulated before the catcher registers
        // would reach no one.
        waitFor(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        return catcher;
    }

    @Test
    public void aPositionNearAStoreGivesTheWorldThatStoresMonkeyToCatchOnce() {
        CatchMonkeyActivity catcher = catcherWaitingForPosition("ben@example.com");
        ArchitectView ar = arView(catcher, R.id.relArchitectView);
        moveTo(51.2210, 4.4030); // ~180 m from the Antwerp store, seen within 500 m
        // Only the nearby store's monkey is sent as a point of interest, not Bubbles.
        String pois = worldGets(ar, "World.loadPoisFromJsonData(");
        assertTrue(pois.contains("\"monkeyId\":\"SUNNY\"") && !pois.contains("BUBBLES"));
        // The AR view also receives the position itself, compared to the simulated latitude within
        // 1e-9.
        assertEquals(51.2210, ar.getLocation()[0], 1e-9);

        assertTrue(ar.tapMonkey("SUNNY"));
        assertEquals("SUNNY 20 false", said(popup(catcher)));
        assertTrue(ar.tapMonkey("SUNNY"));
        assertEquals("SUNNY 20 true", said(popup(catcher)));
        // With an invalid token the server's own message is shown as a toast instead of a popup.
        UtilPreferences.set("access_token", "expired");
        assertTrue(ar.tapMonkey("SUNNY"));
        waitFor(() -> "Invalid access token".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPositionAwayFromEveryStoreGivesARandomMonkeyNotCaughtYet() {
        String email = "eli@example.com";
        CatchMonkeyActivity catcher = catcherWaitingForPosition(email);
        ArchitectView ar = arView(catcher, R.id.relArchitectView);
        moveTo(51.2300, 4.4025); // ~1.2 km from the Antwerp store
        String random = worldGets(ar, "World.loadRandomMonkeyFromJsonData(");
        // Pulls the uppercase id from the first monkeyId field of the random monkey's JSON.
        String id = random.replaceAll(".*?\"monkeyId\":\"([A-Z]+)\".*", "$1");
        assertFalse(id.equals("DEFAULT"));

        assertTrue(ar.tapMonkey(id));
        assertTrue(said(popup(catcher)).matches(id + " \\d+ false"));
        // Index 1 because index 0 is the default monkey caught in catcherWaitingForPosition.
        assertEquals(id, MonkeyApi.of(server).catches(email).get(1).get("monkeyId"));
    }

    @Test
    public void noPositionInTimeAsksForARandomMonkeyAndNoneLeftShowsTheErrorView() {
        String email = "ava@example.com";
        // These three scans plus the default catch made in catcherWaitingForPosition leave this
        // customer with no monkey left to be given.
        for (String id : new String[]{"SUNNY", "BUBBLES", "ARTY"}) {
            MonkeyApi.of(server).addCatch(email, id, "SCAN", "2024-06-02T08:00:00", 1);
        }
        CatchMonkeyActivity catcher = catcherWaitingForPosition(email);
        // Sixty simulated seconds pass with no position, so the catcher falls back to asking for a
        // random monkey.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        View error = catcher.findViewById(R.id.layoutCatchMonkeyError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // While the error view shows, the map button is hidden; cancelling the error swaps them
        // back.
        assertEquals(View.GONE, catcher.findViewById(R.id.ivNavMap).getVisibility());
        catcher.findViewById(R.id.ivCancelError).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, catcher.findViewById(R.id.ivNavMap).getVisibility());
    }

    @Test
    public void withoutLocationTheWorldLoadsThenAsksForItAndARefusalGivesARandomMonkey() {
        String email = login("liv@example.com", "en");
        MonkeyApi.of(server).addCatch(email, "DEFAULT", "CATCH", "2024-06-02T08:00:00", 10);
        // Location is denied and only the camera granted, so the catcher has to ask for location
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CatchMonkeyActivity catcher = Robolectric.buildActivity(CatchMonkeyActivity.class).setup().get();
        // The map button is usable before any position or permission answer arrives.
        assertTrue(catcher.findViewById(R.id.ivNavMap).isEnabled());
        waitFor(() -> shadowOf(catcher).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(catcher).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.requestedPermissions[0]);
        // The denial is fed straight into the activity's callback with the request's own code, as
        // the system would deliver it for two permissions.
        catcher.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After the refusal the world gets a random monkey, and not the already caught default
        // one.
        assertFalse(worldGets(arView(catcher, R.id.relArchitectView), "World.loadRandomMonkeyFromJsonData(").contains("\"DEFAULT\""));
    }

    @Test
    public void anErrorPageForTheRandomMonkeyShowsTheServerErrorText() {
        CatchMonkeyActivity catcher = catcherWaitingForPosition("ida@example.com");
        // Only the next request to that endpoint gets an error page; the idle below then triggers
        // the random monkey request that receives it.
        server.errorPageOnce("EmailGetRandomMonkeys");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> catcher.getString(R.string.error_with_server).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void catcherHelpShowsAndCloses_mapListsStoresNearestFirst() {
        CatchMonkeyActivity catcher = catcherWaitingForPosition("kai@example.com");
        moveTo(51.0550, 3.7180); // in Ghent
        // The right image in the header opens the catcher's help dialog.
        catcher.findViewById(R.id.ivRightImage).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof Cathcer_Help_Dialog && help.isShowing());
        assertEquals("HOW TO CATCH A MONKEY", ((TextView) help.findViewById(R.id.tvHelpTourTitle)).getText().toString());
        help.findViewById(R.id.tv_start_catching).performClick();
        assertFalse(help.isShowing());

        catcher.findViewById(R.id.ivNavMap).performClick();
        Intent map = shadowOf(catcher).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(CatcherMapActivity.class, map).setup().get().findViewById(R.id.lvCatcherMap);
        // The map lists stores nearest first from the last simulated position, so the Ghent store
        // precedes the Antwerp one.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Kipling store Ghent, "));
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("Kipling store Antwerp, "));
    }

    @Test
    public void cameraRefusedClosesTheCatcherWithoutAskingForAMonkey() {
        login("max@example.com", "en");
        // Opening the collection first syncs the content to the device, so the catcher has content
        // locally without a fresh fetch.
        openCollection(); // the content is on the device from an earlier visit
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CatchMonkeyActivity catcher = Robolectric.buildActivity(CatchMonkeyActivity.class).setup().get();
        // The camera refusal is fed in directly with request code 0; the idle gives the activity
        // time to finish and show its toast.
        catcher.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle(Duration.ofSeconds(1));
        assertTrue(catcher.isFinishing());
        assertEquals(catcher.getString(R.string.allow_camera_permission), ShadowToast.getTextOfLatestToast());
    }

    // ---- scan a monkey ----------------------------------------------------------------------------

    @Test
    public void scanningAMonkeyFromThePlayScreenCatchesItOnceAndAnUnknownTargetShowsTheError() {
        String email = login("sam@example.com", "en");
        // Declares a camera on the device; without this the scanner closes at start, as the last
        // test shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        GralMenuActivity menu = openPlayScreen();
        menu.findViewById(R.id.scanMeButton).performClick();
        // The camera is granted after the button click but before the scanner is built, which is
        // when the permission is checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanMonkeyActivity scanner = Robolectric.buildActivity(ScanMonkeyActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        scanner.findViewById(R.id.ivRightImage).performClick();
        ViewPager pages = scanner.findViewById(R.id.viewpager_help_tour);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pages are laid out
        // The skip control shows only on the first help page and is gone from the second on.
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.tvHelpTourSkip).getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.GONE, scanner.findViewById(R.id.tvHelpTourSkip).getVisibility());
        pages.findViewById(R.id.tvUnderstand).performClick();
        assertEquals(View.GONE, pages.getVisibility());

        View scan = scanner.findViewById(R.id.tv_Scan);
        waitFor(() -> scan.getVisibility() == View.VISIBLE);
        ArchitectView ar = arView(scanner, R.id.linearArchitectView);
        // The AR view is told which target the camera sees; the scan button then acts on it.
        ar.pointCameraAt("BUBBLES");
        // Two rounds: the first scan of Bubbles is a new catch, the second is marked already
        // caught.
        for (String found : new String[]{"false", "true"}) {
            idle(Duration.ofMillis(50));
            // Dialog and call counts are taken before the click, so the wait and slice below only
            // see what this scan caused.
            int dialogs = ShadowDialog.getShownDialogs().size();
            int calls = ar.getJavascriptCalls().size();
            scan.performClick();
            // recognised: the content is synced while the loading dialog shows, then the monkey given to the world once
            waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
            // The first call after the click is skipped, and exactly one call, the monkey for the
            // world, must remain after it.
            List<String> given = ar.getJavascriptCalls().subList(calls + 1, ar.getJavascriptCalls().size());
            assertEquals(1, given.size());
            assertTrue(given.get(0).contains("\"monkeyId\":\"BUBBLES\""));
            assertTrue(ar.tapMonkey("BUBBLES"));
            assertEquals("BUBBLES 15 " + found, said(popup(scanner)));
        }
        // Only one catch record exists, typed SCAN, and points rose once by 15 from 100.
        assertEquals("SCAN", MonkeyApi.of(server).catches(email).get(0).get("catchType"));
        assertEquals("115", MonkeyApi.of(server).points(email));

        // a target the content does not hold: the world is given nothing, the user is told
        ar.pointCameraAt("NOBODY");
        int calls = ar.getJavascriptCalls().size();
        scan.performClick();
        waitFor(() -> scanner.getString(R.string.error_message).equals(ShadowToast.getTextOfLatestToast()));
        // Only the one call made by the scan itself appears; no monkey follows it.
        assertEquals(calls + 1, ar.getJavascriptCalls().size());

        // With no target in view, scanning shows the scan error layout and disables the scan
        // button.
        ar.pointCameraAt(null);
        idle(Duration.ofMillis(50));
        scan.performClick();
        idle(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.layoutScanMonkeyError).getVisibility());
        assertFalse(scan.isEnabled());
    }

    @Test
    public void aDeviceWithoutCameraCannotScan() {
        login("ned@example.com", "en");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FEATURE_CAMERA_ANY is not switched on here although the camera permission is granted;
        // the scanner finishes during setup and shows the unsupported feature message.
        ScanMonkeyActivity scanner = Robolectric.buildActivity(ScanMonkeyActivity.class).setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals(scanner.getString(R.string.feature_support_message), ShadowToast.getTextOfLatestToast());
    }
}
