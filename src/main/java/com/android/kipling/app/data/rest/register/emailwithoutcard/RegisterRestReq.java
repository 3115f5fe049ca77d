/*
 * Sends the register-without-card request to the no-password path and reports the result to the
 * view given at construction: the parsed RegisterResponseDto, or an error status and message.
 * Unlike login, nothing is stored in preferences here.
 */
package com.android.kipling.app.data.rest.register.emailwithoutcard;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

/**
 * Clase para registrar un usuario
 */
public class RegisterRestReq extends BaseRequest {
    private IViewPostExecute view;


    private static final String posFijoUrlDefecto = "/api/EmailRegisterNoCard";
    private static final String REGISTER_NO_PASSWORD = "/api/EmailRegisterNoPassword";


    /**
     * The request path is REGISTER_NO_PASSWORD, and mensajeProgreso is passed to BaseRequest as
     * given.
     */
    public RegisterRestReq(IViewPostExecute view , String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), REGISTER_NO_PASSWORD, null, true, mensajeProgreso);
        this.view = view;
    }


    @Override
    public void onErrorListener(VolleyError error) {
        String mensaje = getmContext().getString(R.string.error);
        NetworkResponse response;
        // For example, a 409 whose body parses with a non-null message gives
        // onPostExecuteError(409, message), and a 409 whose body cannot be parsed gives the
        // error_with_server text. A timeout with no networkResponse gives 500 and the generic
        // error text.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            response = error.networkResponse;
            String newStringResponse = new String(error.networkResponse.data);
            try {
                RegisterResponseDto dto = parseJson(newStringResponse, RegisterResponseDto.class);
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
        // A null response is dropped without calling the view.
        if (response != null){
            RegisterResponseDto registerResponseDto  = parseJson(response.toString(), RegisterResponseDto.class);
            view.onPostExecuteSusefull(registerResponseDto);
        }
    }
}
