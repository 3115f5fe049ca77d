/*
 * Stand-in for Crashlytics (com.crashlytics.android), which is not served: a Fabric kit that
 * reports no crashes anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
