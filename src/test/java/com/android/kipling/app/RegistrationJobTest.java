/*
 * Runs the registration screens through Robolectric against the test server, following intents by
 * hand: open clicks a view, checks which activity was started and builds it from that intent. A
 * class-wide setup points the privacy page URL at the server before any test runs. customer posts
 * to the server's EmailGetCustomerProfile endpoint, so tests can read what registration stored
 * without going through the app. anonymousDevice waits for the push library's first registration,
 * so a test can then watch that device become a member.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.notificare.UtilNotificare;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.LoginActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationConfirmationActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationWithMembercardActivity;
import com.android.kipling.app.presentacion.ui.activitys.StartActivity;
import com.android.kipling.app.presentacion.ui.activitys.WebViewGenericActivity;
import com.android.kipling.framework.util.UtilPreferences;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import re.notifica.Notificare;

/**
 * Registration as a user meets it, against the stand-in server: without a card from the start
 * screen, with an existing member card from the login screen, then the confirmation and the menu;
 * the form's refusals and the terms page.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class RegistrationJobTest extends JobTest {

    /**
     * Runs once before the tests; the app fills %s with a country-language code, which is nl-nl
     * for spinner entry 8.
     */
    @BeforeClass
    public static void pointPrivacyPageAtServer() {
        System.setProperty("kipling.privacy.url", server.url() + "/privacy-policy/%s/");
    }

    @Test
    public void registerWithoutCardFromStartScreenReachesConfirmationAndMenu() throws Exception {
        // The device id is taken before registering, so the same device can be checked as a member
        // afterwards.
        String deviceId = anonymousDevice();
        RegistrationActivity form = (RegistrationActivity) open(Robolectric.buildActivity(StartActivity.class).setup().get(),
                R.id.activity_start_btn_register, RegistrationActivity.class);
        // An English device outside the listed regions gets Europe - English.
        assertEquals(10, ((Spinner) form.findViewById(R.id.activity_registration_spn_country)).getSelectedItemPosition());
        type(form, R.id.activity_registration_edtxt_first_name, "Lena");
        type(form, R.id.activity_registration_edtxt_last_name, "Maes");
        // The address is typed with a capital letter, while the server lookup and the later login
        // use lower case.
        type(form, R.id.activity_registration_edtxt_email, "Lena@example.com");
        click(form, R.id.activity_registration_edtxt_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 counted from zero is May, shown as 03-05-1990 and sent as 1990-05-03T00:00:00.
        picker.updateDate(1990, 4, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03-05-1990", text(form, R.id.activity_registration_edtxt_birthday));
        ((CheckBox) form.findViewById(R.id.activity_registration_chk_privacy_statement)).setChecked(true);
        click(form, R.id.activity_registration_btn_register);

        // Registering is asynchronous; the test waits until the form has started some activity.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity confirmation = next(form, 0, RegistrationConfirmationActivity.class);
        assertEquals("Lena", text(confirmation, R.id.activity_registration_confirmation_txt_name));
        assertEquals(confirmation.getString(R.string.registration_text_1), text(confirmation, R.id.activity_registration_confirmation_txt_text));

        // The profile is fetched with the token the app stored after registering.
        Map<String, Object> onServer = customer("lena@example.com", UtilPreferences.getString("access_token"));
        String card = (String) onServer.get("cardNumber");
        // A new card is 886000 followed by seven digits, 13 in all; the card is the message if the
        // match fails.
        assertTrue(card, card.matches("886000\\d{7}"));
        assertEquals("1990-05-03T00:00:00", onServer.get("dateOfBirth"));
        // Europe - English is sent as language en with region eu, and the gender goes as M,
        // although the test never sets one.
        assertEquals(Arrays.asList("en", "eu", "M"), Arrays.asList(onServer.get("language"), onServer.get("region"), onServer.get("gender")));
        CustomerDto stored = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        assertEquals(card, stored.getCardNumber());
        assertTrue(UtilPreferences.getBoolean("usr_login"));
        // The device is now registered as the member, under its card number.
        waitFor(() -> server.tags(deviceId).contains(UtilNotificare.TAG_MEMBER));
        // The device's userID on the server becomes the new card number.
        assertEquals(card, server.device(deviceId).get("userID"));

        click(confirmation, R.id.activity_registration_confirmation_lnk_skip);
        Activity menu = next(confirmation, 0, GralMenuActivity.class);
        // Idling for zero time runs pending work without moving the clock.
        idle(Duration.ZERO);
        assertEquals("Hi Lena!", ((TextView) menu.findViewById(R.id.fragment_home_txt_username)).getText().toString());
        ((android.widget.ListView) menu.findViewById(R.id.drawer_options)).performItemClick(null, 1, 1);
        idle(Duration.ZERO);
        assertEquals(card, ((TextView) menu.findViewById(R.id.my_account_txt_card_number)).getText().toString());

        // Later the new member logs in with that e-mail and card number.
        Activity login = open(Robolectric.buildActivity(StartActivity.class).setup().get(), R.id.activity_start_btn_login, LoginActivity.class);
        type(login, R.id.activity_login_edtxt_email, "lena@example.com");
        // The login form takes an e-mail address and a card number.
        type(login, R.id.activity_login_edtxt_card_number, card);
        click(login, R.id.activity_login_btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(GralMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithExistingCardFromLoginScreenReachesConfirmation() throws Exception {
        // The server already holds this member card, with points and region, before the user
        // registers it.
        Map<String, Object> holder = new HashMap<>();
        holder.put("emailAddress", "tom@example.com");
        holder.put("cardNumber", "8860004444444");
        holder.put("firstName", "Tom");
        holder.put("lastName", "Peeters");
        holder.put("gender", "M");
        holder.put("dateOfBirth", "1985-02-01T00:00:00");
        holder.put("language", "en");
        holder.put("region", "uk");
        holder.put("points", "40");
        server.addCustomer(holder);

        Activity login = open(Robolectric.buildActivity(StartActivity.class).setup().get(), R.id.activity_start_btn_login, LoginActivity.class);
        // The second question on the login screen leads to registering with a member card.
        Activity withCard = open(login, R.id.activity_login_txt_question_2, RegistrationWithMembercardActivity.class);
        type(withCard, R.id.activity_register_edtxt_membercard_email, "tom@example.com");
        type(withCard, R.id.activity_register_membercard_edtxt_membercard, "8860004444444");
        click(withCard, R.id.activity_register_membercard_continue);
        waitFor(() -> shadowOf(withCard).peekNextStartedActivity() != null);
        Intent intent = shadowOf(withCard).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the card check started, so the form arrives filled in from the
        // server's record.
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        assertEquals("Peeters", text(form, R.id.activity_registration_edtxt_last_name));
        assertEquals("01-02-1985", text(form, R.id.activity_registration_edtxt_birthday));
        // English in the UK keeps its own entry (9), not Europe - English.
        assertEquals(9, ((Spinner) form.findViewById(R.id.activity_registration_spn_country)).getSelectedItemPosition());
        // Only the first name is changed; the server must keep the card, points, region and birth
        // date from its record.
        type(form, R.id.activity_registration_edtxt_first_name, "Thomas");
        ((CheckBox) form.findViewById(R.id.activity_registration_chk_privacy_statement)).setChecked(true);
        click(form, R.id.activity_registration_btn_register);

        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity confirmation = next(form, 0, RegistrationConfirmationActivity.class);
        assertEquals("Thomas", text(confirmation, R.id.activity_registration_confirmation_txt_name));
        assertEquals(confirmation.getString(R.string.registration_text_1_with_membercard),
                text(confirmation, R.id.activity_registration_confirmation_txt_text));
        Map<String, Object> onServer = customer("tom@example.com", UtilPreferences.getString("access_token"));
        assertEquals(Arrays.asList("8860004444444", "Thomas", "40", "uk", "1985-02-01T00:00:00"), Arrays.asList(onServer.get("cardNumber"),
                onServer.get("firstName"), onServer.get("points"), onServer.get("region"), onServer.get("dateOfBirth")));
        // the news box was left unticked: no newsletter; the Kipling Friend opt-in is always given
        assertEquals(Arrays.asList(false, true), Arrays.asList(onServer.get("optinNewsletter"), onServer.get("optinKiplingFriend")));
        assertEquals("8860004444444", UtilPreferences.getObject("customer_detail", CustomerDto.class).getCardNumber());

        click(confirmation, R.id.activity_registration_confirmation_btn_profile);
        Intent menu = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(GralMenuActivity.class.getName(), menu.getComponent().getClassName());
        // The profile button sets open_from_complete_reg before the menu opens.
        assertTrue(UtilPreferences.getBoolean("open_from_complete_reg"));
    }

    @Test
    public void formIsRefusedWithoutPrivacyConsentOrWithMissingField() throws Exception {
        // Built without an intent, so the form starts empty; last name is left blank on purpose.
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(form, R.id.activity_registration_edtxt_first_name, "Ines");
        type(form, R.id.activity_registration_edtxt_email, "ines@example.com");
        // The birthday is typed directly in day-month-year form instead of using the picker.
        type(form, R.id.activity_registration_edtxt_birthday, "02-01-1999");
        // Missing consent is reported first, in the okDialog, even though the last name is also
        // missing.
        click(form, R.id.activity_registration_btn_register);
        AlertDialog dialog = okDialog(form);
        assertEquals(form.getString(R.string.error_terms_conditions), shadowOf(dialog).getMessage().toString());
        // OK only dismisses the dialog; the form stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        ((CheckBox) form.findViewById(R.id.activity_registration_chk_privacy_statement)).setChecked(true);
        click(form, R.id.activity_registration_btn_register);
        // With consent ticked, the missing last name comes up as a toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please fill in your last name", ShadowToast.getTextOfLatestToast());
        // customer returns null on a non-200 answer, so nothing was created for this address.
        assertNull(customer("ines@example.com", ""));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void knownEmailShowsAlreadyFriendDialogThatLeadsToLogin() throws Exception {
        Map<String, Object> known = new HashMap<>();
        known.put("emailAddress", "ana@example.com");
        known.put("cardNumber", "8860001234567");
        // The token is kept so the existing record can be read back at the end.
        String token = server.addCustomer(known);

        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(form, R.id.activity_registration_edtxt_first_name, "Ana");
        type(form, R.id.activity_registration_edtxt_last_name, "Other");
        // The address differs from the stored one only in case, yet it must still count as known.
        type(form, R.id.activity_registration_edtxt_email, "ANA@example.com");
        type(form, R.id.activity_registration_edtxt_birthday, "04-03-1980");
        ((CheckBox) form.findViewById(R.id.activity_registration_chk_privacy_statement)).setChecked(true);
        click(form, R.id.activity_registration_btn_register);

        // The dialog appears only after the server answers.
        waitFor(() -> form.getFragmentManager().findFragmentByTag("okDialog") != null);
        AlertDialog dialog = okDialog(form);
        assertEquals(form.getString(R.string.already_kipling_friend), shadowOf(dialog).getMessage().toString());
        assertEquals(form.getString(R.string.log_in_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The existing customer's card is left as it was.
        assertEquals("8860001234567", customer("ana@example.com", token).get("cardNumber"));
    }

    @Test
    public void cardCheckRefusesEmptyFieldsAndShowsServerMessageForUnknownCard() {
        Activity withCard = Robolectric.buildActivity(RegistrationWithMembercardActivity.class).setup().get();
        type(withCard, R.id.activity_register_edtxt_membercard_email, "new@example.com");
        click(withCard, R.id.activity_register_membercard_continue);
        // With the card field empty, the message is local and shown at once.
        assertEquals(withCard.getString(R.string.registration_with_membercard_campos_vacios), ShadowToast.getTextOfLatestToast());

        type(withCard, R.id.activity_register_membercard_edtxt_membercard, "8860009999999");
        click(withCard, R.id.activity_register_membercard_continue);
        // The unknown card is only found out on the server, so the test waits for the second
        // toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Unknown member card number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(withCard).getNextStartedActivity());
    }

    @Test
    public void privacyTextOpensTermsPageOfChosenCountryAndLanguage() throws Exception {
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((Spinner) form.findViewById(R.id.activity_registration_spn_country)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.activity_registration_txt_privacy_statement);
        Intent intent = shadowOf(form).getNextStartedActivity();
        String url = intent.getStringExtra(WebViewGenericActivity.KEY_URL_LOAD);
        assertEquals(server.url() + "/privacy-policy/nl-nl/", url);

        Activity web = Robolectric.buildActivity(WebViewGenericActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.fragment_webview)).getLastLoadedUrl());
        // The page is fetched directly to check that the server serves the Dutch version at that
        // URL.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("lang=\"nl\""));
        }
        // The menu opened above the page keeps its own icon: back on the page, its arrow goes back.
        storeCustomer("ida@example.com", "0");
        // Opening the menu over the page is what this check of the back arrow is about.
        Robolectric.buildActivity(GralMenuActivity.class).setup();
        web.findViewById(R.id.activity_bar_img_back).performClick();
        assertTrue(web.isFinishing());
    }

    /** The push library has registered the device anonymously, as after the app's first start. */
    private static String anonymousDevice() {
        // The id is ready, and the server lists two tags for it, once the first registration has
        // finished.
        waitFor(() -> Notificare.shared().getDeviceId() != null && server.tags(Notificare.shared().getDeviceId()).size() == 2);
        return Notificare.shared().getDeviceId();
    }

    private static Activity open(Activity from, int viewId, Class<? extends Activity> expected) {
        click(from, viewId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The next activity is built from the intent that was actually started, so it receives the
        // same extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static AlertDialog okDialog(Activity activity) {
        // okDialog is a framework android.app DialogFragment, so it is looked up through
        // getFragmentManager, not a support manager.
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("okDialog")).getDialog();
    }

    private static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Idling runs the click's posted work, such as dialogs and started activities, before the
        // caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The customer the server keeps for this e-mail and token (EmailGetCustomerProfile), or null. */
    private static Map<String, Object> customer(String email, String token) throws Exception {
        // Asks the server directly for the stored profile, bypassing the app.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/api/EmailGetCustomerProfile").openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the JSON body.
        post.setDoOutput(true);
        post.getOutputStream().write(new Gson().toJson(Map.of("email", email, "accessToken", token)).getBytes(StandardCharsets.UTF_8));
        // Any non-200 answer, such as an unknown e-mail or a wrong token, gives null.
        if (post.getResponseCode() != 200) return null;
        try (InputStream in = post.getInputStream()) {
            // Gson parses the reply as a plain map, and only its customer field is returned.
            return (Map<String, Object>) new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class).get("customer");
        }
    }
}
