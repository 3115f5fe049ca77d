/*
 * Turns Volley's two callbacks into the view's IViewPostExecute callbacks, with the view's
 * activity supplying the context for the request. A failure becomes a status code and a
 * user-facing message, and a success becomes a parsed EmailCatchMonkeyResponseDto. The view
 * reference is held for as long as the request object lives.
 */
package com.android.kipling.app.data.rest.emailcatchmonkey;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

/**
 * This calls "api/EmailCatchMonkey" with the given progress message and hands every outcome,
 * success or error, back to the view.
 */
public class EmailCatchMonkeyRequest extends BaseRequest {

    private static final String posFijoUrlDefecto = "api/EmailCatchMonkey";
    private IViewPostExecute view;

    public EmailCatchMonkeyRequest(IViewPostExecute view, String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        NetworkResponse networkResponse;
        String messageError = getmContext().getString(R.string.error);
        // With no response body there is nothing to read, so a 500 response is built locally and
        // the generic R.string.error text stays; for example, a timeout with no networkResponse
        // reports 500 with that text.
        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            networkResponse = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);

        } else {
            networkResponse = error.networkResponse;
            // The bytes are decoded with the platform default charset. For example, a 400 whose
            // body parses and carries a respMessage reports 400 with that message, while a 400
            // with an unparseable body reports 400 with R.string.error_with_server.
            String body = new String(error.networkResponse.data);
            try {
                EmailCatchMonkeyResponseDto result = parseJson(body, EmailCatchMonkeyResponseDto.class);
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
        // A null response still reaches the view as a success with a null result, so views must
        // check for null. parseJson here sits outside any try block, so a parse problem does not
        // go through onPostExecuteError.
        if (response != null) {
            EmailCatchMonkeyResponseDto result = parseJson(response.toString(), EmailCatchMonkeyResponseDto.class);
            view.onPostExecuteSusefull(result);
        } else {
            view.onPostExecuteSusefull(null);
        }

    }

}
