package com.android.kipling.app.presentacion.presenter;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.MeetTheMonkeyActivity;
import com.android.kipling.framework.ui.view.CustomProgressDialog;

import java.util.ArrayList;

/**
 * Presenta la coleccion de monos: la espera mientras se sincroniza y el indice de letras.
 */
public class MeetMonkeyPresenter {

    private final MeetTheMonkeyActivity activity;
    private CustomProgressDialog progressDialog;

    public MeetMonkeyPresenter(MeetTheMonkeyActivity activity) {
        this.activity = activity;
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

    /**
     * One TextView per initial letter, in the given order; the activity reads each child's text
     * back as the key of its letter index.
     */
    public void showAlphabeticalIndex(LinearLayout sideIndex, ArrayList<String> letters) {
        sideIndex.removeAllViews();
        for (String letter : letters) {
            TextView textView = new TextView(activity);
            textView.setText(letter);
            textView.setGravity(Gravity.CENTER);
            sideIndex.addView(textView);
        }
    }
}
