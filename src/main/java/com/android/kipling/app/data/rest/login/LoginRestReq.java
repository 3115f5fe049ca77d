/*
 * Sends the login request as a JSON object request and passes the outcome to the view given at
 * construction. On success the reply is parsed into LoginResponseDto, its token and customer go
 * into preferences, the view is notified, and then the image CMS info download starts. On failure
 * the view gets an HTTP status and a message, taken from the error body when possible.
 */
package com.android.kipling.app.data.rest.login;

import com.android.kipling.R;
import com.android.kipling.app.data.rest.imagecms.UtilImageCms;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

/**
 * Clase para logear un usuario
 */
public class LoginRestReq extends BaseRequest {
    private IViewPostExecute view;

    private static final String LOGIN_WITH_CARD = "/api/EmailLoginWithCard";
    private static final String posFijoUrlDefecto = "/api/EmailLogin";



    /**
     * The path used is LOGIN_WITH_CARD, and the view's activity serves as the request context.
     */
    public LoginRestReq(IViewPostExecute iViewPostExecute) {
        super(TipoRequest.JSON_OBJECT_REQUEST,iViewPostExecute.getActivity(), LOGIN_WITH_CARD , null);
        this.view=iViewPostExecute;

    }


    @Override
    public void onErrorListener(VolleyError error) {
        String mensaje = getmContext().getString(R.string.error);
        NetworkResponse response;
        // Only an error with a response body can supply a server message. For example, a 401 whose
        // parsed DTO has a non-null message reports (401, that message), and a 401 whose body
        // fails to parse reports (401, error_with_server text).
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            response = error.networkResponse;
            String newStringResponse = new String(error.networkResponse.data);
            try {
                LoginResponseDto dto = parseJson(newStringResponse, LoginResponseDto.class);
                if (dto != null && dto.getRespMessage() != null) {
                    mensaje = dto.getRespMessage();
                }

            } catch (Exception ex) {
                mensaje = getmContext().getString(R.string.error_with_server);
            }

        } else {
            // With no network response, as on a timeout, status 500 is reported with the generic
            // error text.
            response = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }

        view.onPostExecuteError(response.statusCode, mensaje);

    }

    @Override
    public void onResponseListener(Object response) {
        if (response != null) {

            LoginResponseDto responseDto = parseJson(response.toString(), LoginResponseDto.class);

            // Preferences are written before the view is notified, so the stored token and
            // customer can already be read when the view's callback runs.
            setDataPreferences(responseDto);
            view.onPostExecuteSusefull(responseDto);
            UtilImageCms.downloadImageInfoRest();


        } else {
            // A null response still reaches the view as a success with a null DTO, and nothing is
            // stored.
            view.onPostExecuteSusefull(null);
        }
    }

    private void setDataPreferences(LoginResponseDto responseDto) {
        view.getActivity().getApplicationContext();
        // Marks the user as logged in, then stores the token string and the customer object under
        // fixed preference keys.
        UtilPreferences.set("usr_login", true);
        UtilPreferences.set("access_token",responseDto.getAccessToken());
        UtilPreferences.setObject("customer_detail", responseDto.getCustomerDto());

    }


}
