/*
 * Walks a user from the start screen through log-in, forgotten password and the main menu under
 * Robolectric, with the server from JobTest answering the app's requests. Before each test the
 * customer lena is added and the push library's non-member registration is awaited, so push state
 * is settled before any screen acts. Screens are built with Robolectric and chained by reading the
 * intent each one started. Answers arrive in the background, so checks poll with waitFor, and
 * drawer slides are stepped frame by frame through settle. Preferences written by the helpers
 * decide whether the menu opens for a logged-in member.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.kipling.app.presentacion.ui.fragment.WebViewGenericFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.CatchMonkeyFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.ContactFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.HomeFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.KiplingFriendsFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.MyAccountFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.SocialFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.inboxSwipeList.InboxListFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers.VoucherSwipeFragment;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import standin.AccountApi;
import android.os.Looper;
import android.widget.EditText;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.imagecms.appResponse.AppResponseDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.LoginActivity;
import com.android.kipling.app.presentacion.ui.activitys.PasswordForgottenActivity;
import com.android.kipling.app.presentacion.ui.activitys.StartActivity;
import com.android.kipling.framework.util.UtilPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import re.notifica.Notificare;

/**
 * Log in, forgotten password and the main menu, as a user reaches them from the start screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.Spec.class})
public class MenuJobTest extends JobTest {

    // lena's card number: it is held by the server, typed into the log-in form and expected back
    // as the device's user id.
    private static final String CARD = "8860001234567";

    @Before
    public void customerOnServer() {
        // Adds lena before every test; the drawer test uses what addCustomer returns as an access
        // token.
        server.addCustomer(lena());
        // The push library registers the device as a non-member when the app starts.
        waitFor(() -> !UtilPreferences.getString("gcm_id").isEmpty()
                && server.tags(UtilPreferences.getString("gcm_id")).contains("tag_nonmember"));
    }

    @Test
    public void logInReachesMenuAsMember() {
        AccountApi account = AccountApi.of(server);
        // Three vouchers, one of them redeemed; home later shows 2, the count of unredeemed ones.
        for (boolean redeemed : new boolean[]{false, false, true}) {
            Map<String, Object> voucher = new HashMap<>();
            voucher.put("voucherType", "GIFT");
            voucher.put("voucherAmount", "10");
            voucher.put("validUntil", "2099-06-30T23:59:59");
            voucher.put("redeemed", redeemed);
            account.addVoucher("lena@example.com", voucher);
        }
        LoginActivity login = openLogin();
        type(login, "lena@example.com", CARD);
        login.findViewById(R.id.activity_login_btn_login).performClick();

        // The log-in answer comes back in the background, so this polls for the started activity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GralMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UtilPreferences.getBoolean("usr_login"));
        assertEquals("Lena", UtilPreferences.getObject("customer_detail", CustomerDto.class).getFirstName());
        // After log-in the device carries the card as user id, and the member tags replace
        // tag_nonmember.
        String device = Notificare.shared().getDeviceId();
        assertEquals(CARD, server.device(device).get("userID"));
        assertEquals(Arrays.asList("tag_member", "EUEN"), server.tags(device));
        GralMenuActivity menu = Robolectric.buildActivity(GralMenuActivity.class, next).setup().get();

        // Home: the customer's name and points, and the valid vouchers the server counts.
        assertTrue(shown(menu) instanceof HomeFragment);
        waitFor(() -> "2".equals(text(menu, R.id.fragment_home_txt_data_earned_discount)));
        assertEquals("Hi Lena!", text(menu, R.id.fragment_home_txt_username));
        // The server's 12345 points show with a dot as the thousands separator.
        assertEquals("12.345", text(menu, R.id.fragment_home_txt_data_smile_points));

        // The image CMS fetched after the log-in sets the banners' links: the fourth opens its page.
        waitFor(() -> UtilPreferences.getObject("cms_image", AppResponseDto.class) != null);
        // Row 1 opens the account screen, per the drawer test's list; back then returns to home
        // before the banner is tapped.
        shadowOf(rowsOf(menu)).performItemClick(1);
        idle(Duration.ZERO);
        menu.onBackPressed();
        idle(Duration.ZERO);
        click(menu.findViewById(R.id.fragment_home_bags));
        assertTrue(shown(menu) instanceof WebViewGenericFragment);
        WebView page = shown(menu).getView().findViewById(R.id.webview);
        // The banner's link resolves against the test server's address.
        assertEquals(server.url() + "/web/m.brandstore.example/wallets.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void cardEditedSeveralDigitsAtOnceKeepsItsMaskAndLogInWithoutPushTokenReachesMenu() {
        // An empty push token makes log-in go ahead without one.
        UtilPreferences.set("gcm_id", "");
        LoginActivity login = openLogin();
        EditText card = login.findViewById(R.id.activity_login_edtxt_card_number);
        // With the field starting as 886000, appending 12 gives 88600012, delete(6, 8) removes the
        // 12, and appending 1234567 yields CARD, so several digits are inserted and removed at
        // once.
        card.getText().append("12");
        card.getText().delete(6, 8);
        card.getText().append("1234567");
        assertEquals(CARD, card.getText().toString());
        // The mask field holds 13 characters, the length of CARD.
        assertEquals(13, ((EditText) login.findViewById(R.id.mask)).length());

        ((EditText) login.findViewById(R.id.activity_login_edtxt_email)).setText("lena@example.com");
        login.findViewById(R.id.activity_login_btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(GralMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void drawerOpensEachScreenAboveHomeAndBackClosesItFirst() {
        storeMember();
        // Stores the token that addCustomer returns, so the menu's requests act for lena.
        UtilPreferences.set("access_token", server.addCustomer(lena()));
        GralMenuActivity menu = Robolectric.buildActivity(GralMenuActivity.class).setup().get();
        // Home fetches the vouchers that the voucher screen shows.
        waitFor(() -> UtilPreferences.getString("customer_vouchers").contains("vouchers"));
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        ListView rows = menu.findViewById(R.id.drawer_options);
        Class<?>[] screens = {HomeFragment.class, MyAccountFragment.class, VoucherSwipeFragment.class,
                CatchMonkeyFragment.class, WebViewGenericFragment.class, InboxListFragment.class,
                KiplingFriendsFragment.class, SocialFragment.class, ContactFragment.class};
        // Nine drawer rows, matched in order to the screens they open.
        assertEquals(screens.length, rows.getAdapter().getCount());
        for (int row = 0; row < screens.length; row++) {
            click(menu.findViewById(R.id.img_menu));
            assertTrue(drawer.isDrawerOpen(rows));
            shadowOf(rows).performItemClick(row);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(rows));
            assertTrue(screens[row].getSimpleName(), screens[row].isInstance(shown(menu)));
            // Row 0 is home itself, so it has no back button to check.
            if (row > 0) {
                // Other screens lock the drawer and go back to home.
                assertEquals(View.VISIBLE, menu.findViewById(R.id.img_back).getVisibility());
                click(menu.findViewById(R.id.img_back));
                assertTrue(shown(menu) instanceof HomeFragment);
            }
        }
        // With the drawer open, the first back only closes it; the second, on home, finishes the
        // activity.
        click(menu.findViewById(R.id.img_menu));
        menu.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(rows));
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuAsksOnceForLocationAndTracksOnceAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        // The denial overrides the grant made before each test, so the menu has to ask.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        storeMember();
        GralMenuActivity menu = Robolectric.buildActivity(GralMenuActivity.class).setup().get();
        // Building the menu starts the system's permission request.
        Intent ask = shadowOf(menu).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        shadowOf(rowsOf(menu)).performItemClick(1);
        idle(Duration.ZERO);
        // Moving to another screen does not ask a second time.
        assertNull(shadowOf(menu).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is fed back by calling the result method directly.
        menu.onRequestPermissionsResult(21, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener: tracking starts once, after the grant arrives.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void wrongCardOrEmptyFieldShowsItsDialog() {
        LoginActivity login = openLogin();
        // The server knows no customer with this card.
        type(login, "lena@example.com", "8860009999999");
        login.findViewById(R.id.activity_login_btn_login).performClick();
        String failed = login.getString(R.string.login_failed_to_login);
        // Polls because the failure comes back from the server; the dialog shows the app's log-in
        // failure string.
        waitFor(() -> failed.equals(dialogText(login)));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed log-in stores no customer.
        assertNull(UtilPreferences.getObject("customer_detail", CustomerDto.class));

        LoginActivity again = openLogin();
        type(again, "", CARD);
        again.findViewById(R.id.activity_login_btn_login).performClick();
        // One looper pass is enough, since the empty field is caught before any request goes out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.registration_with_membercard_campos_vacios), dialogText(again));
    }

    @Test
    public void forgottenPasswordForKnownAndUnknownEmail() {
        PasswordForgottenActivity known = openForgotten("lena@example.com");
        // For a known email the screen finishes after the server's answer.
        waitFor(known::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.passwordSent("lena@example.com"));

        PasswordForgottenActivity unknown = openForgotten("nobody@example.com");
        waitFor(() -> "No member is registered with this e-mail".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown email the screen stays open and no password is recorded.
        assertTrue(!unknown.isFinishing());
        assertNull(server.passwordSent("nobody@example.com"));
    }

    // The customer record the server holds, with 12345 points, region EU and language en.
    private static Map<String, Object> lena() {
        Map<String, Object> customer = new HashMap<>();
        customer.put("emailAddress", "lena@example.com");
        customer.put("cardNumber", CARD);
        customer.put("firstName", "Lena");
        customer.put("lastName", "Vos");
        customer.put("language", "en");
        customer.put("region", "EU");
        customer.put("points", "12345");
        return customer;
    }

    private static void storeMember() {
        // storeCustomer has already saved the object; saving again keeps the card number.
        CustomerDto customer = storeCustomer("lena@example.com", "10");
        customer.setCardNumber(CARD);
        UtilPreferences.setObject("customer_detail", customer);
    }

    private static Fragment shown(GralMenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
    }

    private static ListView rowsOf(GralMenuActivity menu) {
        return menu.findViewById(R.id.drawer_options);
    }

    private static String text(GralMenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    /** A tap, and the frames of the drawer's slide that follows it. */
    private static void click(View view) {
        view.performClick();
        // Settles the drawer found through the view's root, so any view inside the menu can be
        // passed in.
        settle((DrawerLayout) view.getRootView().findViewById(R.id.drawer_layout));
    }

    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms, 960 ms in all; calling computeScroll each frame steps the drawer's
        // slide.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static LoginActivity openLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.activity_start_btn_login).performClick();
        // The log-in screen is built from the intent that the start screen's button started.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private static PasswordForgottenActivity openForgotten(String email) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.activity_start_txt_password_forgotten).performClick();
        PasswordForgottenActivity screen = Robolectric.buildActivity(PasswordForgottenActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.activity_password_forgotten_edtxt_email)).setText(email);
        // Sends at once; callers wait for the outcome themselves.
        screen.findViewById(R.id.activity_password_forgotten_btn_send).performClick();
        return screen;
    }

    private static void type(LoginActivity login, String email, String card) {
        ((EditText) login.findViewById(R.id.activity_login_edtxt_email)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_edtxt_card_number)).setText(card);
    }

    /** The message of the dialog the screen shows last, or null. */
    private static String dialogText(LoginActivity activity) {
        // Returns null when the latest dialog is not an AlertDialog or no longer shows, so waitFor
        // keeps polling until the right dialog is up.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof android.app.AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
    }
}
