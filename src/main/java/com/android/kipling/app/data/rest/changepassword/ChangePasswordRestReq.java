/*
 * Sends a JSON object request to the change-password endpoint through BaseRequest and turns the
 * result into calls on the view. A successful body is parsed into ChangeResponseDto and passed to
 * onPostExecuteSusefull. A null body passes null instead. Every failure ends in a single
 * onPostExecuteError call with an HTTP status and a message.
 */
package com.android.kipling.app.data.rest.changepassword;

import com.android.kipling.R;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class ChangePasswordRestReq extends BaseRequest {

    private final static String posFijoUrlDefecto	= "/api/EmailChangePassword";
    private IViewPostExecute view;

    /**
     * The progress message goes to BaseRequest along with the endpoint path. The view supplies the
     * Activity used as context.
     */
    public ChangePasswordRestReq(IViewPostExecute view, String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        // This generic message stays when the server sends no body, or a body without respMessage.
        String respMesage = getmContext().getString(R.string.error);
        NetworkResponse resp = null;
        // Only an error that carries response bytes is parsed, and it keeps its real status code.
        // A timeout or lost connection has no networkResponse, so it falls to the else branch.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            resp = error.networkResponse;
            String errorStr = new String(error.networkResponse.data);
            try {
                ChangeResponseDto baseResp = parseJson(errorStr, ChangeResponseDto.class);
                if (baseResp != null && baseResp.getRespMessage() != null)
                    respMesage = baseResp.getRespMessage();
            } catch (Exception exception) {
                // A body that cannot be parsed as JSON gives the server-error text instead of the
                // generic one.
                respMesage = getmContext().getString(R.string.error_with_server);
            }
        } else {
            // A synthetic response with status 500 is created so resp.statusCode below is never
            // read from null.
            resp = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }
        view.onPostExecuteError(resp.statusCode, respMesage);
    }

    @Override
    public void onResponseListener(Object arg0) {
        ChangeResponseDto baseResp = null;
        if (arg0 != null) {
            // The raw response is turned back into a string and parsed into the DTO. Both branches
            // call the same success method; only the argument differs.
            baseResp = parseJson(arg0.toString(), ChangeResponseDto.class);
            view.onPostExecuteSusefull(baseResp);
        }else{
            view.onPostExecuteSusefull(baseResp);
        }
    }

}
