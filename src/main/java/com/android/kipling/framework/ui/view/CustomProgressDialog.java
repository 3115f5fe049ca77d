package com.android.kipling.framework.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogo de espera mientras corre una peticion.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
