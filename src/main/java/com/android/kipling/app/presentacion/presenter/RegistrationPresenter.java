package com.android.kipling.app.presentacion.presenter;

import android.content.Intent;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.LoginActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationConfirmationActivity;
import com.android.kipling.app.presentacion.ui.activitys.WebViewGenericActivity;

import java.util.Locale;

/**
 * Pantallas que abre el formulario de registro: login, condiciones de privacidad y confirmacion.
 */
public class RegistrationPresenter {

    private final RegistrationActivity activity;

    public RegistrationPresenter(RegistrationActivity activity) {
        this.activity = activity;
    }

    public void startActivityLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Abre la declaracion de privacidad del pais e idioma elegidos; sin locale, la europea en
     * ingles. La direccion es un ajuste, la propiedad kipling.privacy.url (%s = region-idioma).
     */
    public void startActivityTermsAndConditions(Locale locale) {
        String path = "pan-en";
        if (locale != null && !locale.getCountry().isEmpty() && !locale.getLanguage().isEmpty()) {
            path = locale.getCountry().toLowerCase(Locale.ROOT) + "-" + locale.getLanguage().toLowerCase(Locale.ROOT);
        }
        Intent intent = new Intent(activity, WebViewGenericActivity.class);
        intent.putExtra(WebViewGenericActivity.KEY_URL_LOAD, String.format(System.getProperty("kipling.privacy.url", "http://127.0.0.1:8089/privacy-policy/%s/"), path));
        activity.startActivity(intent);
    }

    /**
     * Cierra el formulario ya enviado, para que atras no vuelva a el.
     */
    public void lanzarRegistrationConfirmation(CustomerDto customer, boolean fromMemberCardScreen) {
        Intent intent = new Intent(activity, RegistrationConfirmationActivity.class);
        intent.putExtra(RegistrationConfirmationActivity.KEY_USERNAME, customer.getFirstName() != null ? customer.getFirstName() : "");
        intent.putExtra(RegistrationConfirmationActivity.KEY_IS_MEMBERCARD, fromMemberCardScreen);
        activity.startActivity(intent);
        activity.finish();
    }
}
