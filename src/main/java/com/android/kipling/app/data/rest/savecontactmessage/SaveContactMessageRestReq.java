package com.android.kipling.app.data.rest.savecontactmessage;

import android.content.Context;
import android.util.Log;

import com.android.kipling.framework.data.network.BaseRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

/**
 * Servicio REST para hacer el saveContactMessage
 */
public class SaveContactMessageRestReq extends BaseRequest {


    /**
     * Endpoint path handed to BaseRequest; the call is made as a JSON object request.
     */
    private static final String posFijoUrlDefecto = "/api/SaveContactMessage";


    public SaveContactMessageRestReq(Context context) {
        super(TipoRequest.JSON_OBJECT_REQUEST, context, posFijoUrlDefecto, null);
    }

    @Override
    public void onErrorListener(VolleyError error) {
        NetworkResponse errorResponse;
        int statusCode;


        // With no networkResponse, as when no reply arrived, a status of 500 is assumed, so
        // statusCode is always set.
        if (error != null && error.networkResponse != null)
            errorResponse = error.networkResponse;
        else
            errorResponse = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);

        statusCode = errorResponse.statusCode;

        Log.i("save contac TAG", "send contact message error");
    }

    @Override
    public void onResponseListener(Object response) {
        // A null response is ignored. Otherwise its string form is parsed into
        // SaveContactResponseDto.
        if (response != null) {

            SaveContactResponseDto responseDto = parseJson(response.toString(), SaveContactResponseDto.class);
            Log.i("save contac TAG", "send contact message succes");
        }
    }
}
