/*
 * Stand-in for the Twitter kit (com.twitter.sdk.android), which is not served: the app's consumer
 * key and secret, kept as given.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

}
