/*
 * Device facts read from the running platform: the current configuration's locale, the OS release
 * string and a fixed OS name.
 */
package com.android.kipling.framework.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class UtilDevice {

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNameOS() {
        return "Android";
    }
}
