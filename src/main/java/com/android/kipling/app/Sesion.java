package com.android.kipling.app;

import com.android.kipling.framework.util.UtilPreferences;

/**
 * Sesion del cliente guardada en preferencias.
 */
public class Sesion {

    /**
     * Ends the stored session: the user is no longer logged in and the customer's data, token and
     * vouchers are dropped. The device registration, the downloaded images and the avatars kept
     * per card number stay.
     */
    public static void cerrarSesion() {
        UtilPreferences.set("usr_login", false);
        UtilPreferences.set("is_srta", false);
        UtilPreferences.set("access_token", null);
        UtilPreferences.setObject("customer_detail", null);
        UtilPreferences.setObject("customer_vouchers", null);
    }
}
