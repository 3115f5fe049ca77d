package com.android.kipling.app.presentacion.presenter;

import com.android.kipling.app.presentacion.ui.activitys.ScanMonkeyActivity;

/**
 * Presenta el escaner como la captura: el permiso de camara explicado antes de pedirlo (codigo 0, el
 * que atiende la actividad), el aviso de dispositivo sin soporte, la espera y el popup de los puntos
 * conseguidos.
 */
public class ScanMonkeyPresenter extends CatchMonkeyPresenter {

    public ScanMonkeyPresenter(ScanMonkeyActivity activity) {
        super(activity);
    }

    public void showMarshMallowRationalDialog() {
        showMarshMallowRationalDialogForCamera();
    }
}
