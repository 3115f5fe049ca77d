/*
 * Stand-in for the Twitter kit (com.twitter.sdk.android), which is not served: initialize keeps the
 * last config; nothing else of the kit is used.
 */
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
