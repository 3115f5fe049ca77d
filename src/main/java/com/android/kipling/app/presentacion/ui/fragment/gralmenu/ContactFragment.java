/*
 * Shows a contact form pre-filled with the stored customer's name and email, plus a support phone
 * number and opening hours picked from the customer's region and language. send checks that name,
 * email and message are not blank, then posts a ContactRequestDto through ContactRestReq, with the
 * fragment receiving the result. Tapping the phone number places a direct call. If CALL_PHONE is
 * not yet granted, the call is instead finished in onRequestPermissionsResult after the user
 * grants it. onResume calls the base class's startListening and changeIconToMonkey, and
 * onDestroyView calls stopListening and resetIconToHelp.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.data.rest.contact.ContactRequestDto;
import com.android.kipling.app.data.rest.contact.ContactRestReq;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.presentacion.ui.activitys.GralMenuActivity;
import com.android.kipling.app.presentacion.ui.fragment.BaseGralFragment;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;

public class ContactFragment extends BaseGralFragment implements IViewPostExecute {
    
    private final static String TAG_FRAGMENT = "CONTACT_FRAGMENT";
    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult; both must use the
     * same value for the pending call to resume.
     */
    private static final int KEY_QUESTION_PERMISION_CALL_PHONE = 11;

    @BindView(R.id.contact_txt_name)
    protected TextView txtName;
    @BindView(R.id.contact_txt_email)
    protected TextView txtEmail;
    @BindView(R.id.contac_txt_phone_number)
    protected TextView txtTel;
    @BindView(R.id.contact_txt_horario)
    protected TextView txtHorario;
    @BindView(R.id.contact_txt_message)
    protected TextView txtMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation comes first because the bound TextViews are written right after it.
        View v = onCreateView(inflater, container, savedInstanceState, R.layout.fragment_contact);
        CustomerDto customer = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        // String concatenation turns a null part into the text "null". A customer with no last
        // name would therefore show "<first> null".
        txtName.setText(customer.getFirstName()+" "+customer.getLastName());
        txtEmail.setText(customer.getEmailAddress());
        // The region is lowercased before matching, so region_code entries must be lowercase to
        // match. A customer without a region gets the default hours.
        setTelContact(customer.getRegion() == null ? null : customer.getRegion().toLowerCase(),customer.getLanguage());

        // Same cast as the other menu fragments: only a GralMenuActivity host works.
        GralMenuActivity gral = (GralMenuActivity) getActivity();
        gral.setNameTitleActivity(getString(R.string.toolbar_title_contact));
        gral.blockearMenu();
        AnalyticsTracking.setEvent("Contact");
        return v;
    }

    // Shows the contact phone number and opening hours for the customer's region and language
    private void setTelContact(String region, String language){

        // Regions and languages are matched by position in these resource arrays, so the order of
        // region_code and languaje_code decides which number and hours each customer sees.
        String[] regionCode = getResources().getStringArray(R.array.region_code);
        String[] languageCode = getResources().getStringArray(R.array.languaje_code);

        // Default hours are set before any matching, so they remain when region is null or matches
        // no entry; in that case txtTel keeps whatever text the layout gave it.
        txtHorario.setText("9 am - 7 pm");

        if(region != null) {

            // Entries are tried in index order 7, 1, 2, 0, 3, 6, 5, and the first one equal to
            // region wins. Matching is exact and case-sensitive on the already lowercased region.
            if(regionCode[7].equals(region)){
                txtTel.setText("0800 555 0101");
                txtHorario.setText("8 am - 6 pm");
            }else

                if (regionCode[1].equals(region)) {
                    txtTel.setText("0800 555 0102");
                    txtHorario.setText("9 am - 7 pm");
                } else

                    if (regionCode[2].equals(region)) {
                        txtTel.setText(" 900 555 103");
                        txtHorario.setText("9 am - 7 pm");
                    } else

                        if (regionCode[0].equals(region)) {
                            txtTel.setText("0800 55504");
                            // For this region only, the hours depend on language, compared
                            // ignoring case. The three checks are independent ifs, so if none
                            // matches, the default hours set above stay.
                            if(languageCode[6].equalsIgnoreCase(language)) {
                                txtHorario.setText("09.00 uur - 19.00 uur");
                            }

                            if(languageCode[3].equalsIgnoreCase(language)) {
                                txtHorario.setText("9h - 19h");
                            }

                            if(languageCode[4].equalsIgnoreCase(language)) {
                                txtHorario.setText("9 am - 7 pm");
                            }
                        } else

                            if (regionCode[3].equals(region)) {
                                txtTel.setText("0800 555 105");
                                txtHorario.setText("9h - 19h");
                            } else

                                if (regionCode[6].equals(region)) {
                                    txtTel.setText("0800 555 0106");
                                    txtHorario.setText("09.00 uur - 19.00 uur");
                                } else

                                    if (regionCode[5].equals(region)) {
                                        txtTel.setText( "800 555 107" );
                                        txtHorario.setText("9 am - 19 pm");
                                    }

        }
    }

    @OnClick(R.id.contact_btn_send)
    public void send() {
        // Each field is trimmed before its emptiness check, so input of only spaces is rejected
        // with that field's own toast. Name is checked first, then email, then message.
        if(txtName.getText().toString().trim().length() ==0) {
            Toast.makeText(getActivity(),R.string.contact_error_name,Toast.LENGTH_LONG).show();
        } else
            if(txtEmail.getText().toString().trim().length() ==0) {
                Toast.makeText(getActivity(),R.string.contact_error_email,Toast.LENGTH_LONG).show();
            } else
                if(txtMessage.getText().toString().trim().length() ==0) {
                    Toast.makeText(getActivity(),R.string.contact_error_message,Toast.LENGTH_LONG).show();
                } else
                    if (txtEmail.getText() != null && !"".equals(txtEmail.getText().toString())
                            && txtName.getText() != null && !"".equals(txtName.getText().toString())
                            && txtMessage.getText() != null && !"".equals(txtMessage.getText().toString())) {

                        // The card number comes from the stored customer, while the contact name
                        // and email come from the on-screen fields.
                        ContactRequestDto dto = new ContactRequestDto();
                        dto.setSourceId(1);
                        dto.setCardNumber((UtilPreferences.getObject("customer_detail", CustomerDto.class)).getCardNumber());
                        dto.setContactEmail(txtEmail.getText().toString());
                        dto.setContactName(txtName.getText().toString());
                        dto.setMessage(txtMessage.getText().toString());

                        // The fragment is passed as the callback, so the outcome lands in
                        // onPostExecuteSusefull or onPostExecuteError.
                        ContactRestReq contacRestReq = new ContactRestReq(this, getString(R.string.cargando));
                        contacRestReq.executePost(dto, null);

                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "fill all fields", Toast.LENGTH_SHORT).show();
                    }
    }

    /**
     * The phone number text view itself is the click target; the dialled number is whatever
     * setTelContact left in it.
     */
    @OnClick(R.id.contac_txt_phone_number)
    public void call() {
        checkPermisos(getActivity(),Manifest.permission.CALL_PHONE,KEY_QUESTION_PERMISION_CALL_PHONE);
    }

    /**
     * If the permission is already granted, the call starts right away. Otherwise only the system
     * prompt is shown, and dialling continues in onRequestPermissionsResult under keyQuestion.
     */
    public void checkPermisos(Activity activity, String permiso, int keyQuestion) {
        int permCallPhone = ContextCompat.checkSelfPermission(activity,permiso);
        if(permCallPhone != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{ permiso },keyQuestion);
        } else {
            // The dialled number is the one shown in txtTel for the customer's region.
            Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+txtTel.getText()));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case KEY_QUESTION_PERMISION_CALL_PHONE:
                // A cancelled prompt can deliver an empty grantResults, so the length is checked
                // before reading the first entry. A denial does nothing further.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+txtTel.getText()));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onPostExecuteSusefull(Object object) {
        // After a successful send, a confirmation toast is shown and the host navigates back.
        Toast.makeText(getActivity().getApplicationContext(),"Your message was successfully sent!",Toast.LENGTH_LONG).show();
        getActivity().onBackPressed();
    }

    @Override
    public void onPostExecuteError(int code, String error) {
        // Every error code shows the text passed in by the request as-is, with no generic
        // fallback.
        Toast.makeText(getActivity().getApplicationContext(),error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // Undoes what onResume started, before the base class tears down the view.
        stopListening();
        resetIconToHelp();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after super.onResume, so listening and the monkey icon are
        // restored each time the screen returns.
        startListening();
        changeIconToMonkey();
    }

    @Override
    public String getTagFragment() {
        return TAG_FRAGMENT;
    }
}
