/*
 * Launch screen: it opens the local database, asks for write access to external storage and fires
 * a customer refresh request for any stored customer. initSplash runs either at once, if
 * permission is already granted, or from onRequestPermissionsResult whatever the user answers. It
 * registers or updates the push device when a gcm id is stored. Then it either jumps to the main
 * menu for a logged-in user who opened the app from a notification, or hands control to
 * SplashPresenter.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kipling.R;
import com.android.kipling.app.AnalyticsTracking;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.data.rest.GeneralApiRest;
import com.android.kipling.app.data.rest.emailgetcustomer.EmailGetCustomerRequestDto;
import com.android.kipling.app.data.rest.emailgetcustomer.EmailGetCustomerRestReq;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.notificare.UtilNotificare;
import com.android.kipling.app.presentacion.presenter.SplashPresenter;
import com.android.kipling.framework.data.local.helper.DBHelper;
import com.android.kipling.framework.util.UtilDirectorio;
import com.android.kipling.framework.util.UtilPreferences;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;

public class SplashActivity extends OrmLiteBaseActivity<DBHelper> {

    SplashPresenter presenter;
    /**
     * Request code that onRequestPermissionsResult matches to resume the splash flow.
     */
    private static final int KEY_QUESTION_PERMISION_EXTERNAL_DEVICE = 16;

    @BindView(R.id.activity_splash_logan)
    protected ImageView imageViewSplash;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_0);
        // Must follow setContentView, because imageViewSplash is looked up in that layout.
        ButterKnife.bind(this);
        // The database is started before either branch of the permission flow can run.
        DBHelper.iniciarBD(getApplicationContext());
        checkPermisos(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, KEY_QUESTION_PERMISION_EXTERNAL_DEVICE);
        // Runs right after the permission check, so the refresh is sent even while the permission
        // dialog is still showing.
        getDataCustomer();
    }

    private void getDataCustomer(){
        // With no stored customer nothing is sent; with one, the post goes out with a null
        // callback, so its result is not handled here.
        CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        if (customerDto != null) {
            EmailGetCustomerRequestDto emailGetCustomerRequestDto = new EmailGetCustomerRequestDto();
            emailGetCustomerRequestDto.setAccessToken(UtilPreferences.getString("access_token"));
            emailGetCustomerRequestDto.setEmail(customerDto.getEmailAddress());
            emailGetCustomerRequestDto.setSourceId(GeneralApiRest.MOBILE_APP);
            EmailGetCustomerRestReq emailGetCustomerRestReq = new EmailGetCustomerRestReq();
            emailGetCustomerRestReq.executePost(emailGetCustomerRequestDto, null);
        }
    }

    /**
     * If permission is granted, the image directory is checked and initSplash runs at once;
     * otherwise a system dialog is shown and the flow resumes in onRequestPermissionsResult with
     * the given key.
     */
    public void checkPermisos(final Activity activity, final String permission, int key) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, key);
        } else {
            UtilDirectorio.comprobarDirectorioImagenes();
            initSplash();
        }
    }

    private void inicilizarPresentacion() {
        presenter = new SplashPresenter(this);
        presenter.presentarSplash();
    }

    private void initSplash() {

        final Context in_context_base = getApplicationContext();
        String gcmID = UtilPreferences.getString("gcm_id");
        // An empty stored gcm id skips both device registration and the AppStart update.
        if (!"".equals(gcmID)) {
            // Registration is skipped when device_register is already stored as true; guests
            // register with the id alone.
            if (!UtilPreferences.getBoolean("device_register")) {
                if (!UtilPreferences.getBoolean("usr_login")) {
                    UtilNotificare.registerDevice(gcmID, null);
                } else {
                    CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
                    String custName = customerDto.getFirstName();

                    custName = custName + " " + customerDto.getLastName();
                    // The fourth argument joins region and language with no separator, so region
                    // "US" and language "en" give "USen".
                    UtilNotificare.registerDevice(gcmID, customerDto.getCardNumber(), custName, customerDto.getRegion() + customerDto.getLanguage(), null);
                }
            }
            // Sent on every start that has a gcm id, whether or not registration ran above.
            UtilNotificare.actualizarDispositivo(in_context_base, "AppStart");
        }

        // Only a logged-in user opened from a notification skips the presenter; finish removes the
        // splash screen from the back stack.
        if (UtilPreferences.getBoolean("usr_login") && UtilPreferences.getBoolean("open_from_notificare")) {
            KiplingApplication.setLanguajeFromCustomer();
            Intent intent = new Intent(SplashActivity.this, GralMenuActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The flag is cleared so a later ordinary start does not take the notification path.
            UtilPreferences.set("open_from_notificare", false);
            AnalyticsTracking.setEvent("Splash");
            inicilizarPresentacion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case KEY_QUESTION_PERMISION_EXTERNAL_DEVICE: {
                // An empty result array, which a cancelled request can give, counts as denied, so
                // the directory check is skipped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UtilDirectorio.comprobarDirectorioImagenes();
                }
                // The splash continues whether permission was granted or denied.
                initSplash();
                break;
            }
        }
    }
}
