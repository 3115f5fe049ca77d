package com.android.kipling.app.presentacion.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.SuccessPopupActivity;
import com.android.kipling.framework.ui.view.CustomProgressDialog;

/**
 * Presenta la captura: explica los permisos antes de pedirlos (camara con el codigo 0, ubicacion con
 * el 1, los que atiende la actividad), la espera, el aviso de dispositivo sin soporte y el popup de
 * los puntos conseguidos. El escaner (ScanMonkeyPresenter) se presenta igual.
 */
public class CatchMonkeyPresenter {

    private final Activity activity;
    private CustomProgressDialog progressDialog;

    public CatchMonkeyPresenter(Activity activity) {
        this.activity = activity;
    }

    public void showMarshMallowRationalDialogForCamera() {
        showRationale(R.string.allow_camera_permission, new String[]{Manifest.permission.CAMERA}, 0);
    }

    public void showMarshMallowRationalDialogForLocation() {
        showRationale(R.string.allow_location_permission,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    private void showRationale(int message, final String[] permissions, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .show();
    }

    /** The AR view can't run on this device: the screen closes once the user has read why. */
    public void showNoFeatureSupportDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.feature_support_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    public void showLoadingProgress() {
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.load));
        progressDialog.show();
    }

    public void hideLoadingProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The popup over the catch or scan screen, which stays below it to catch again. */
    public void showPopupForPointAchived(String monkeyId, String smilePoints, String monkeyImageUrl, boolean isAlreadyCaught) {
        Intent intent = new Intent(activity, SuccessPopupActivity.class);
        intent.putExtra("monkeyId", monkeyId);
        intent.putExtra("smilePoint", smilePoints);
        intent.putExtra("monkeyImageUrl", monkeyImageUrl);
        intent.putExtra("isAlreadyCaught", isAlreadyCaught);
        activity.startActivity(intent);
    }
}
