package com.android.kipling.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.notificare.MyAppReceiver;
import com.android.kipling.framework.util.UtilPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

import re.notifica.Notificare;

/**
 * Aplicacion: guarda el contexto, inicia el cargador de imagenes y el servicio de push, y aplica el
 * idioma del cliente guardado.
 */
public class KiplingApplication extends Application {

    public static Context APP_CONTEXT;

    /**
     * Set after the customer changes the language; the next resumed screen recreates itself.
     */
    public static boolean flagLanguajeChanged = false;

    @Override
    public void onCreate() {
        super.onCreate();
        APP_CONTEXT = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Notificare.shared().launch(this);
        Notificare.shared().setIntentReceiver(MyAppReceiver.class);
    }

    /**
     * Applies the stored customer's language and region; does nothing while no customer is stored.
     */
    public static void setLanguajeFromCustomer() {
        CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        if (customerDto == null || customerDto.getLanguage() == null) {
            return;
        }
        Locale locale = getLanguaje(customerDto.getLanguage(), customerDto.getRegion());
        Locale.setDefault(locale);
        Resources resources = APP_CONTEXT.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * For example ("es", "es") gives es_ES; a missing region gives the language alone.
     */
    public static Locale getLanguaje(String languaje, String region) {
        return new Locale(languaje.toLowerCase(), region == null ? "" : region.toUpperCase());
    }
}
