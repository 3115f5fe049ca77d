/*
 * Calls the change-profile endpoint and, on success, stores the returned token and customer in
 * UtilPreferences before giving the parsed result to the view. A failure reaches the view as a
 * status code and message. The message is the server's respMessage when the body parses, a
 * server-error text when it does not, and the generic text with status 500 when there is no body.
 */
package com.android.kipling.app.data.rest.emailchangeprofile;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class EmailAccountChangeCustomerRestReq extends BaseRequest {

    /**
     * This path starts with a slash, unlike the catch-monkey paths; how it is joined to the base
     * address is decided in BaseRequest.
     */
    private static final String posFijoUrlDefecto = "/api/EmailChangeCustomerProfile";
    private IViewPostExecute view;


    public EmailAccountChangeCustomerRestReq(IViewPostExecute view, String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        NetworkResponse networkResponse;
        String messageError = getmContext().getString(R.string.error);
        // For example, a connection failure with no body reports 500 with R.string.error, and a
        // 409 whose body carries respMessage reports 409 with that message.
        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            networkResponse = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        } else {
            networkResponse = error.networkResponse;
            String body = new String(error.networkResponse.data);
            try {
                EmailAccountChangeCustomerResponseDto result = parseJson(body, EmailAccountChangeCustomerResponseDto.class);
                if (result != null && result.getRespMessage() != null) {
                    messageError = result.getRespMessage();
                }

            } catch (Exception e) {
                messageError = getmContext().getString(R.string.error_with_server);
            }
        }
        //Esto sirve para mostrar al usuario del lado del cliente
        view.onPostExecuteError(networkResponse.statusCode, messageError);

    }

    //Funcion que me sirve para setear las Preferences, despues de realizar la peticion
    private void setPreferences(EmailAccountChangeCustomerResponseDto result) {

        // The keys "access_token" and "customer_detail" are shared with other readers of these
        // preferences; EmailGetCustomerRestReq also writes "customer_detail", so whichever reply
        // is stored last wins.
        UtilPreferences.set("access_token", result.getToken());
        UtilPreferences.setObject("customer_detail", result.getCustomer());


    }

    @Override
    public void onResponseListener(Object response) {

        if (response != null) {
            EmailAccountChangeCustomerResponseDto result = parseJson(response.toString(), EmailAccountChangeCustomerResponseDto.class);

            // Preferences are written first, so the new token and customer can already be read
            // when the view's success callback runs.
            setPreferences(result);
            view.onPostExecuteSusefull(result);
        } else {
            // A null response skips storing entirely and reports success with a null result.
            view.onPostExecuteSusefull(null);
        }

    }
}
