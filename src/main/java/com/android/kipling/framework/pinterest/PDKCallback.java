package com.android.kipling.framework.pinterest;

/**
 * Answer of a PDKClient request: onSuccess with the API's answer, onFailure with its error.
 */
public class PDKCallback {

    public void onSuccess(PDKResponse response) {
    }

    public void onFailure(PDKException exception) {
    }
}
