package com.android.kipling.app.presentacion.presenter;

import com.android.kipling.app.presentacion.ui.activitys.PasswordForgottenActivity;

/**
 * Presenter de la pantalla de contraseña olvidada; la pantalla no le pide nada por ahora.
 */
public class PasswordForgottenPresenter {

    private final PasswordForgottenActivity activity;

    public PasswordForgottenPresenter(PasswordForgottenActivity activity) {
        this.activity = activity;
    }
}
