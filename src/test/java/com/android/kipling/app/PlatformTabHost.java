package com.android.kipling.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run in tests: Robolectric's stand-in for it reports a tab change
 * on every setCurrentTab and finds no TabWidget before the screen is attached. Empty shadows
 * replace Robolectric's, so every method runs the platform code.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
