/*
 * Fetches the list of caught monkeys and hands the outcome to the view: a parsed
 * EmailGetCatchMonkeyResponseDto on success, or a status code plus message on failure. The view's
 * activity provides the context, and the view is kept to receive the callback.
 */
package com.android.kipling.app.data.rest.emailgetcatchmonkey;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class EmailGetCatchMonkeyRequest extends BaseRequest {

    private static final String posFijoUrlDefecto = "api/EmailGetCatchedMonkeys";
    private IViewPostExecute view;

    public EmailGetCatchMonkeyRequest(IViewPostExecute view, String mensajeProgreso) {
        // Unlike EmailCatchMonkeyRequest, no progress dialog is shown.
        super(BaseRequest.TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, false, mensajeProgreso);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        NetworkResponse networkResponse;
        String messageError = getmContext().getString(R.string.error);
        // No body means no server message, so the view gets 500 with the generic R.string.error
        // text.
        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            networkResponse = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);

        } else {
            networkResponse = error.networkResponse;
            // A parsed respMessage replaces the default text, and a parse failure switches to
            // R.string.error_with_server. In both cases the real server status is kept, for
            // example 404.
            String body = new String(error.networkResponse.data);
            try {
                EmailGetCatchMonkeyResponseDto result = parseJson(body, EmailGetCatchMonkeyResponseDto.class);
                if (result != null && result.getRespMessage() != null) {
                    messageError = result.getRespMessage();
                }

            } catch (Exception e) {
                messageError = getmContext().getString(R.string.error_with_server);
            }
        }


        view.onPostExecuteError(networkResponse.statusCode, messageError);


    }

    @Override
    public void onResponseListener(Object response) {

        // The view must accept a null result as a success when the response object is null.
        if (response != null) {
            EmailGetCatchMonkeyResponseDto result = parseJson(response.toString(), EmailGetCatchMonkeyResponseDto.class);
            view.onPostExecuteSusefull(result);
        } else {
            view.onPostExecuteSusefull(null);
        }

    }
}
