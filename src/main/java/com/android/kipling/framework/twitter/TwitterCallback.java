/*
 * Callback interface that hands over a twitter4j User object.
 */
package com.android.kipling.framework.twitter;

import twitter4j.User;

public interface TwitterCallback {
    public void getCallBack(User user);
}
