package com.android.kipling.framework.data.network;

import android.app.Activity;

/**
 * Screen that receives the outcome of a request: the parsed result, or a status code and the text
 * to show.
 */
public interface IViewPostExecute {

    void onPostExecuteSusefull(Object result);

    void onPostExecuteError(int code, String message);

    Activity getActivity();
}
