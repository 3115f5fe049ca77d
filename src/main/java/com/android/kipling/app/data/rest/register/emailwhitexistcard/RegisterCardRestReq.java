/*
 * Sends the register-with-existing-card request to its fixed path with a progress message and, on
 * success, passes the parsed RegisterCardResponseDto to the view. Error bodies are parsed with the
 * same DTO type to pull out a message.
 */
package com.android.kipling.app.data.rest.register.emailwhitexistcard;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

/**
 * Clase para registrar un usuario
 */
public class RegisterCardRestReq extends BaseRequest {

    private static final String posFijoUrlDefecto = "/api/EmailRegisterExistCard";

    private IViewPostExecute view;

    public RegisterCardRestReq(IViewPostExecute view , String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }




    @Override
    public void onErrorListener(VolleyError error) {
        String mensaje = getmContext().getString(R.string.error);
        NetworkResponse response;
        // The server's status is paired with its parsed message. If parsing throws, the
        // error_with_server text is used, and with no body the status is 500 with the generic
        // text.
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
        // A null response produces no callback, so the view gets no result.
        if (response != null){
            RegisterCardResponseDto registerCardResponseDto  = parseJson(response.toString(), RegisterCardResponseDto.class);
            view.onPostExecuteSusefull(registerCardResponseDto);
        }
    }
}
