/*
 * Fetches a customer's activities and transactions from the email endpoint through BaseRequest and
 * passes the result to the view. It has two constructors: one shows a progress message, the other
 * uses the short form. Success parses into EmailGetActivitiesResponseDto and calls
 * onPostExecuteSusefull. Failure gives onPostExecuteError a status and a message.
 */
package com.android.kipling.app.data.rest.customeractivities;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class EmailGetActivitiesRestReq extends BaseRequest {

    private final static String posFijoUrlDefecto	= "/api/EmailGetCustomerActivities";
    private IViewPostExecute view;

    /**
     * The progress message goes to BaseRequest together with the activities endpoint.
     */
    public EmailGetActivitiesRestReq(IViewPostExecute view, String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }

    /**
     * This variant shows no progress dialog and uses BaseRequest's shorter constructor.
     */
    public EmailGetActivitiesRestReq(IViewPostExecute view) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        // Default text, used when the error carries no usable respMessage.
        String respMesage = getmContext().getString(R.string.error);
        NetworkResponse resp = null;
        // A server reply with a body keeps its real status and may give its own message. A timeout
        // or no connection leaves networkResponse null, and status 500 is reported.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            resp = error.networkResponse;
            String errorStr = new String(error.networkResponse.data);
            try {
                EmailGetActivitiesResponseDto baseResp = parseJson(errorStr, EmailGetActivitiesResponseDto.class);
                if (baseResp != null && baseResp.getRespMessage() != null)
                    respMesage = baseResp.getRespMessage();
            } catch (Exception exception) {
                // A body that is not valid JSON for the DTO gives the server-error string.
                respMesage = getmContext().getString(R.string.error_with_server);
            }
        } else {
            resp = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }
        view.onPostExecuteError(resp.statusCode, respMesage);
    }

    @Override
    public void onResponseListener(Object arg0) {
        EmailGetActivitiesResponseDto baseResp = null;
        if (arg0 != null) {
            // When arg0 is null, parsing is skipped and the success callback receives null, so the
            // view must check for it.
            baseResp = parseJson(arg0.toString(), EmailGetActivitiesResponseDto.class);
            view.onPostExecuteSusefull(baseResp);
        }else{
            view.onPostExecuteSusefull(baseResp);
        }
    }

}
