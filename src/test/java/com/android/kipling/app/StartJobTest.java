/*
 * Builds the app's start-up activities in Robolectric and follows them screen by screen, checking
 * both the screen reached and the state left in UtilPreferences and on server: the stored CMS
 * response and image paths, the push registration and its tags, the refreshed customer and the
 * device report. Hand-overs between splash, post-splash and the following screen go through next,
 * given each presenter's TIEMPO_SPLASH and the expected activity. Preferences written before an
 * activity is built decide its path, as access_token and usr_login do for the menu. Other tests
 * cover a token matching no server customer, a denied storage permission, a slider list out of
 * order, the start screen's three links and the locale taken from a stored customer.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;


import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.imagecms.appResponse.AppResponseDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.presenter.PostSplashPresenter;
import com.android.kipling.app.presentacion.presenter.SplashPresenter;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.LoginActivity;
import com.android.kipling.app.presentacion.ui.activitys.PasswordForgottenActivity;
import com.android.kipling.app.presentacion.ui.activitys.PostSplashActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationActivity;
import com.android.kipling.app.presentacion.ui.activitys.SplashActivity;
import com.android.kipling.app.presentacion.ui.activitys.StartActivity;
import com.android.kipling.app.presentacion.ui.activitys.WalkthroughActivity;
import com.android.kipling.framework.util.UtilPreferences;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import re.notifica.Notificare;

/**
 * The app's start as a user meets it, against the stand-in server: launcher, splash, post-splash,
 * walkthrough with the CMS texts, start screen; a stored logged-in customer reaches the menu.
 * Run alone (mvn -q test -Dtest=StartJobTest) it prints the walkthrough texts it saw.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends JobTest {

    @Test
    public void launcherLeadsThroughWalkthroughWithCmsTextsToStartScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // With storage granted the splash goes straight on; without it, as in
        // deniedStoragePermissionStillReachesWalkthrough, it first starts the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launch intent comes from the manifest's launcher entry, which must name
        // SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The CMS response and a non-empty splash image path must be stored before the screens are
        // advanced.
        waitFor(() -> UtilPreferences.getObject("cms_image", AppResponseDto.class) != null
                && !UtilPreferences.getString("splash_path").isEmpty());
        // Each slider image is recorded under its walkthrough slot.
        waitFor(() -> UtilPreferences.getString("wizard2_path").endsWith("slide_12.png"));
        Activity postSplash = next(splash, SplashPresenter.TIEMPO_SPLASH, PostSplashActivity.class);
        WalkthroughActivity walkthrough = (WalkthroughActivity) next(postSplash, PostSplashPresenter.TIEMPO_SPLASH, WalkthroughActivity.class);

        ViewPager pager = walkthrough.findViewById(R.id.pager);
        // Five walkthrough pages, each checked below against the CMS slider entry at the same
        // index.
        assertEquals(5, pager.getAdapter().getCount());
        AppResponseDto cms = UtilPreferences.getObject("cms_image", AppResponseDto.class);
        // The CMS title differs from the built-in one, so the equality in the loop proves the page
        // shows the CMS text.
        assertNotEquals(walkthrough.getString(R.string.walkthrough_title_page_one), cms.getData().getSlider().get(0).getTitle());
        for (int page = 0; page < 5; page++) {
            // A page's fragment view exists only once the pager has attached that page, hence
            // selecting it and running the main looper before reading the title.
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            TextView title = fragment.getView().findViewById(R.id.fragment_walkthrough_title);
            System.out.println("Walkthrough page " + (page + 1) + ": " + title.getText());
            assertEquals(cms.getData().getSlider().get(page).getTitle(), title.getText().toString());
        }

        // Back on the first page, its skip link ends the walkthrough at the start screen.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.fragment_walkthrough_txt_skipe).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());
        assertTrue(walkthrough.isFinishing());

        // The push library registered the device as a non-member, with the fallback region tag.
        waitFor(() -> server.tags(Notificare.shared().getDeviceId()).size() == 2);
        // The stored gcm_id equals the push library's device id, and the server holds exactly
        // these two tags in this order.
        String gcmId = UtilPreferences.getString("gcm_id");
        assertEquals(Notificare.shared().getDeviceId(), gcmId);
        assertEquals(Arrays.asList("tag_nonmember", "EUEN"), server.tags(gcmId));
        assertTrue(UtilPreferences.getBoolean("device_register"));

        // The next start reports the device to the app's API.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        waitFor(() -> server.deviceInfo(gcmId) != null);
        assertEquals("AppStart", server.deviceInfo(gcmId).get("action"));
    }

    @Test
    public void storedCustomerIsRefreshedAndLoggedInUserReachesMenu() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stored locally with 0 points while the server's copy of the same email has 120, so
        // reading 120 back shows the splash refreshed the stored customer.
        CustomerDto stored = storeCustomer("ana@example.com", "0");
        Map<String, Object> onServer = new HashMap<>();
        onServer.put("emailAddress", stored.getEmailAddress());
        onServer.put("cardNumber", "8860001234567");
        onServer.put("language", "en");
        onServer.put("region", "EU");
        onServer.put("points", "120");
        // The token addCustomer returns becomes the stored access token, and usr_login is set,
        // both before the splash is built.
        UtilPreferences.set("access_token", server.addCustomer(onServer));
        UtilPreferences.set("usr_login", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> "120".equals(UtilPreferences.getObject("customer_detail", CustomerDto.class).getPoints()));
        Activity postSplash = next(splash, SplashPresenter.TIEMPO_SPLASH, PostSplashActivity.class);
        // With a logged-in user the post-splash leads to GralMenuActivity instead of the
        // walkthrough.
        Activity menu = next(postSplash, PostSplashPresenter.TIEMPO_SPLASH, GralMenuActivity.class);
        assertNotNull(menu.findViewById(R.id.drawer_layout));
    }

    @Test
    public void refreshWithWrongTokenKeepsStoredCustomer() {
        storeCustomer("bob@example.com", "7");
        Map<String, Object> onServer = new HashMap<>();
        onServer.put("emailAddress", "bob@example.com");
        onServer.put("points", "300");
        server.addCustomer(onServer);
        // The server holds the same email with 300 points, but the stored token is not the one
        // addCustomer returned.
        UtilPreferences.set("access_token", "not-the-token");

        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(Duration.ofSeconds(2));
        // After idling two seconds the stored points are still 7: the failed refresh left
        // customer_detail as it was.
        assertEquals("7", UtilPreferences.getObject("customer_detail", CustomerDto.class).getPoints());
    }

    @Test
    public void deniedStoragePermissionStillReachesWalkthrough() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without a granted storage permission the splash first starts the system permission
        // request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The denial is handed back directly, and the chain still goes on to the walkthrough.
        splash.onRequestPermissionsResult(16, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Activity postSplash = next(splash, SplashPresenter.TIEMPO_SPLASH, PostSplashActivity.class);
        next(postSplash, PostSplashPresenter.TIEMPO_SPLASH, WalkthroughActivity.class);
    }

    @Test
    public void walkthroughPageTakesItsOwnCmsEntryWhateverTheListOrder() {
        // The only slider entry has order 2 and sits first in the list.
        UtilPreferences.setObject("cms_image", new Gson().fromJson("{\"data\":{\"slider\":["
                + "{\"order\":\"2\",\"imageId\":\"12\",\"title\":\"Second\",\"description\":\"b\"}]}}", AppResponseDto.class));
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        ViewPager pager = walkthrough.findViewById(R.id.pager);
        // Pages 0 and 1 are read without paging: ViewPager keeps one page on each side of the
        // current one, so both exist after setup.
        TextView first = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.fragment_walkthrough_title);
        TextView second = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.fragment_walkthrough_title);
        // Page 0 has no entry of its own and keeps the built-in title; page 1 takes the order-2
        // entry, so an entry goes to the page its order names, not to its list index.
        assertEquals(walkthrough.getString(R.string.walkthrough_title_page_one), first.getText().toString());
        assertEquals("Second", second.getText().toString());
    }

    @Test
    public void startScreenLeadsToLoginRegistrationAndForgottenPassword() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        int[] ids = {R.id.activity_start_btn_login, R.id.activity_start_btn_register, R.id.activity_start_txt_password_forgotten};
        Class<?>[] screens = {LoginActivity.class, RegistrationActivity.class, PasswordForgottenActivity.class};
        // Each control must start its screen, which is then built from that intent to check that
        // it starts up.
        for (int i = 0; i < ids.length; i++) {
            start.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(start).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass turns the Class<?> into the Class<? extends Activity> that buildActivity
            // takes.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void customerLanguageIsAppliedOnlyWhenStored() {
        // With no customer stored the locale stays English.
        KiplingApplication.setLanguajeFromCustomer();
        assertEquals("en", KiplingApplication.APP_CONTEXT.getResources().getConfiguration().locale.getLanguage());

        // The customer is stored again after setting language and region, so customer_detail
        // carries them.
        CustomerDto customer = storeCustomer("eva@example.com", "0");
        customer.setLanguage("es");
        customer.setRegion("es");
        UtilPreferences.setObject("customer_detail", customer);
        KiplingApplication.setLanguajeFromCustomer();
        // Language es and region es give es_ES, since Locale writes the country in upper case.
        assertEquals("es_ES", KiplingApplication.APP_CONTEXT.getResources().getConfiguration().locale.toString());
    }
}
