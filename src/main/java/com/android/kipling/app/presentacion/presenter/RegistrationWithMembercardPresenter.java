package com.android.kipling.app.presentacion.presenter;

import android.content.Intent;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationActivity;
import com.android.kipling.app.presentacion.ui.activitys.RegistrationWithMembercardActivity;

/**
 * Lleva al formulario de registro, vacio o con los datos del cliente de la tarjeta validada.
 */
public class RegistrationWithMembercardPresenter {

    private final RegistrationWithMembercardActivity activity;

    public RegistrationWithMembercardPresenter(RegistrationWithMembercardActivity activity) {
        this.activity = activity;
    }

    public void lanzarActivityRegisterSinMembercard() {
        activity.startActivity(new Intent(activity, RegistrationActivity.class));
    }

    /**
     * El cliente viaja en el extra que lee RegistrationActivity.
     */
    public void lanzarActivityRegisterConMemberCard(CustomerDto customerDto) {
        Intent intent = new Intent(activity, RegistrationActivity.class);
        intent.putExtra(RegistrationActivity.KEY_WITH_MEMBERCARD, customerDto);
        activity.startActivity(intent);
    }
}
