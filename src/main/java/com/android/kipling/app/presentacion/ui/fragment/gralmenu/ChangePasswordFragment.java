/*
 * Lets the signed-in customer change their password. onCreateView sets the toolbar title, locks
 * the menu and logs an analytics event. The save button runs validarCampos, then builds a
 * ChangeRequestDto from the stored customer's email and the typed passwords and posts it through
 * ChangePasswordRestReq. The result comes back through the IViewPostExecute callbacks. Success
 * shows a confirmation and navigates back; failure shows the server's text for a 400 and a generic
 * message otherwise.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.data.rest.changepassword.ChangePasswordRestReq;
import com.android.kipling.app.data.rest.changepassword.ChangeRequestDto;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;

public class ChangePasswordFragment extends BaseGralFragment implements IViewPostExecute {

    /**
     * Returned by getTagFragment.
     */
    private static final String TAG_FRAGMENT = "TAG_CHANGE_PASSWORD_FRAGMENT";

    @BindView(R.id.change_pass_ed_txt_current)
    protected EditText editTextCurrentPass;
    @BindView(R.id.change_pass_ed_txt_new)
    protected EditText editTextNewPass;
    @BindView(R.id.change_pass_ed_txt_repeat)
    protected EditText editTextRepeatNewPass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast to GralMenuActivity, so attaching this fragment to any other activity
        // throws ClassCastException here.
        GralMenuActivity gral = (GralMenuActivity) getActivity();
        gral.setNameTitleActivity(getString(R.string.change_pass_title));
        gral.blockearMenu();
        // Inflation goes through the base class's overload that takes this fragment's layout id;
        // the bound EditTexts are read only in later click handling.
        View v = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_change_password);
        AnalyticsTracking.setEvent("Change password");
        return v;
    }

    /**
     * One handler serves both buttons and dispatches on the clicked view's id. Cancel just
     * navigates back without sending anything.
     */
    @OnClick({R.id.change_pass_ed_btn_cancel, R.id.change_pass_ed_btn_save})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.change_pass_ed_btn_cancel:
                GralMenuActivity gral = (GralMenuActivity) getActivity();
                gral.onBackPressed();
                break;
            case R.id.change_pass_ed_btn_save:
                // The request is sent only when every field check passes; on failure validarCampos
                // has already shown the toast explaining why.
                if (validarCampos()) {
                    lanzarPeticion(crearRequest());
                }
                break;
        }
    }

    /**
     * The email comes from the customer object saved under "customer_detail", not from user input.
     * The old and new passwords are taken from the fields as typed, without trimming.
     */
    private ChangeRequestDto crearRequest() {
        CustomerDto customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        ChangeRequestDto dto = new ChangeRequestDto();
        dto.setSourceId(1);
        dto.setEmail(customer.getEmailAddress());
        dto.setNewPassword(editTextNewPass.getText().toString());
        dto.setOldPassword(editTextCurrentPass.getText().toString());
        return dto;
    }

    private void lanzarPeticion(ChangeRequestDto dto) {
        // The fragment itself is the IViewPostExecute callback, so the outcome arrives at
        // onPostExecuteSusefull or onPostExecuteError below.
        ChangePasswordRestReq req = new ChangePasswordRestReq(this, getString(R.string.load));
        req.executePost(dto, null);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast each: empty
     * current, empty new, empty repeat, mismatch, then length. Nothing is trimmed, so a field
     * holding only spaces counts as filled. Example: current "abc", new "abcd", repeat "abcd"
     * passes the first four checks and fails the length check because 4 < 5. An empty repeat and a
     * mismatch show the same message.
     */
    private boolean validarCampos() {
        String current = editTextCurrentPass.getText().toString();
        String newPass = editTextNewPass.getText().toString();
        String repeat = editTextRepeatNewPass.getText().toString();
        if (current == null || "".equals(current)) {
            Toast.makeText(getActivity(), R.string.change_pass_current_incorrect, Toast.LENGTH_LONG).show();
            return false;
        } else if (newPass == null || "".equals(newPass)) {
            Toast.makeText(getActivity(), R.string.change_pass_no_new, Toast.LENGTH_LONG).show();
            return false;
        } else if (repeat == null || "".equals(repeat)) {
            Toast.makeText(getActivity(), R.string.change_pass_repeat_new_distinct, Toast.LENGTH_LONG).show();
            return false;
        } else if (newPass != null && repeat != null && !newPass.equals(repeat)) {
            Toast.makeText(getActivity(), R.string.change_pass_repeat_new_distinct, Toast.LENGTH_LONG).show();
            return false;
        } else if (newPass.toCharArray().length < 5) {
            Toast.makeText(getActivity(), R.string.change_pass_incorrect_lomg, Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Confirms the change and pops back to the previous screen through the host activity.
     */
    @Override
    public void onPostExecuteSusefull(Object object) {
        Toast.makeText(getActivity(), R.string.change_pass_pass_changed, Toast.LENGTH_LONG).show();
        GralMenuActivity gral = (GralMenuActivity) getActivity();
        gral.onBackPressed();
    }

    @Override
    public void onPostExecuteError(int code, String error) {
        // Only a 400 shows the error text passed in by the request. Every other code, including 0
        // or any 5xx, falls back to the generic R.string.error message.
        if (code == 400) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }
}
