/*
 * Shows the screen that confirms a finished registration: it puts the user name passed in the
 * intent into a text view and swaps the body text when the registration used a member card. It
 * also logs an analytics event. Two actions leave for the general menu, and both first set the app
 * language from the customer. The profile action also stores a preference flag and reuses an
 * existing menu instance, while the skip action simply starts a new one.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.android.kipling.framework.util.UtilPreferences;

public class RegistrationConfirmationActivity extends BaseActivity {

    /**
     * Extras keys that the caller must use when starting this screen.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_IS_MEMBERCARD = "is_membercard";
    @BindView(R.id.activity_registration_confirmation_txt_name)
    protected TextView txtName;
    @BindView(R.id.activity_registration_confirmation_txt_text)
    protected TextView txtText;

    @Override
    public void iniciarPresentacion() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_registration_confirmation);
        // Falls back to an empty string when there is no intent, no extras or no key, so the name
        // view always receives a non-null text.
        String userName = (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_USERNAME) ?
                getIntent().getExtras().getString(KEY_USERNAME, "") : "");
        txtName.setText(userName);


        // The body text changes only when the key is present and its value is true; otherwise the
        // layout's default text stays.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_IS_MEMBERCARD)) {
            setTextFromMemberCard(getIntent().getExtras().getBoolean(KEY_IS_MEMBERCARD, false));
        }
        AnalyticsTracking.setEvent("Registration confirmation");
    }

    private void setTextFromMemberCard(boolean isMebercard) {
        if (isMebercard) {
            txtText.setText(getString(R.string.registration_text_1_with_membercard));
        }
    }


    @OnClick(R.id.activity_registration_confirmation_btn_profile)
    public void openPersonalDetails() {

        // The flag is saved before the menu starts; the skip path never sets it.
        UtilPreferences.set("open_from_complete_reg", true);
        KiplingApplication.setLanguajeFromCustomer();

        Intent intent = new Intent(this, GralMenuActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, if a menu instance is already in the task, the activities
        // above it are closed and that instance receives the intent instead of a new one being
        // created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        // finish removes the confirmation screen, so back from the menu does not return here.
        finish();
    }

    @OnClick(R.id.activity_registration_confirmation_lnk_skip)
    public void openHome() {
        KiplingApplication.setLanguajeFromCustomer();

        // No flags are set here, so a fresh menu instance is stacked on top of whatever is already
        // in the task.
        Intent intent = new Intent(this, GralMenuActivity.class);
        startActivity(intent);

        finish();
    }
}
