/*
 * Opens SuccessPopupActivity as a fresh catch would and clicks its Facebook, Twitter and Pinterest
 * buttons, checking either the intent the popup starts or what SocialApi reads back from the test
 * server afterwards. Whether a network's app counts as installed is switched through the shadow
 * package manager, so one test covers both the web path and the app path of the same button. The
 * @Before step sets the Twitter and Pinterest base URLs as system properties and grants INTERNET
 * before any activity is built. Robolectric keeps its toast and dialog records across calls, so
 * they are reset before each wait that reads them.
 */
package com.android.kipling.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.SuccessPopupActivity;
import com.android.kipling.framework.twitter.TwitterLogin;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.SocialApi;

/**
 * Sharing a caught monkey from the success popup on Facebook, Twitter and Pinterest, each with the
 * network's app installed and without it, against the stand-in Twitter and Pinterest APIs.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest extends JobTest {

    /**
     * Address of the default monkey's image on the test server; passed to the popup and compared
     * with the shared link, the media URLs and the size of the downloaded file.
     */
    private String imageUrl;
    private SocialApi social;

    @Before
    public void pointSocialApisAtServer() {
        // Set before any activity of the test is built, so code that reads these properties at
        // start-up sees the server's address.
        System.setProperty("kipling.twitter.url", server.url() + "/twitter");
        System.setProperty("kipling.pinterest.url", server.url() + "/pinterest/v1/");
        // Robolectric answers permission checks as denied until a permission is granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        imageUrl = server.url() + "/cda/assets/monkey-default-caught.png"; // the default monkey's image
        social = SocialApi.of(server);
    }

    @Test
    public void facebookSharesPhotoThroughAppOrLinkThroughWebDialog() throws Exception {
        // No Facebook app is installed yet, so the click ends in the SDK's FacebookActivity rather
        // than in an intent for the app.
        SuccessPopupActivity popup = popup();
        popup.findViewById(R.id.ivFacebook).performClick();
        Intent web = shadowOf(popup).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), web.getComponent().getClassName());
        // The protocol extras carry the dialog's action and parameters: a feed dialog whose link
        // is imageUrl means the image was shared as a link, not as a photo.
        Bundle feed = NativeProtocol.getMethodArgumentsFromIntent(web);
        assertEquals("feed", feed.getString("action"));
        assertEquals(imageUrl, feed.getBundle("params").getString("link"));

        installFacebookApp();
        SuccessPopupActivity withApp = popup();
        withApp.findViewById(R.id.ivFacebook).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume what
        // getNextStartedActivity reads next; waitUntil lets delayed main-looper work run before
        // each check.
        waitUntil(() -> shadowOf(withApp).peekNextStartedActivity() != null);
        Intent app = shadowOf(withApp).getNextStartedActivity();
        // The extras are the failure message, so a wrong target shows what the SDK put into the
        // intent.
        assertEquals(String.valueOf(app.getExtras()), "com.facebook.katana", app.getPackage());
        List<String> photos = NativeProtocol.getMethodArgumentsFromIntent(app).getStringArrayList("PHOTOS");
        // Exactly one photo, passed as a content URI under the Facebook content provider's
        // authority rather than as a web link.
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).startsWith("content://com.facebook.app.FacebookContentProvider100000000000001/"));
    }

    @Test
    public void twitterComposerWithAppOrSignInAndPostedStatusWithoutIt() throws Exception {
        // Installed before the popup is built, so this first click takes the app path; the package
        // is deleted further down to reach the sign-in path.
        install("com.twitter.android");
        SuccessPopupActivity popup = popup();
        popup.findViewById(R.id.ivTwitter).performClick();
        waitUntil(() -> shadowOf(popup).peekNextStartedActivity() != null);
        Intent composer = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, composer.getAction());
        assertEquals("com.twitter.android", composer.getPackage());
        // The EXTRA_STREAM URI's path is opened as a local file; its length must equal the bytes
        // served at imageUrl, so the whole image was saved before the composer was started.
        File image = new File(((Uri) composer.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(imageBytes(), image.length());

        // From here the Twitter app is absent, and tweet drives a fresh popup through sign-in and
        // the tweet dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.twitter.android");
        assertEquals(popup.getString(R.string.photo_post), tweet(popup(), "I caught a Kipling monkey!"));
        // The last recorded status is the one just posted; media_size is read through Number so
        // any numeric type compares as a long.
        Map<String, Object> status = social.statuses().get(social.statuses().size() - 1);
        assertEquals("I caught a Kipling monkey!", status.get("text"));
        assertEquals(imageBytes(), ((Number) status.get("media_size")).longValue());
    }

    @Test
    public void refusedTweetShowsErrorToast() throws Exception {
        SuccessPopupActivity popup = popup();
        assertEquals(popup.getString(R.string.photo_post), tweet(popup, "Monkey number one"));
        // The second post of identical text, through the same popup, ends with error_message
        // instead of photo_post.
        assertEquals(popup.getString(R.string.error_message), tweet(popup, "Monkey number one"));
        // Only one status with that text is recorded, so the refused post left nothing on the
        // server.
        assertEquals(1, social.statuses().stream().filter(s -> s.get("text").equals("Monkey number one")).count());
    }

    @Test
    public void pinterestPinsOnUsersBoardWithAppOrOpensPinPageWithoutIt() {
        SuccessPopupActivity popup = popup();
        // Without the Pinterest app the click opens the pin-create web page; the expected URL
        // appends imageUrl as it is, without encoding.
        popup.findViewById(R.id.ivPinterest).performClick();
        Intent page = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.pinterest.com/pin/create/button/?media=" + imageUrl, page.getDataString());

        // The app path is tested on the same popup, after running the main-looper work already
        // queued.
        install("com.pinterest");
        shadowOf(Looper.getMainLooper()).idle();
        for (int pin = 1; pin <= 2; pin++) {
            // Reset each round so the wait below ends on this click's toast, not the previous
            // round's.
            ShadowToast.reset();
            popup.findViewById(R.id.ivPinterest).performClick();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(popup.getString(R.string.photo_post), ShadowToast.getTextOfLatestToast());
            // One board after both rounds: the first pin creates it and the second reuses it,
            // while pins grows to 1 and then 2.
            assertEquals(1, social.boards().size());
            assertEquals(pin, social.pins().size());
        }
        Map<String, Object> board = social.boards().get(0);
        assertEquals("Kipling-2002", board.get("name"));
        assertEquals(board.get("id"), social.pins().get(1).get("board"));
        assertEquals(imageUrl, social.pins().get(1).get("image_url"));
    }

    /** The popup as the catch screen opens it after a new catch of the default monkey (10 points). */
    private SuccessPopupActivity popup() {
        // smilePoint goes in as the string "10" and isAlreadyCaught as false; setup() takes the
        // activity through create, start and resume, so its buttons can be clicked at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuccessPopupActivity.class)
                .putExtra("monkeyId", "DEFAULT").putExtra("smilePoint", "10")
                .putExtra("monkeyImageUrl", imageUrl).putExtra("isAlreadyCaught", false);
        return Robolectric.buildActivity(SuccessPopupActivity.class, intent).setup().get();
    }

    /**
     * Without the Twitter app: Twitter button, sign-in page (the test plays the browser), tweet
     * dialog with the text, post; returns the toast shown.
     */
    private String tweet(SuccessPopupActivity popup, String text) throws Exception {
        // Reset first, so the wait for a toast at the end only ends on this tweet's toast.
        ShadowToast.reset();
        popup.findViewById(R.id.ivTwitter).performClick();
        // With no Twitter app installed the button starts TwitterLogin, which is then built from
        // that same intent.
        Intent intent = shadowOf(popup).getNextStartedActivity();
        assertEquals(TwitterLogin.class.getName(), intent.getComponent().getClassName());
        TwitterLogin login = Robolectric.buildActivity(TwitterLogin.class, intent).setup().get();
        // The login's WebView is taken as the first child of android.R.id.content, that is, the
        // activity's content view.
        WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded URL is requested directly with redirects off, so the server's redirect is not
        // followed and its Location header gives the address a browser would go to next.
        HttpURLConnection browser = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        browser.setInstanceFollowRedirects(false);
        String back = browser.getHeaderField("Location");
        // Handing that address to the login's WebViewClient must return true, meaning the client
        // handles it itself instead of letting the page load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));

        // Once the callback is handled the tweet dialog shows and the login activity finishes.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(login.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etTweetText)).setText(text);
        dialog.findViewById(R.id.btnPostTweet).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Cleared so that a later call's wait for a showing dialog cannot be met by this one.
        ShadowAlertDialog.reset();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A PackageInfo with only a package name, enough for the package manager to report the package
     * as installed until deletePackage removes it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The Facebook app as the SDK finds it on an emulator: its protocol versions and its share
     * activity.
     */
    private static void installFacebookApp() {
        install("com.facebook.katana");
        // A generic brand together with the debuggable flag below is the emulator case in which
        // the Facebook SDK accepts the app without checking its signature, which this bare
        // PackageInfo lacks.
        ShadowBuild.setBrand("generic");
        // The SDK keeps the application of the first test that initialised it.
        FacebookSdk.getApplicationContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The SDK reads the app's supported protocol versions from a provider under this
        // authority; registering the ProviderInfo and then creating FacebookAppVersions lets the
        // content resolver reach an instance.
        ProviderInfo versions = new ProviderInfo();
        versions.authority = "com.facebook.katana.provider.PlatformProvider";
        versions.packageName = "com.facebook.katana";
        versions.name = FacebookAppVersions.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(versions);
        Robolectric.buildContentProvider(FacebookAppVersions.class).create(versions);
        // An activity in the app for the platform action with the default category, so the SDK
        // finds a target for its share intent.
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "com.facebook.katana";
        share.activityInfo.name = "ProxyActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana")
                        .addCategory(Intent.CATEGORY_DEFAULT), share);
        // getLatestAvailableProtocolVersionForService gives -1 until the SDK has read from the
        // provider a version at least as new as the one asked for; after that the app counts as
        // able to take the share.
        waitFor(() -> NativeProtocol.getLatestAvailableProtocolVersionForService(NativeProtocol.PROTOCOL_VERSION_20140204) != -1);
    }

    /**
     * Downloads the whole image from the server and returns its size in bytes, the figure the
     * saved file and media_size are compared with.
     */
    private long imageBytes() throws Exception {
        try (InputStream in = new URL(imageUrl).openStream()) {
            return in.readAllBytes().length;
        }
    }

    /** Like waitFor, and lets time pass on the main looper for delayed messages (image loading). */
    private static void waitUntil(BooleanSupplier condition) {
        // Each check first moves the main looper's clock on by 100 ms, so messages posted with a
        // delay come due while waitFor keeps checking.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The Facebook app's list of protocol versions that it answers. */
    public static class FacebookAppVersions extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One version column, one row per version; query ignores its URI, projection,
            // selection, arguments and order and always returns the same rows.
            MatrixCursor cursor = new MatrixCursor(new String[] {"version"});
            // The list contains the version installFacebookApp waits for, so that wait can end.
            for (int v : new int[] {20121101, 20130502, 20130618, 20131107, 20140204, 20140324, 20140701, 20141001,
                    20141028, 20141107, 20141218, 20160327, 20170213, 20170411, 20170417, 20171115}) {
                cursor.addRow(new Object[] {v});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
