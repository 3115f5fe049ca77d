/*
 * Handles the password-reset screen. The send button posts the entered email, with the MOBILE_APP
 * source id, as a forgot-password request, and the cross button closes the screen. On success a
 * toast is shown and the activity finishes; on error the server message is toasted and the screen
 * stays open so the user can retry.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.data.rest.GeneralApiRest;
import com.android.kipling.app.data.rest.forgotpassword.ForgotPasswordRestReq;
import com.android.kipling.app.data.rest.forgotpassword.ForgotRequestDto;
import com.android.kipling.app.presentacion.presenter.PasswordForgottenPresenter;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;

public class PasswordForgottenActivity extends BaseActivity implements IViewPostExecute {
    private PasswordForgottenPresenter presenter;

    /**
     * Bound by the view-binding class, which must run before onClick reads it.
     */
    @BindView(R.id.activity_password_forgotten_edtxt_email)
    protected EditText txtEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_password_forgotten);

        AnalyticsTracking.setEvent("Reset password");
    }

    @OnClick({R.id.activity_password_forgotten_cross, R.id.activity_password_forgotten_btn_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_password_forgotten_cross:
                finish();
                break;
            case R.id.activity_password_forgotten_btn_send:
                // Only empty text is rejected; whitespace-only input passes and is sent as-is.
                if (txtEmail.getText() != null && !"".equals(txtEmail.getText().toString())) {
                    ForgotRequestDto dto = new ForgotRequestDto();
                    dto.setSourceId(GeneralApiRest.MOBILE_APP);
                    dto.setEmail(txtEmail.getText().toString());
                    // The request gets this activity and a loading message, and executePost gets
                    // null as its second argument.
                    ForgotPasswordRestReq param = new ForgotPasswordRestReq(this,
                            getString(R.string.cargando));
                    param.executePost(dto, null);
                } else {
                    Toast.makeText(this, R.string.password_forgotten_email_unknown,
                            Toast.LENGTH_LONG).show();
                }

                break;
            default:

                break;
        }
    }

    @Override
    public void iniciarPresentacion() {
        // Creates the presenter tied to this activity.
        this.presenter = new PasswordForgottenPresenter(this);
    }

    @Override
    public void onPostExecuteSusefull(Object dto) {
        // Shows a fixed toast and finishes, returning to the previous screen.
        Toast.makeText(this, "Password changed", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onPostExecuteError(int codeError, String mensajeError) {
        // Does not finish, so the typed email stays and can be resent.
        Toast.makeText(this, mensajeError, Toast.LENGTH_LONG).show();
    }

    public Activity getActivity() {
        return this;
    }
}
