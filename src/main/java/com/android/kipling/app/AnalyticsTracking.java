package com.android.kipling.app;

import android.util.Log;

/**
 * Screen-view events. No analytics service is served here, so each event is logged.
 */
public class AnalyticsTracking {

    public static void setEvent(String screenName) {
        Log.i("AnalyticsTracking", "screen: " + screenName);
    }
}
