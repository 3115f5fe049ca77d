/*
 * Runs Twitter calls through twitter4j with the user's stored access token and reports success to
 * a callback. Each method builds a configuration from the caller's consumer key and secret plus
 * the token pair read from TwitterLogin, creates a client, and does the network work on a new
 * thread. That thread catches failures and turns them into false, then posts the boolean back with
 * runOnUiThread so OnResult runs on the main thread.
 */
package com.android.kipling.framework.twitter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterAction {

    /**
     * Posts message together with an image fetched from urlStr; a malformed URL or a failed
     * download yields false and nothing is posted.
     */
    public static void postToTwitter(final Context context, final Activity callingActivity, String consumerKey,
                                     String consumerSecret, final String message,
                                     final TwitterPostResponse postResponse, final File mediaFile, final String urlStr) {

        // The consumer pair identifies the app and the access token pair identifies the user;
        // requests are signed with both.
        ConfigurationBuilder builder = TwitterLogin.configurationBuilder();
        builder.setOAuthConsumerKey(consumerKey);
        builder.setOAuthConsumerSecret(consumerSecret);

        String access_token = TwitterLogin.getAccessToken(context);
        String access_token_secret = TwitterLogin.getAccessTokenSecret(context);

        Configuration configuration = builder.setOAuthAccessToken(access_token)
                .setOAuthAccessTokenSecret(access_token_secret).build();

        final Twitter twitter = new TwitterFactory(configuration).getInstance();

        // Network calls must stay off the main thread, where Android throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;

                StatusUpdate statusUpdate = new StatusUpdate(message);
                try {
                    URL url = new URL(urlStr);
                    URLConnection ucon = url.openConnection();
                    InputStream is = ucon.getInputStream();
                    // Closing the buffered stream closes the connection's stream too.
                    try (BufferedInputStream bufferedInputStream = new BufferedInputStream(is)) {
                        // The image is uploaded under the fixed name image.png whatever its real
                        // format, and the stream must stay open until updateStatus has read it.
                        statusUpdate.setMedia("image.png", bufferedInputStream);
                        twitter.updateStatus(statusUpdate);
                    }

                    // Reached only if both the download and the post succeed; any caught exception
                    // leaves result false.
                    result = true;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (TwitterException e) {
                    e.printStackTrace();
                }

                // Copied into a final local because the anonymous Runnable can capture only
                // effectively final variables, and result is reassigned.
                final boolean finalResult = result;
                callingActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postResponse.OnResult(finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the home timeline and logs each status; with no stored login it calls back false at
     * once on the caller's thread, before any thread starts.
     */
    public static void feedList(final Context context, final Activity callingActivity, String consumerKey,
                                String consumerSecret, String message,
                                final TwitterPostResponse postResponse, final File mediaFile) {
        if(!TwitterLogin.isConnected(context)) {
            postResponse.OnResult(false);
            return;
        }

        ConfigurationBuilder builder = TwitterLogin.configurationBuilder();
        builder.setOAuthConsumerKey(consumerKey);
        builder.setOAuthConsumerSecret(consumerSecret);

        String access_token = TwitterLogin.getAccessToken(context);
        String access_token_secret = TwitterLogin.getAccessTokenSecret(context);

        Configuration configuration = builder.setOAuthAccessToken(access_token)
                .setOAuthAccessTokenSecret(access_token_secret).build();

        final Twitter twitter = new TwitterFactory(configuration).getInstance();

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;

                try {
                    List<Status> feeds = twitter.getHomeTimeline();
                    for (int i = 0; i < feeds.size(); i++){
                        // Fields are joined without separators, e.g. text "hi", 3 favorites, no
                        // hashtags, author A gives "hi3[]A".
                        String feedsAllData = feeds.get(i).getText()+feeds.get(i).getFavoriteCount()+Arrays.toString(feeds.get(i).getHashtagEntities())+feeds.get(i).getUser().getName();
                        Log.e("Feeds Data=> ", "" + feedsAllData);
                    }

                    result = true;
                } catch (TwitterException e) {
                    e.printStackTrace();
                }

                final boolean finalResult = result;
                callingActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postResponse.OnResult(finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Receives true on success and false on any failure, on the UI thread except in feedList's
     * not-connected case.
     */
    public interface TwitterPostResponse {
        void OnResult(Boolean result);
    }
}
