/*
 * Waits TIEMPO_SPLASH milliseconds on the main thread, then picks the next screen from the stored
 * "usr_login" flag. When the flag is set, it applies the customer's language and opens
 * GralMenuActivity; otherwise it opens WalkthroughActivity. The activity is finished right after
 * the next screen starts, so back does not return to the splash.
 */
package com.android.kipling.app.presentacion.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.PostSplashActivity;
import com.android.kipling.app.presentacion.ui.activitys.WalkthroughActivity;
import com.android.kipling.framework.util.UtilPreferences;

/**
 * Tras mostrar el splash descargado, abre el menu si hay un usuario logueado y si no el
 * walkthrough.
 */
public class PostSplashPresenter {

    /**
     * Delay in milliseconds handed to postDelayed, so the splash stays about a second and a half.
     */
    public static final int TIEMPO_SPLASH = 1500;

    private final PostSplashActivity activity;

    public PostSplashPresenter(PostSplashActivity activity) {
        this.activity = activity;
    }

    public void presentarSplash() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // The flag is read when the delay ends, not when presentarSplash is called.
                if (UtilPreferences.getBoolean("usr_login")) {
                    KiplingApplication.setLanguajeFromCustomer();
                    intent = new Intent(activity, GralMenuActivity.class);
                } else {
                    intent = new Intent(activity, WalkthroughActivity.class);
                }
                activity.startActivity(intent);
                activity.finish();
            }
        }, TIEMPO_SPLASH);
    }
}
