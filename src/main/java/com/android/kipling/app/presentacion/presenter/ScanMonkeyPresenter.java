package com.android.kipling.app.presentacion.presenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.ScanMonkeyActivity;
import com.android.kipling.app.presentacion.ui.activitys.SuccessPopupActivity;
import com.android.kipling.framework.ui.view.CustomProgressDialog;

/**
 * Presenta el escaner: explica el permiso de camara antes de pedirlo (codigo 0, el que atiende la
 * actividad), el aviso de dispositivo sin soporte, la espera y el popup de los puntos conseguidos.
 */
public class ScanMonkeyPresenter {

    private final ScanMonkeyActivity activity;
    private CustomProgressDialog progressDialog;

    public ScanMonkeyPresenter(ScanMonkeyActivity activity) {
        this.activity = activity;
    }

    public void showMarshMallowRationalDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.allow_camera_permission)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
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

    /** The popup over the scanner, which stays below it to scan again. */
    public void showPopupForPointAchived(String monkeyId, String smilePoints, String monkeyImageUrl, boolean isAlreadyCaught) {
        Intent intent = new Intent(activity, SuccessPopupActivity.class);
        intent.putExtra("monkeyId", monkeyId);
        intent.putExtra("smilePoint", smilePoints);
        intent.putExtra("monkeyImageUrl", monkeyImageUrl);
        intent.putExtra("isAlreadyCaught", isAlreadyCaught);
        activity.startActivity(intent);
    }
}
