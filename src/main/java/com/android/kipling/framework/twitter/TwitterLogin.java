/*
 * The network steps run on plain background threads and hand their results back through
 * runOnUiThread. The request token from the first thread is kept in a field and used by the
 * second, so the verifier exchange depends on the first step having succeeded. The token and
 * secret go into a private preferences file that the static helpers read without starting the
 * activity. The first background step ends in finishWith on failure, and the second on both
 * success and failure.
 */
package com.android.kipling.framework.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Inicio de sesion en Twitter: pide un request token con la clave de la app (extras
 * "twitter_consumer_key" y "t_secret_key"), abre la pagina de autorizacion en un WebView y, cuando
 * la pagina vuelve a CALLBACK_URL, cambia el verifier por el access token, lo guarda, y entrega el
 * usuario a twitterCallback.
 */
public class TwitterLogin extends Activity {

    private static final String CALLBACK_URL = "kipling-twitter://callback";
    private static final String PREFS = "twitter_login";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_SECRET = "access_token_secret";

    /**
     * Static and public, so a caller sets it before starting the activity.
     */
    public static TwitterCallback twitterCallback;

    private Twitter twitter;
    private RequestToken requestToken;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Ordinary pages of the authorization flow load normally; only the callback
                // address is intercepted, and it is never loaded.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                // The verifier is read from the callback's query; when it is absent, null is
                // passed on.
                getAccessToken(Uri.parse(url).getQueryParameter("oauth_verifier"));
                return true;
            }
        });

        ConfigurationBuilder builder = configurationBuilder();
        builder.setOAuthConsumerKey(getIntent().getStringExtra("twitter_consumer_key"));
        builder.setOAuthConsumerSecret(getIntent().getStringExtra("t_secret_key"));
        final Configuration configuration = builder.build();
        // Holds the consumer key and secret and the addresses from configurationBuilder; the same
        // instance serves both token steps and verifyCredentials.
        twitter = new TwitterFactory(configuration).getInstance();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread; the token is kept in a field that getAccessToken
                    // reads later, so the exchange only works after this succeeded.
                    requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // RequestToken.getAuthorizationURL would take twitter4j's default address.
                            webView.loadUrl(configuration.getOAuthAuthorizationURL() + "?oauth_token=" + requestToken.getToken());
                        }
                    });
                } catch (TwitterException e) {
                    e.printStackTrace();
                    // The callback gets null and the activity closes without showing the
                    // authorization page.
                    finishWith(null);
                }
            }
        }).start();
    }

    private void getAccessToken(final String verifier) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                User user = null;
                try {
                    // Token and secret are saved before verifyCredentials, so if that call throws,
                    // isConnected is already true while the callback receives null.
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    prefs(TwitterLogin.this).edit()
                            .putString(KEY_TOKEN, accessToken.getToken())
                            .putString(KEY_SECRET, accessToken.getTokenSecret())
                            .apply();
                    user = twitter.verifyCredentials();
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
                // Reached in every case; user is null when either the exchange or
                // verifyCredentials threw.
                finishWith(user);
            }
        }).start();
    }

    /**
     * On the UI thread: hands the user (null when login failed) to twitterCallback and closes.
     */
    private void finishWith(final User user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a callback the activity still closes and the result is dropped.
                if (twitterCallback != null) {
                    twitterCallback.getCallBack(user);
                }
                finish();
            }
        });
    }

    /**
     * twitter4j settings with the Twitter API's addresses under the system property
     * kipling.twitter.url, by default the stand-in server on this machine.
     */
    static ConfigurationBuilder configurationBuilder() {
        String url = System.getProperty("kipling.twitter.url", "http://127.0.0.1:8089/twitter").replaceAll("/+$", "");
        return new ConfigurationBuilder()
                .setRestBaseURL(url + "/1.1/")
                .setOAuthRequestTokenURL(url + "/oauth/request_token")
                .setOAuthAuthorizationURL(url + "/oauth/authorize")
                .setOAuthAccessTokenURL(url + "/oauth/access_token");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void logOutOfTwitter(Context context) {
        // Clearing the whole file removes both token and secret, after which isConnected is false.
        prefs(context).edit().clear().apply();
    }

    public static boolean isConnected(Context context) {
        // Only the token is checked, not the secret.
        return getAccessToken(context) != null;
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static String getAccessTokenSecret(Context context) {
        return prefs(context).getString(KEY_SECRET, null);
    }
}
