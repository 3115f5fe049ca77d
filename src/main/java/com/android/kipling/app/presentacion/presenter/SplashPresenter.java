/*
 * Requests the CMS image info, then after TIEMPO_SPLASH milliseconds on the main thread opens
 * PostSplashActivity. It finishes this activity so back skips it.
 */
package com.android.kipling.app.presentacion.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.kipling.app.data.rest.imagecms.UtilImageCms;
import com.android.kipling.app.presentacion.ui.activitys.PostSplashActivity;
import com.android.kipling.app.presentacion.ui.activitys.SplashActivity;

/**
 * Presenta el splash: pide las imagenes del CMS y, tras una pausa, abre la presentacion del splash
 * descargado.
 */
public class SplashPresenter {

    public static final int TIEMPO_SPLASH = 1500;

    private final SplashActivity activity;

    public SplashPresenter(SplashActivity activity) {
        this.activity = activity;
    }

    public void presentarSplash() {
        // Called before the pause is scheduled, so the request is made while the splash is on
        // screen; nothing here waits for its result.
        UtilImageCms.downloadImageInfoRest();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, PostSplashActivity.class));
                activity.finish();
            }
        }, TIEMPO_SPLASH);
    }
}
