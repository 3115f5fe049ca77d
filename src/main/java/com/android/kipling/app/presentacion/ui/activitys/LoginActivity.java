/*
 * Runs the login screen, where the user enters an email and a card number and a login button posts
 * them. The card field starts with a fixed six-character prefix, and a text watcher mirrors it
 * into txtMask. A valid tap shows a blocking progress dialog and posts the request through
 * LoginRestReq, which gets this activity as its IViewPostExecute receiver. Success leads to
 * loguedd or straight to the main menu, while failure shows a dialog and hides the loader. The
 * presenter used for navigation is created in iniciarPresentacion.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.data.rest.GeneralApiRest;
import com.android.kipling.app.data.rest.login.LoginRestReq;
import com.android.kipling.app.data.rest.login.loginRequestDto;
import com.android.kipling.app.notificare.UtilNotificare;
import com.android.kipling.app.presentacion.presenter.LoginPresenter;
import com.android.kipling.app.presentacion.ui.widgets.OkDialog;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.ui.view.CustomProgressDialog;
import com.android.kipling.framework.util.UtilPreferences;

public class LoginActivity extends BaseActivity implements IViewPostExecute{
    @BindView(R.id.activity_login_edtxt_email)
    protected EditText edTxtEmail;
    @BindView(R.id.activity_login_edtxt_card_number)
    protected EditText edTxtCardnumber;
    @BindView(R.id.labelMembercardLogin)
    protected TextView labelMembercard;
    @BindView(R.id.activity_login_txt_question)
    protected TextView txQuestion;
    @BindView(R.id.mask)
    protected EditText txtMask;

    private CustomProgressDialog progress;
    private LoginPresenter presenter;

    private int MAX_LENGHT = 13;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login);
        AnalyticsTracking.setEvent("Login");

        // Html.fromHtml turns the markup in the string resource into styled text for the label.
        Spanned spanned = Html.fromHtml(getResources().getString(R.string.registration_with_membercard_kipling_friends));
        labelMembercard.setText(spanned);

        // Keeps txtMask in step with the card field. Typed characters are copied to the same
        // offset. Any deletion or replacement puts an "X" in place of each removed character:
        // deleting 2 characters at offset 7 leaves two X there, so the mask keeps its length.
        edTxtCardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                if(before>0){
                    txtMask.getText().replace(start, before + start, new String(new char[before]).replace('\0', 'X'));
                }else{
                    // With nothing removed, the count new characters overwrite the mask from
                    // start: typing '5' at offset 6 gives start 6 and count 1, so mask position 6
                    // becomes '5'.
                    txtMask.getText().replace(start, start + count, s.subSequence(start, start + count));
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // Setting the prefix fires the watcher above with before 0 and count 6, so the mask gets
        // the same six characters. The cursor is then put after them so typing continues past the
        // prefix, and focus moves to the email field.
        edTxtCardnumber.setText("886000");
        edTxtCardnumber.setSelection(6);
        edTxtEmail.requestFocus();
    }

    /**
     * Both fields are sent exactly as typed, so the card number includes the prefix and is not
     * trimmed.
     */
    private loginRequestDto createRequest () {
        loginRequestDto requestDto = new loginRequestDto();
        requestDto.setEmail(edTxtEmail.getText().toString());
        requestDto.setCardNumber(edTxtCardnumber.getText().toString());
        requestDto.setSourceId(GeneralApiRest.MOBILE_APP);
        return requestDto;
    }

    @OnClick({R.id.activity_login_txt_question, R.id.activity_login_txt_question_2,
            R.id.activity_login_txt_password_forgotten, R.id.activity_login_btn_login,
            R.id.activity_back})
    public void onClick(View view) {
        // The binding routes five views here; only the login button sends a request, and only when
        // correctInput passes.
        switch(view.getId()) {
            case R.id.activity_login_txt_question_2: {
                presenter.lanzarActivityRegistration();
                break;
            }
            case R.id.activity_back: {

                onBackPressed();

                break;
            }
            case R.id.activity_login_txt_question:{
                presenter.lanzarActivityRegistrationFull();

                break;
            }case R.id.activity_login_txt_password_forgotten:{
                showDialog(getString(R.string.find_membercard_number_message), getString(R.string.txt_continue));
                break;
            }case R.id.activity_login_btn_login:{
                if(correctInput()) {
                    executeRequest(createRequest());
                }else {
                    showDialog(getString(R.string.registration_with_membercard_campos_vacios), getString(R.string.try_again));
                }
                break;
            }
        }
    }

    private void showDialog (String mensaje, String labelButton) {
        OkDialog dialogLogin = OkDialog.newInstance(
                mensaje,
                labelButton
        );
        // The dialog goes on the framework fragment manager under the tag okDialog.
        dialogLogin.show(getFragmentManager(), "okDialog");
    }

    private void executeRequest (loginRequestDto requestDto) {
        progress = new CustomProgressDialog(getActivity());
        // Not cancelable, so the dialog stays up until ocultarLoader dismisses it.
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.cargando));
        progress.show();

        // This activity is handed over as the IViewPostExecute receiver, and its two callbacks
        // below handle the outcome.
        LoginRestReq rest = new LoginRestReq(this);
        rest.executePost(requestDto, null);


    }

    private boolean correctInput () {
        // Only emptiness is checked: an email of spaces passes, and the card field passes as long
        // as the user has not erased the prefilled digits.
        if ((edTxtEmail.getText().toString().compareTo("") != 0) && (edTxtCardnumber.getText().toString().compareTo("") != 0)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * finish closes the login screen, so Back from the menu does not return to it.
     */
    private void nextActivity(){
        ocultarLoader();
        presenter.lanzarActivityMenuGral();
        finish();
    }

    private void ocultarLoader(){

        // progress stays null until the first login attempt creates it.
        if(progress != null) {
            progress.dismiss();
        }
    }

    /**
     * The device is updated and unregistered only when a gcm_id is stored; without one the menu
     * opens at once.
     */
    public void loguedd () {
        // A non-empty stored gcm_id selects the Notificare path, and that branch does not dismiss
        // the loader itself.
        if(UtilPreferences.getString("gcm_id").compareTo("") != 0){
            UtilNotificare.actualizarDispositivo(KiplingApplication.APP_CONTEXT, "Login");
            UtilNotificare.unregistterDeviceSospechoso("Login", this);

        }else {
            nextActivity();
        }
    }

    @Override
    public void iniciarPresentacion() {
        // onClick uses presenter in two of its branches, so it has to be set here before those
        // clicks arrive.
        presenter = new LoginPresenter (this);
    }


    @Override
    public void onPostExecuteSusefull(Object result) {
        // A null result means login failed. A NotificarObject moves on to the main menu, and any
        // other result goes to loguedd, which moves on once the device is registered.
        if(result != null) {
            if( result instanceof UtilNotificare.NotificarObject){
                nextActivity();
            }else {
                loguedd ();
            }
        }else{
            showDialog(getString(R.string.login_failed_to_login), getString(R.string.try_again));
            ocultarLoader();
        }
    }

    @Override
    public void onPostExecuteError(int status, String txtError) {
        // status and txtError are not shown; every error gives the same message as a null result.
        showDialog(getString(R.string.login_failed_to_login), getString(R.string.try_again));
        ocultarLoader();
    }

    @Override
    public Activity getActivity() {
        // Returns this activity, which executeRequest uses as the context for the progress dialog.
        return this;
    }
}
