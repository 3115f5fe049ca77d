package com.android.kipling.app.presentacion.presenter;

import android.content.Intent;

import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.activitys.LoginActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationWithMembercardActivity;

/**
 * Abre las pantallas que siguen al login: el registro (con o sin tarjeta) y el menu general.
 */
public class LoginPresenter {

    private final LoginActivity activity;

    public LoginPresenter(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Registro completo, sin tarjeta de socio.
     */
    public void lanzarActivityRegistrationFull() {
        activity.startActivity(new Intent(activity, RegistrationActivity.class));
    }

    /**
     * Registro con una tarjeta de socio existente.
     */
    public void lanzarActivityRegistration() {
        activity.startActivity(new Intent(activity, RegistrationWithMembercardActivity.class));
    }

    /**
     * Menu general en una tarea nueva, para que atras no vuelva a las pantallas sin sesion.
     */
    public void lanzarActivityMenuGral() {
        Intent intent = new Intent(activity, GralMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
