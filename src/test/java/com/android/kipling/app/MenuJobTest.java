package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.kipling.R;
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
public class MenuJobTest extends JobTest {

    private static final String CARD = "8860001234567";

    @Before
    public void customerOnServer() {
        Map<String, Object> customer = new HashMap<>();
        customer.put("emailAddress", "lena@example.com");
        customer.put("cardNumber", CARD);
        customer.put("firstName", "Lena");
        customer.put("lastName", "Vos");
        customer.put("language", "en");
        customer.put("region", "EU");
        customer.put("points", "12345");
        server.addCustomer(customer);
        // The push library registers the device as a non-member when the app starts.
        waitFor(() -> !UtilPreferences.getString("gcm_id").isEmpty()
                && server.tags(UtilPreferences.getString("gcm_id")).contains("tag_nonmember"));
    }

    @Test
    public void logInReachesMenuAsMember() {
        LoginActivity login = openLogin();
        type(login, "lena@example.com", CARD);
        login.findViewById(R.id.activity_login_btn_login).performClick();

        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GralMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UtilPreferences.getBoolean("usr_login"));
        assertEquals("Lena", UtilPreferences.getObject("customer_detail", CustomerDto.class).getFirstName());
        String device = Notificare.shared().getDeviceId();
        assertEquals(CARD, server.device(device).get("userID"));
        assertEquals(Arrays.asList("tag_member", "EUEN"), server.tags(device));
        Robolectric.buildActivity(GralMenuActivity.class, next).setup();
    }

    @Test
    public void wrongCardOrEmptyFieldShowsItsDialog() {
        LoginActivity login = openLogin();
        type(login, "lena@example.com", "8860009999999");
        login.findViewById(R.id.activity_login_btn_login).performClick();
        String failed = login.getString(R.string.login_failed_to_login);
        waitFor(() -> failed.equals(dialogText(login)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UtilPreferences.getObject("customer_detail", CustomerDto.class));

        LoginActivity again = openLogin();
        type(again, "", CARD);
        again.findViewById(R.id.activity_login_btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getString(R.string.registration_with_membercard_campos_vacios), dialogText(again));
    }

    @Test
    public void forgottenPasswordForKnownAndUnknownEmail() {
        PasswordForgottenActivity known = openForgotten("lena@example.com");
        waitFor(known::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.passwordSent("lena@example.com"));

        PasswordForgottenActivity unknown = openForgotten("nobody@example.com");
        waitFor(() -> "No member is registered with this e-mail".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!unknown.isFinishing());
        assertNull(server.passwordSent("nobody@example.com"));
    }

    private static LoginActivity openLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.activity_start_btn_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private static PasswordForgottenActivity openForgotten(String email) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.activity_start_txt_password_forgotten).performClick();
        PasswordForgottenActivity screen = Robolectric.buildActivity(PasswordForgottenActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.activity_password_forgotten_edtxt_email)).setText(email);
        screen.findViewById(R.id.activity_password_forgotten_btn_send).performClick();
        return screen;
    }

    private static void type(LoginActivity login, String email, String card) {
        ((EditText) login.findViewById(R.id.activity_login_edtxt_email)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_edtxt_card_number)).setText(card);
    }

    /** The message of the dialog the screen shows last, or null. */
    private static String dialogText(LoginActivity activity) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof android.app.AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
    }
}
