/*
 * Loads the customer profile with the application context and, when a reply arrives, saves its
 * customer object in UtilPreferences under "customer_detail". Nothing is reported to a view. A
 * failure only produces an error log line tagged EmailGetCustomerProfile, and its message comes
 * from the server's respMessage, a server-error text, or the generic text.
 */
package com.android.kipling.app.data.rest.emailgetcustomer;

import android.util.Log;

import com.android.kipling.R;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class EmailGetCustomerRestReq extends BaseRequest {

    private static final String posFijoUrlDefecto = "/api/EmailGetCustomerProfile";


    public EmailGetCustomerRestReq() {

        // It uses the application context, so it can be built without an activity, and no
        // progress dialog is shown.
        super(BaseRequest.TipoRequest.JSON_OBJECT_REQUEST, KiplingApplication.APP_CONTEXT, posFijoUrlDefecto, null);
    }

    @Override
    public void onErrorListener(VolleyError error) {

        NetworkResponse networkResponse;
        // This default is what gets logged when the error carries no body.
        String messageError = getmContext().getString(R.string.error);

        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            networkResponse = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        } else {
            String body;
            networkResponse = error.networkResponse;
            body = new String(error.networkResponse.data);
            try {
                // A body with a respMessage logs that text; a body that fails to parse logs
                // R.string.error_with_server instead.
                EmailGetCustomerResponseDto result = parseJson(body, EmailGetCustomerResponseDto.class);
                if (result != null && result.getRespMessage() != null) {
                    messageError = result.getRespMessage();
                }

            } catch (Exception e) {
                messageError = getmContext().getString(R.string.error_with_server);
            }
        }
        // Logging is the only outcome of a failure, so the stored customer_detail keeps its
        // earlier value.
        Log.e("EmailGetCustomerProfile",messageError);

    }

    @Override
    public void onResponseListener(Object response) {

        // A null reply changes nothing; otherwise the stored customer_detail is replaced by
        // whatever getCustomer returns, even if that is null.
        if (response != null) {
            EmailGetCustomerResponseDto result = parseJson(response.toString(), EmailGetCustomerResponseDto.class);
            UtilPreferences.setObject("customer_detail", result.getCustomer());
        }

    }
}
