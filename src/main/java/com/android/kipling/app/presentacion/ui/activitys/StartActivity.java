/*
 * Entry screen without a session: three views open login, registration or password recovery. Each
 * screen is stacked on top of this activity, which is not finished, so back returns here.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.framework.ui.activity.BaseActivity;

/**
 * Pantalla de inicio sin sesion: lleva a iniciar sesion, a registrarse o a recuperar la contraseña.
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_start);
        findViewById(R.id.activity_start_btn_login).setOnClickListener(this);
        findViewById(R.id.activity_start_btn_register).setOnClickListener(this);
        findViewById(R.id.activity_start_txt_password_forgotten).setOnClickListener(this);
        // Logged on every onCreate, so a recreated activity records the event again.
        AnalyticsTracking.setEvent("Start");
    }

    /**
     * Nothing to prepare here, since the views are wired in onCreate.
     */
    @Override
    public void iniciarPresentacion() {

    }

    @Override
    public void onClick(View view) {
        // One listener serves the three views by id; any other id does nothing.
        switch (view.getId()) {
            case R.id.activity_start_btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.activity_start_btn_register:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
            case R.id.activity_start_txt_password_forgotten:
                startActivity(new Intent(this, PasswordForgottenActivity.class));
                break;
        }
    }
}
