/*
 * Drives the drawer screens of a logged-in member under Robolectric and checks them against the
 * shared server. It covers the contact form and what the server receives, the call button's
 * permission flow, the social tabs' web pages, the friends page's links, the web page controls,
 * and the phone number and hours chosen per region and language. Each test stores a member in
 * preferences and registers it through menuOf, then taps drawer rows by index and reads the
 * fragment in the drawer container. The click and answer helpers flush the main looper after each
 * action, so screen changes have run before the next assertion.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.CatchMonkeyFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.ContactFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.HomeFragment;
import com.android.kipling.app.presentacion.ui.fragment.handle.HandleFragmentsActivityGral;
import com.android.kipling.framework.util.UtilPreferences;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ContactApi;

/**
 * Contact, social, Kipling Friends and the in-app web pages, opened from the menu's drawer by a
 * logged-in member, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class})
public class ContactJobTest extends JobTest {

    // Drawer positions as performItemClick counts them; the shop page, row 4, is opened with a
    // literal further down.
    private static final int ROW_FRIENDS = 6, ROW_SOCIAL = 7, ROW_CONTACT = 8;

    // Runs once before any test builds a menu, so the web page URLs the screens load fall under
    // the server's /web prefix that the social assertions expect.
    @BeforeClass
    public static void pointWebPagesAtServer() {
        System.setProperty("kipling.web.url", server.url() + "/web");
    }

    @Test
    public void contactMessageReachesServerWithCardNumber() {
        GralMenuActivity menu = menuOf("BE", "FR");
        View contact = open(menu, ROW_CONTACT).getView();
        assertEquals("Contact", text(menu.findViewById(R.id.txt_title)));
        assertEquals("Lea Peeters", text(contact.findViewById(R.id.contact_txt_name)));
        assertEquals("lea@example.com", text(contact.findViewById(R.id.contact_txt_email)));

        // The message is still empty, so the first send only shows the error toast.
        click(contact.findViewById(R.id.contact_btn_send));
        assertEquals(menu.getString(R.string.contact_error_message), ShadowToast.getTextOfLatestToast());

        ((TextView) contact.findViewById(R.id.contact_txt_message)).setText("Where is my voucher?");
        // A successful send closes the form and returns to Home.
        click(contact.findViewById(R.id.contact_btn_send));
        waitFor(() -> "Your message was successfully sent!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(menu) instanceof HomeFragment);
        // The server keeps messages from earlier tests, so the newest one is the one this send
        // produced.
        List<Map<String, Object>> messages = ContactApi.messages(server);
        Map<String, Object> message = messages.get(messages.size() - 1);
        assertEquals("8860007654321", message.get("cardNumber"));
        assertEquals("Lea Peeters", message.get("contactName"));
        assertEquals("lea@example.com", message.get("contactEmail"));
        assertEquals("Where is my voucher?", message.get("message"));
    }

    @Test
    public void messageFromACardTheServerDoesNotKnowShowsTheServersAnswer() {
        GralMenuActivity menu = menuOf("EU", "EN");
        // Only the stored copy's card number changes while the server still knows the original, so
        // the send is refused and the form stays open.
        CustomerDto stored = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        stored.setCardNumber("8860000000000");
        UtilPreferences.setObject("customer_detail", stored);
        View contact = open(menu, ROW_CONTACT).getView();
        ((TextView) contact.findViewById(R.id.contact_txt_message)).setText("Hello");
        click(contact.findViewById(R.id.contact_btn_send));
        waitFor(() -> "Unknown member card".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(menu) instanceof ContactFragment);
    }

    @Test
    public void callAsksForPermissionAndDialsTheRegionNumberOnceGranted() {
        GralMenuActivity menu = menuOf("UK", "EN");
        View contact = open(menu, ROW_CONTACT).getView();

        // The first tap asks for CALL_PHONE and denying it starts nothing; the second tap asks
        // again, and granting it dials.
        click(contact.findViewById(R.id.contac_txt_phone_number));
        answer(menu, Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(menu).getNextStartedActivity());

        click(contact.findViewById(R.id.contac_txt_phone_number));
        answer(menu, Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Region UK gives the same number as the UK row in the region table below.
        assertEquals("tel:0800 555 0101", call.getDataString());
    }

    @Test
    public void socialTabsShowTheirPagesAndSayWhenOffline() throws Exception {
        GralMenuActivity menu = menuOf("EU", "EN");
        Fragment social = open(menu, ROW_SOCIAL);
        assertEquals("Social", text(menu.findViewById(R.id.txt_title)));
        TabHost tabs = social.getView().findViewById(android.R.id.tabhost);
        // Containers and expected pages are paired by index, one pair per tab.
        int[] containers = {R.id.fragment_tabs_social_contenedor_tab1, R.id.fragment_tabs_social_contenedor_tab2, R.id.fragment_tabs_social_contenedor_tab3};
        String[] pages = {"instagram.com/examplebrand/", "m.facebook.com/ExampleBrand", "twitter.com/examplebrandglobal"};
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentTab(i);
            // Idling lets the tab switch add its fragment before the container is read.
            shadowOf(Looper.getMainLooper()).idle();
            View page = menu.getSupportFragmentManager().findFragmentById(containers[i]).getView();
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals(server.url() + "/web/" + pages[i], url);
            // Fetching the URL confirms the server actually serves a page there, beyond the
            // WebView having been pointed at it.
            assertTrue(fetch(url).contains("<title>Kipling on "));
            assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_webview_controls).getVisibility());
        }

        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, UtilConectividad.hayConexionInternet returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The loop left tab 2 current, so moving to tab 0 is a real change; TabHost does nothing
        // when asked for the tab it already shows.
        tabs.setCurrentTab(0);
        assertEquals(menu.getString(R.string.no_conection_to_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kiplingFriendsShowsWorkingLinksAndLeadsToTheMonkeyGame() {
        GralMenuActivity menu = menuOf("EU", "EN");
        View friends = open(menu, ROW_FRIENDS).getView();
        assertEquals("Kipling Friends", text(menu.findViewById(R.id.txt_title)));
        TextView description = friends.findViewById(R.id.txt_smile_description);
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
        // The description must contain exactly two link spans; clicking the first opens a mailto
        // address in another app.
        assertEquals(2, links.length);
        links[0].onClick(description);
        assertEquals("mailto:friends@brand.example", shadowOf(menu).getNextStartedActivity().getDataString());

        // The monkey game link replaces the friends page.
        click(friends.findViewById(R.id.txt_link_monkey_game));
        assertTrue(shown(menu) instanceof CatchMonkeyFragment);
    }

    @Test
    public void webPageShowsProgressFollowsLinksGoesBackAndOpensOtherAppsOutside() throws Exception {
        GralMenuActivity menu = menuOf("EU", "EN");
        open(menu, ROW_SOCIAL);
        // The first social tab's WebViewClient is driven by hand, because the shadow WebView only
        // records the URLs it is asked to load.
        View page = menu.getSupportFragmentManager().findFragmentById(R.id.fragment_tabs_social_contenedor_tab1).getView();
        WebView webView = page.findViewById(R.id.webview);
        SwipeRefreshLayout progress = page.findViewById(R.id.swipe_container);
        WebViewClient engine = shadowOf(webView).getWebViewClient();
        String start = shadowOf(webView).getLastLoadedUrl();
        // Starting a page shows the spinner and finishing it hides it again.
        engine.onPageStarted(webView, start, null);
        assertTrue(progress.isRefreshing());
        engine.onPageFinished(webView, start);
        assertFalse(progress.isRefreshing());

        assertTrue(fetch(start).contains("href=\"post-1.html\""));
        // The start URL ends in a slash, so appending the relative href gives the link's full
        // address.
        String next = start + "post-1.html";
        // A true result means the client handled the link by loading it in this same WebView.
        assertTrue(engine.shouldOverrideUrlLoading(webView, next));
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());
        assertTrue(fetch(next).contains("<title>New arrivals</title>"));
        engine.onPageStarted(webView, next, null);
        // A load error must also hide the spinner.
        engine.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", next);
        assertFalse(progress.isRefreshing());

        // A non-web link is passed to another app, and the WebView stays on the page it was
        // showing.
        assertTrue(engine.shouldOverrideUrlLoading(webView, "mailto:social@brand.example"));
        assertEquals("mailto:social@brand.example", shadowOf(menu).getNextStartedActivity().getDataString());
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());

        // Trace: back goes to start, forward to next, back to start again, and a final back with
        // no history left leaves for Home.
        click(page.findViewById(R.id.fragment_webview_ctrl_back));
        assertEquals(start, shadowOf(webView).getLastLoadedUrl());
        click(page.findViewById(R.id.fragment_webview_ctrl_forward));
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());
        click(page.findViewById(R.id.fragment_webview_ctrl_back));
        click(page.findViewById(R.id.fragment_webview_ctrl_back));
        assertTrue(shown(menu) instanceof HomeFragment);

        // the shop page, left for another screen and come back to, starts a new history
        Fragment shop = open(menu, 4);
        WebView before = shop.getView().findViewById(R.id.webview);
        String home = shadowOf(before).getLastLoadedUrl();
        shadowOf(before).getWebViewClient().shouldOverrideUrlLoading(before, home + "wallets.html");
        // Replacing the shop page and popping back recreates its view, which brings a new WebView.
        HandleFragmentsActivityGral.changeFragment(ContactFragment.class, menu.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        menu.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        WebView after = shop.getView().findViewById(R.id.webview);
        shadowOf(after).getWebViewClient().shouldOverrideUrlLoading(after, home + "bags.html");
        // Back from bags lands on the home URL rather than wallets, which shows the earlier
        // history is gone.
        click(shop.getView().findViewById(R.id.fragment_webview_ctrl_back));
        assertEquals(home, shadowOf(after).getLastLoadedUrl());
        click(shop.getView().findViewById(R.id.fragment_webview_ctrl_forward));
        assertEquals(home + "bags.html", shadowOf(after).getLastLoadedUrl());
    }

    @Test
    public void contactNumberAndHoursFollowRegionAndLanguage() {
        // The app's default number, expected for regions that have no number of their own.
        String fallback = RuntimeEnvironment.getApplication().getString(R.string.contact_txt_phone_number);
        // Lower-case "be" and "nl" must match like their upper-case forms, and IR, EU and a null
        // region all get the default number.
        String[][] cases = {
                // region, language, number, hours
                {"BE", "FR", "0800 55504", "9h - 19h"},
                {"be", "nl", "0800 55504", "09.00 uur - 19.00 uur"},
                {"BE", "EN", "0800 55504", "9 am - 7 pm"},
                {"BE", "DE", "0800 55504", "9 am - 7 pm"},
                {"FR", "FR", "0800 555 105", "9h - 19h"},
                {"NL", "NL", "0800 555 0106", "09.00 uur - 19.00 uur"},
                {"DE", "DE", "0800 555 0102", "9 am - 7 pm"},
                {"ES", "ES", " 900 555 103", "9 am - 7 pm"},
                {"IT", "IT", "800 555 107", "9 am - 19 pm"},
                {"UK", "EN", "0800 555 0101", "8 am - 6 pm"},
                {"IR", "EN", fallback, "9 am - 7 pm"},
                {"EU", "EN", fallback, "9 am - 7 pm"},
                {null, "EN", fallback, "9 am - 7 pm"},
        };
        GralMenuActivity menu = menuOf("EU", "EN");
        for (String[] c : cases) {
            // Only the stored member changes between cases; Contact is opened again for each case,
            // so every case is read from a freshly opened screen.
            storeMember(c[0], c[1]);
            View contact = open(menu, ROW_CONTACT).getView();
            // Labels each assertion with the case, so a failure shows which region and language
            // broke.
            String where = c[0] + "/" + c[1];
            assertEquals(where, c[2], text(contact.findViewById(R.id.contac_txt_phone_number)));
            assertEquals(where, c[3], text(contact.findViewById(R.id.contact_txt_horario)));
            // Going back and idling leaves Contact before the next case opens it anew.
            menu.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Lea, a member of the given region and language, logged in and in the menu. */
    private static GralMenuActivity menuOf(String region, String language) {
        // storeMember saves the preferences copy and returns the same map, which the server
        // registers and answers with a token.
        UtilPreferences.set("access_token", server.addCustomer(storeMember(region, language)));
        UtilPreferences.set("usr_login", true);
        // The activity is built only after the member, the token and the login flag are stored.
        return Robolectric.buildActivity(GralMenuActivity.class).setup().get();
    }

    private static Map<String, Object> storeMember(String region, String language) {
        Map<String, Object> customer = new HashMap<>();
        customer.put("emailAddress", "lea@example.com");
        customer.put("cardNumber", "8860007654321");
        customer.put("firstName", "Lea");
        customer.put("lastName", "Peeters");
        customer.put("region", region);
        customer.put("language", language);
        customer.put("points", "0");
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so a null region stays unset in the stored
        // CustomerDto.
        UtilPreferences.setObject("customer_detail", gson.fromJson(gson.toJson(customer), CustomerDto.class));
        return customer;
    }

    /** Taps a drawer row and returns the screen it shows. */
    private static Fragment open(GralMenuActivity menu, int row) {
        ListView drawer = menu.findViewById(R.id.drawer_options);
        // Idling runs the screen change before the shown fragment is read.
        shadowOf(drawer).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(menu);
    }

    private static Fragment shown(GralMenuActivity menu) {
        // Every drawer screen takes the place of the previous one in this container.
        return menu.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
    }

    /** The user answers the permission dialog the menu shows, which must ask for {@code permission}. */
    private static void answer(GralMenuActivity menu, String permission, int result) {
        // Activity.requestPermissions starts an activity with ACTION_REQUEST_PERMISSIONS, which
        // Robolectric records like any other started activity, so it is taken from that queue
        // here.
        Intent request = shadowOf(menu).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(permission, names[0]);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // When granting, the shadow application is updated first, so a later permission check
            // agrees with the result being delivered.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // receiveResult matches the recorded request to its request code and delivers the names
        // and results in the same extras the system's permission result carries.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test at once.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
