/*
 * Registration step where the user enters an email and a member card number for validation against
 * the server. Continue checks that neither field is empty, then posts a validation request. The
 * result comes back through the IViewPostExecute callbacks: a success response carries a customer
 * that the presenter uses to continue registering with the card, and an error shows its message in
 * a toast. The presenter is created in iniciarPresentacion and must exist before any click or
 * success callback uses it.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.data.rest.GeneralApiRest;
import com.android.kipling.app.data.rest.register.emailaccountlogin.EmailValidateRequestDto;
import com.android.kipling.app.data.rest.register.emailaccountlogin.EmailValidateResponseDto;
import com.android.kipling.app.data.rest.register.emailaccountlogin.EmailValidateRestReq;
import com.android.kipling.app.presentacion.presenter.RegistrationWithMembercardPresenter;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;

public class RegistrationWithMembercardActivity extends BaseActivity implements IViewPostExecute {

    @BindView(R.id.activity_register_edtxt_membercard_email)
    protected EditText edTxtEmail;
    @BindView(R.id.activity_register_membercard_edtxt_membercard)
    protected EditText edTxtMembercard;
    @BindView(R.id.labelMembercard)
    protected TextView labelMembercard;
    private RegistrationWithMembercardPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.register_with_membercard);
        AnalyticsTracking.setEvent("Registration with card");
        // The string resource contains HTML markup, so it is parsed into styled text before being
        // shown in the label.
        Spanned spanned = Html.fromHtml(getResources().getString(R.string.registration_with_membercard_kipling_friends));
        labelMembercard.setText(spanned);
    }

    @Override
    public void iniciarPresentacion() {
        presenter = new RegistrationWithMembercardPresenter(this);
    }


    @OnClick({R.id.activity_register_membercard_back, R.id.activity_register_membercard_continue, R.id.activity_register_membercard_tx_kipling_friends})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.activity_register_membercard_back:
                onBackPressed();
                break;
            case R.id.activity_register_membercard_continue:
                // Only exact emptiness is rejected: a field holding just a space passes this check
                // and is sent as typed.
                String email = edTxtEmail.getText().toString();
                String membercard = edTxtMembercard.getText().toString();
                if (email.equals("") || membercard.equals("")) {
                    Toast.makeText(this, R.string.registration_with_membercard_campos_vacios, Toast.LENGTH_SHORT).show();
                } else {
                    // The activity, which implements IViewPostExecute, is given to the request
                    // together with a loading message; the second argument to executePost is null.
                    new EmailValidateRestReq(this, getString(R.string.load)).executePost(createRequest(membercard, email), null);
                }
                break;
            case R.id.activity_register_membercard_tx_kipling_friends:
                // This link goes to registration without a member card.
                presenter.lanzarActivityRegisterSinMembercard();
                break;
        }
    }

    /**
     * Builds the validation body from the typed card and email and marks its source as the mobile
     * app.
     */
    private EmailValidateRequestDto createRequest(String membercard, String email) {
        EmailValidateRequestDto requestDto = new EmailValidateRequestDto();
        requestDto.setCardNumber(membercard);
        requestDto.setEmail(email);
        requestDto.setSourceId(GeneralApiRest.MOBILE_APP);
        return requestDto;
    }

    @Override
    public void onPostExecuteSusefull(Object object) {
        // Any other object type is ignored, so no screen change happens.
        if (object instanceof EmailValidateResponseDto) {
            EmailValidateResponseDto result = ((EmailValidateResponseDto) object);
            presenter.lanzarActivityRegisterConMemberCard(result.getCustomerDto());
        }
    }

    @Override
    public void onPostExecuteError(int id, String error) {
        // Shows the server's error text as given; the user stays on this screen with the fields
        // unchanged.
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Activity getActivity() {
        // Returns this screen itself as the activity the network layer works with.
        return this;
    }

}
