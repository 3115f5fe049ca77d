/*
 * Posts a contact message to the save-contact endpoint through BaseRequest and reports back to the
 * view. A successful body becomes a ContactResponseDto for onPostExecuteSusefull, or null if the
 * body is null. Failures are reduced to a status code and a text for onPostExecuteError. The text
 * is the server's respMessage when it has one, and otherwise a resource string.
 */
package com.android.kipling.app.data.rest.contact;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class ContactRestReq extends BaseRequest {

    private final static String posFijoUrlDefecto	= "/api/SaveContactMessage";
    private IViewPostExecute view;

    /**
     * The progress message goes to BaseRequest along with the save-contact endpoint. The view supplies the
     * Activity.
     */
    public ContactRestReq(IViewPostExecute view, String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        String respMesage = getmContext().getString(R.string.error);
        NetworkResponse resp = null;
        // An error with response bytes keeps its own status code, for example 400. Without bytes,
        // a 500 response is created in the else branch so statusCode can always be read.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            resp = error.networkResponse;
            String errorStr = new String(error.networkResponse.data);
            try {
                // The error body is read with the same DTO as a success, so respMessage from the
                // server can replace the default text.
                ContactResponseDto baseResp = parseJson(errorStr, ContactResponseDto.class);
                if (baseResp != null && baseResp.getRespMessage() != null)
                    respMesage = baseResp.getRespMessage();
            } catch (Exception exception) {
                // Any parse failure replaces the message with the server-error string, so the
                // default error text is not shown in that case.
                respMesage = getmContext().getString(R.string.error_with_server);
            }
        } else {
            resp = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }
        view.onPostExecuteError(resp.statusCode, respMesage);
    }

    @Override
    public void onResponseListener(Object arg0) {
        ContactResponseDto baseResp = null;
        if (arg0 != null) {
            // The parsed DTO goes to the view. A null response skips parsing, and the view still
            // gets a success call, with null.
            baseResp = parseJson(arg0.toString(), ContactResponseDto.class);
            view.onPostExecuteSusefull(baseResp);
        }else{
            view.onPostExecuteSusefull(baseResp);
        }
    }

}
