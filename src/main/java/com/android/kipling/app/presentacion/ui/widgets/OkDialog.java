/*
 * Builds a one-button alert dialog. The message and button label travel in the fragment's argument
 * bundle, so they are read again whenever the framework re-creates the fragment. The click handler
 * from setOnOkListener lives only in a field and is called, when present, from the positive
 * button; the alert closes itself after the click.
 */
package com.android.kipling.app.presentacion.ui.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialogo con un mensaje y un solo boton. Sin listener el boton solo cierra el dialogo.
 */
public class OkDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_BUTTON = "button";

    private OnOkListener onOkListener;

    public interface OnOkListener {
        void onClick();
    }

    /**
     * The empty public constructor lets the framework re-create the fragment; newInstance is the
     * way to give it content.
     */
    public OkDialog() {
    }

    public static OkDialog newInstance(String message, String buttonLabel) {
        OkDialog dialog = new OkDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_BUTTON, buttonLabel);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args != null ? args.getString(KEY_MESSAGE) : null;
        // With no label in the arguments, the button falls back to the platform's OK string.
        String button = args != null ? args.getString(KEY_BUTTON) : null;
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(button != null ? button : getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The listener is not kept in the bundle, so after re-creation it is null
                        // until set again, and the click then only closes the dialog.
                        if (onOkListener != null) {
                            onOkListener.onClick();
                        }
                    }
                })
                .create();
    }
}
