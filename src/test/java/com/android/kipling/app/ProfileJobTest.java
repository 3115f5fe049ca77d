/*
 * Drives the logged-in menu's account screens through Robolectric against the test server, then
 * checks what reached the server, the stored preferences and the screen. The @Before method puts a
 * customer on the server, stores its token and details so the app starts logged in, and waits for
 * the push tags. Each test then calls open to build the menu and reach one screen from my account.
 * The helpers field, click and frame drive views and the main looper, and onServer reads back the
 * server's record for EMAIL. The avatar tests pass a gallery or camera intent to cropAndSave,
 * which runs the crop screen and hands its result back to the menu.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.NodeAvatar;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.ImageCropActivity;
import com.android.kipling.app.presentacion.ui.activitys.StartActivity;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.MyAccountFragment;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.PersonalDetailsFragment;
import com.android.kipling.framework.util.UtilPreferences;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import re.notifica.Notificare;
import standin.ProfileApi;

/**
 * Personal details (save, avatar, log out) and change password, from the menu of a logged-in
 * customer, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobTest extends JobTest {

    /**
     * EMAIL is how onServer finds the customer again; CARD is the key under which the app stores
     * the avatar path in cropAndSave.
     */
    private static final String EMAIL = "eva@example.com";
    private static final String CARD = "8860005550001";

    /**
     * The controller is kept so the camera test can recreate the activity; menu must be read again
     * from it afterwards.
     */
    private ActivityController<GralMenuActivity> screen;
    private GralMenuActivity menu;

    @Before
    public void logIn() {
        // The date of birth is in the server's format, which the screen shows as 17-05-1990;
        // secret1 is the current password the password tests rely on.
        Map<String, Object> customer = new HashMap<>(Map.of("emailAddress", EMAIL, "cardNumber", CARD,
                "firstName", "Eva", "lastName", "Smit", "gender", "F", "dateOfBirth", "1990-05-17T00:00:00",
                "language", "EN", "region", "uk", "points", "40", "password", "secret1"));
        // addCustomer returns the customer's token, which the app sends as its access token.
        UtilPreferences.set("access_token", server.addCustomer(customer));
        // Round-tripping the map through Gson gives a CustomerDto with the same fields, so the
        // app's stored details match the server record.
        UtilPreferences.setObject("customer_detail", new Gson().fromJson(new Gson().toJson(customer), CustomerDto.class));
        UtilPreferences.set("usr_login", true);
        // The push library registers the device as a member when the app starts.
        waitFor(() -> server.tags(Notificare.shared().getDeviceId()).contains("tag_member"));
    }

    /** Opens my account in the menu and taps its button for the screen. */
    private Fragment open(int button) {
        // setup takes the activity through create, start, resume and visible, so the drawer views
        // exist.
        screen = Robolectric.buildActivity(GralMenuActivity.class).setup();
        menu = screen.get();
        // Drawer item 1 opens my account, the fragment that onMyAccount looks for.
        shadowOf((ListView) menu.findViewById(R.id.drawer_options)).performItemClick(1);
        // Idling commits the fragment transaction, so my account's buttons can be found.
        shadowOf(Looper.getMainLooper()).idle();
        click(button);
        // Returns whatever fragment the drawer container now holds.
        return menu.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
    }

    private boolean onMyAccount() {
        // Polled by waitFor after a save or a password change, because the return to my account
        // happens asynchronously.
        return menu.getSupportFragmentManager().findFragmentById(R.id.drawer_container) instanceof MyAccountFragment;
    }

    private EditText field(int id) {
        return menu.findViewById(id);
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
        // Idling runs the work the click posted, such as toasts and fragment transactions, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean frame() {
        // Moves the clock 100 ms on each poll and always returns true, so it can lead an && chain
        // inside waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private static Map<String, Object> onServer() {
        return ProfileApi.customer(server, EMAIL);
    }

    /**
     * The first name and the language are changed, and the test checks the server, the stored
     * details, the token, the toast, the name on my account and the push tags.
     */
    @Test
    public void savedDetailsReachServerStoredCustomerAndPushTags() throws Exception {
        open(R.id.my_account_btn_personal_details);
        assertEquals("Eva", field(R.id.personal_details_first_name).getText().toString());
        // The server's 1990-05-17T00:00:00 is shown in day-month-year order with zero padding.
        assertEquals("17-05-1990", field(R.id.personal_details_date_birth).getText().toString());
        Spinner language = menu.findViewById(R.id.personal_details_spinner_languaje);
        // Position 9 is what the spinner picks for language EN with region uk.
        assertEquals(9, language.getSelectedItemPosition());

        field(R.id.personal_details_first_name).setText("Evi");
        language.setSelection(1); // België - Nederlands: the labels preview Dutch
        // Idling lets the spinner's selection listener relabel the form in the chosen language
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Voornaam", ((TextView) menu.findViewById(R.id.personal_details_tx_first)).getText().toString());

        // The old token is kept because a save must replace it.
        String oldToken = UtilPreferences.getString("access_token");
        click(R.id.personal_details_save);
        // The save is asynchronous; the stored details change only after the server answers, so
        // this is what the test waits on.
        waitFor(() -> "Evi".equals(UtilPreferences.getObject("customer_detail", CustomerDto.class).getFirstName()));
        Map<String, Object> customer = onServer();
        assertEquals("Evi", customer.get("firstName"));
        // Spinner entry 1 is sent as language NL with region be.
        assertEquals("NL", customer.get("language"));
        assertEquals("be", customer.get("region"));
        assertEquals("1990-05-17T00:00:00", customer.get("dateOfBirth"));
        assertFalse(oldToken.equals(UtilPreferences.getString("access_token")));
        // The confirmation toast is in Dutch, so messages follow the language just saved.
        assertEquals("Wijzigingen opslaan", ShadowToast.getTextOfLatestToast());
        waitFor(this::onMyAccount);
        assertEquals("Evi Smit", ((TextView) menu.findViewById(R.id.my_account_txt_name)).getText().toString());
        // The tags must be exactly these two, so any tag the device had before, other than
        // tag_member, has to be gone.
        waitFor(() -> server.tags(Notificare.shared().getDeviceId()).equals(Arrays.asList("tag_member", "BENL")));
    }

    /** A 200 x 100 picture in one colour, as PNG. */
    private static void writePicture(OutputStream out, java.awt.Color color) throws Exception {
        // A 200 by 100 picture is not square, so the 100 by 100 crop checked later shows that
        // cropping took place.
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 200, 100);
        ImageIO.write(image, "png", out);
    }

    private void assertShowsBlueAvatar() {
        ImageView shown = menu.findViewById(R.id.my_account_img_avatar);
        // Picasso loads it once the view is laid out, which takes the clock to move on.
        waitFor(() -> frame() && shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10) == 0xFF0000FF);
    }

    /** Crops on the crop screen and returns the saved avatar of the card. */
    private BufferedImage cropAndSave(Intent cropIntent) throws Exception {
        // The crop screen is built from the intent the menu started, so it gets the picked or
        // photographed image.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.buttonCrop).performClick();
        // The crop button sets RESULT_OK synchronously, so it can be checked right after the
        // click.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result goes back to the menu as if the crop screen had returned, which makes
        // the app store and show the avatar.
        shadowOf(menu).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // ruta_imagen_perfil holds a map from card number to an avatar URI string, and its path is
        // read from disk.
        String saved = UtilPreferences.getObject("ruta_imagen_perfil", NodeAvatar.class).getAvatarMap().get(CARD);
        return ImageIO.read(new File(Uri.parse(saved).getPath()));
    }

    @Test
    public void galleryImageIsCroppedSavedForTheCardAndShownAsAvatar() throws Exception {
        // The file goes in the app's cache directory so the app can open Uri.fromFile of it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            writePicture(out, java.awt.Color.BLUE);
        }
        // With the camera permission granted beforehand, change picture shows the source dialog at
        // once; the camera test starts without the grant and gets a permission request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(R.id.my_account_btn_personal_details);

        click(R.id.personal_details_change_picture);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The positive button chose the gallery (ACTION_PICK), which is answered with the file's
        // URI.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        BufferedImage avatar = cropAndSave(shadowOf(menu).getNextStartedActivity());
        // The 200 by 100 picture comes out as a 100 by 100 avatar.
        assertEquals(100, avatar.getWidth());
        assertEquals(100, avatar.getHeight());
        assertShowsBlueAvatar();
        // Cancel returns to my account, and the same avatar must be shown there too.
        click(R.id.personal_details_cancel);
        assertTrue(onMyAccount());
        assertShowsBlueAvatar();
    }

    @Test
    public void cameraOpensOnceThePermissionIsGrantedAndItsPhotoIsCropped() throws Exception {
        open(R.id.my_account_btn_personal_details);
        click(R.id.personal_details_change_picture);
        // Without the permission, the click requests it under the fragment's camera request code.
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(PersonalDetailsFragment.KEY_QUESTION_PERMISION_CAMERA, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant and the callback are supplied by hand, because no user answers the request in
        // the test.
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button chose the camera; the ForResult record keeps the request code needed
        // to deliver the result.
        ShadowActivity.IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is where the app wants the photo written.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = menu.getContentResolver().openOutputStream(photo)) { // as the camera app does
            writePicture(out, java.awt.Color.RED);
        }
        // the device turns while the camera app is open
        screen.recreate();
        // recreate makes a new activity instance, so the photo URI must survive it; menu is
        // re-read so the result reaches the new instance.
        menu = screen.get();
        // Null data, as from a camera given EXTRA_OUTPUT, so the app has to use the URI it kept.
        shadowOf(menu).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        Intent cropIntent = shadowOf(menu).getNextStartedActivity();
        // The crop intent carries the photo URI as a string under KEY_IMAGE_URL.
        assertEquals(photo.toString(), cropIntent.getStringExtra(ImageCropActivity.KEY_IMAGE_URL));
        // 0xFFFF0000 is opaque red in ARGB, read at the centre of the saved avatar.
        assertEquals(0xFFFF0000, cropAndSave(cropIntent).getRGB(50, 50));
    }

    @Test
    public void logOutClearsSessionRegistersNonMemberAndOpensStartScreen() throws Exception {
        open(R.id.my_account_btn_personal_details);
        // The device id is read before logging out so the server's records for it can be checked
        // afterwards.
        String device = Notificare.shared().getDeviceId();
        click(R.id.personal_details_logout);
        // The log out button sits inside the dialog's own layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_log_me_out).performClick();

        // Logging out is asynchronous; the menu finishes once it is done.
        waitFor(() -> menu.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UtilPreferences.getBoolean("usr_login"));
        assertNull(UtilPreferences.getObject("customer_detail", CustomerDto.class));
        // The token is cleared to an empty string, while the customer details read back as null.
        assertEquals("", UtilPreferences.getString("access_token"));
        // The server records a Logout action together with the card number and clears the device's
        // userID.
        assertEquals("Logout", server.deviceInfo(device).get("action"));
        assertEquals(CARD, server.deviceInfo(device).get("cardNumber"));
        assertNull(server.device(device).get("userID"));
        // Afterwards the device's tags must be exactly these two.
        assertEquals(Arrays.asList("tag_nonmember", "EUEN"), server.tags(device));
    }

    /**
     * The new password is always newpass; only the current and repeated values vary.
     */
    private void changePassword(String current, String repeated) {
        field(R.id.change_pass_ed_txt_current).setText(current);
        field(R.id.change_pass_ed_txt_new).setText("newpass");
        field(R.id.change_pass_ed_txt_repeat).setText(repeated);
        click(R.id.change_pass_ed_btn_save);
    }

    @Test
    public void passwordChangesOnlyWithTheRightCurrentPassword() throws Exception {
        open(R.id.my_account_btn_change_pass);
        // The server rejects the wrong current password, and its message is shown as a toast.
        changePassword("wrong", "newpass");
        waitFor(() -> "Your current password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", onServer().get("password"));

        changePassword("secret1", "newpass");
        // With the right current password, the server stores newpass, and the app then returns to
        // my account.
        waitFor(() -> "newpass".equals(onServer().get("password")));
        waitFor(this::onMyAccount);
        assertEquals(menu.getString(R.string.change_pass_pass_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordFieldsAreCheckedInOrderBeforeAnythingIsSent() throws Exception {
        open(R.id.my_account_btn_change_pass);
        // Each row gives the current, new and repeated password and the expected string resource
        // name; only the first failing check is reported, so empty current comes before empty new,
        // and a mismatch before a short password. The four-character abcd pair is refused with
        // change_pass_incorrect_lomg.
        String[][] cases = {
                {"", "", "", "change_pass_current_incorrect"},
                {"secret1", "", "", "change_pass_no_new"},
                {"secret1", "abcde", "", "change_pass_repeat_new_distinct"},
                {"secret1", "abcde", "abcdf", "change_pass_repeat_new_distinct"},
                {"secret1", "abcd", "abcd", "change_pass_incorrect_lomg"},
        };
        for (String[] c : cases) {
            field(R.id.change_pass_ed_txt_current).setText(c[0]);
            field(R.id.change_pass_ed_txt_new).setText(c[1]);
            field(R.id.change_pass_ed_txt_repeat).setText(c[2]);
            click(R.id.change_pass_ed_btn_save);
            // The name is turned into a resource id; the row's name is also the assertion message,
            // so a failure names its case.
            int message = menu.getResources().getIdentifier(c[3], "string", menu.getPackageName());
            assertEquals(c[3], menu.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // Waiting 500 ms gives any request that was sent time to reach the server before the
        // password is checked as unchanged.
        idle(Duration.ofMillis(500));
        assertEquals("secret1", onServer().get("password"));
    }

    @Test
    public void requiredFieldsAreCheckedInOrderAndBirthDateMayNotBeInTheFuture() throws Exception {
        open(R.id.my_account_btn_personal_details);
        field(R.id.personal_details_email).setText("");
        field(R.id.personal_details_first_name).setText("");
        field(R.id.personal_details_last_name).setText("");
        // A step's first value is a field to fill before saving (0 means none) and its second is
        // the expected toast. Filling the field named in the previous message makes the next
        // message appear, which proves the order: e-mail, first name, last name.
        int[][] steps = {
                {0, R.string.personal_details_notification_email},
                {R.id.personal_details_email, R.string.personal_details_enter_your_name},
                {R.id.personal_details_first_name, R.string.personal_details_enter_your_last_name},
        };
        for (int[] step : steps) {
            if (step[0] != 0) {
                // One value serves every field, since these checks only test for an empty field.
                field(step[0]).setText("filled@example.com");
            }
            click(R.id.personal_details_save);
            assertEquals(menu.getString(step[1]), ShadowToast.getTextOfLatestToast());
        }

        field(R.id.personal_details_last_name).setText("Smit");
        // Focusing the birth date field opens the date picker.
        field(R.id.personal_details_date_birth).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Next year always lies in the future.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Calendar.MARCH is month 2 counted from zero, shown as 3; the picker writes the date
        // without zero padding, unlike the format at load.
        picker.updateDate(nextYear, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5-3-" + nextYear, field(R.id.personal_details_date_birth).getText().toString());
        click(R.id.personal_details_save);
        assertEquals(menu.getString(R.string.personal_details_invalid_date_birth), ShadowToast.getTextOfLatestToast());

        // Waiting lets any request that was sent land before the server's first name is checked as
        // still Eva.
        idle(Duration.ofMillis(500));
        assertEquals("Eva", onServer().get("firstName"));
    }

    @Test
    public void refusedSaveShowsServerMessageAndKeepsStoredCustomer() throws Exception {
        // A second customer already holds the e-mail address the form will try to take.
        server.addCustomer(new HashMap<>(Map.of("emailAddress", "taken@example.com")));
        open(R.id.my_account_btn_personal_details);
        field(R.id.personal_details_email).setText("taken@example.com");
        click(R.id.personal_details_save);
        // The server's refusal text is shown as the toast.
        waitFor(() -> "This e-mail address is already in use".equals(ShadowToast.getTextOfLatestToast()));
        // The stored details keep the old e-mail address after the refusal.
        assertEquals(EMAIL, UtilPreferences.getObject("customer_detail", CustomerDto.class).getEmailAddress());
    }
}
