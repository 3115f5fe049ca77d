/*
 * Sends the forgot-password request to the "/api/EmailForgotPassword" path as a JSON object
 * request and reports the outcome to an IViewPostExecute. Success bodies and error bodies are both
 * parsed as ForgotResponseDto, so when a call fails the server's own response message can reach
 * the view.
 */
package com.android.kipling.app.data.rest.forgotpassword;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class ForgotPasswordRestReq extends BaseRequest {
    private IViewPostExecute view;

    private static final String posFijoUrlDefecto = "/api/EmailForgotPassword";

    public ForgotPasswordRestReq(IViewPostExecute view, String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        // Default message, kept when the error has no body or the body parses without a response
        // message.
        String errorStr = this.getmContext().getString(R.string.error);
        NetworkResponse response;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            response = error.networkResponse;
            String body = new String(error.networkResponse.data);
            try {
                ForgotResponseDto objectResult = parseJson(body, ForgotResponseDto.class);
                if (objectResult != null && objectResult.getRespMessage() != null) {
                    errorStr = objectResult.getRespMessage();
                }
            } catch (Exception e) {
                // An unparseable body keeps the real status code but replaces the message with the
                // generic server-error text.
                errorStr = this.getmContext().getString(R.string.error_with_server);
            }
        } else {
            // With no response at all, as with a timeout, a status of 500 is made up here so the
            // view always receives a code.
            response = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }
        view.onPostExecuteError(response.statusCode, errorStr);
    }

    @Override
    public void onResponseListener(Object result) {
        // A null result still goes to the success callback, with null in place of the DTO, so the
        // view must handle both.
        if (result != null) {
            ForgotResponseDto objectResult = parseJson(result.toString(), ForgotResponseDto.class);
            view.onPostExecuteSusefull(objectResult);
        } else {
            view.onPostExecuteSusefull(null);
        }
    }
}
