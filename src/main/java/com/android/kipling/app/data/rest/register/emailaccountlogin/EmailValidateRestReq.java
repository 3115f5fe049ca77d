/*
 * Sends the email registration card validation request with a progress message and reports the
 * outcome to the view given at construction. Success replies are parsed into
 * EmailValidateResponseDto. Error bodies are parsed into RegisterCardResponseDto only to pull out
 * a message.
 */
package com.android.kipling.app.data.rest.register.emailaccountlogin;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.register.emailwhitexistcard.RegisterCardResponseDto;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class EmailValidateRestReq extends BaseRequest {
    private static final String posFijoUrlDefecto = "/api/EmailRegisterValidateCard";

    private IViewPostExecute view;

    public EmailValidateRestReq(IViewPostExecute view , String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }


    @Override
    public void onErrorListener(VolleyError error) {
        String mensaje = getmContext().getString(R.string.error);
        NetworkResponse response;
        // A server message replaces the generic error text only when the body parses and its
        // message is non-null. A parse exception switches to the error_with_server text, and an
        // error with no body falls back to status 500.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            response = error.networkResponse;
            String newStringResponse = new String(error.networkResponse.data);
            try {
                RegisterCardResponseDto dto = parseJson(newStringResponse, RegisterCardResponseDto.class);
                if (dto != null && dto.getRespMessage() != null) {
                    mensaje = dto.getRespMessage();
                }

            } catch (Exception ex) {
                mensaje = getmContext().getString(R.string.error_with_server);
            }

        } else {
            response = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }

        view.onPostExecuteError(response.statusCode, mensaje);

    }

    @Override
    public void onResponseListener(Object response) {
        // When the response is null the view is not called at all, unlike in the login request.
        if (response != null) {

            EmailValidateResponseDto responseDto = parseJson(response.toString(), EmailValidateResponseDto.class);
            view.onPostExecuteSusefull(responseDto);


        }
    }


}
