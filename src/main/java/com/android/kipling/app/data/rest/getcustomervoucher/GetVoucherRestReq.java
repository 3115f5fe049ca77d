/*
 * Requests the customer's vouchers from "/api/EmailGetCustomerVouchers", caches the parsed reply
 * in preferences under "customer_vouchers" and reports it to an IViewPostExecute. Error bodies are
 * parsed as GetVoucherResponseDto to obtain a server message, and generic texts serve as the
 * fallback. A reply is parsed and cached only while a customer is stored under "customer_detail".
 */
package com.android.kipling.app.data.rest.getcustomervoucher;

import com.android.kipling.R;
import com.android.kipling.app.KiplingApplication;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.data.network.BaseRequest;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilPreferences;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

public class GetVoucherRestReq extends BaseRequest {

    private IViewPostExecute view;

    private static final String posFijoUrlDefecto = "/api/EmailGetCustomerVouchers";

    /**
     * This form shows a progress dialog with the message. The form below calls the shorter base
     * constructor and shows none.
     */
    public GetVoucherRestReq(IViewPostExecute view, String mensajeProgreso) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null, true, mensajeProgreso);
        this.view = view;
    }

    public GetVoucherRestReq(IViewPostExecute view) {
        super(TipoRequest.JSON_OBJECT_REQUEST, view.getActivity(), posFijoUrlDefecto, null);
        this.view = view;
    }

    @Override
    public void onErrorListener(VolleyError error) {
        // The default text comes from the application context, while the parse-failure text below
        // uses the request's own context.
        String errorStr = KiplingApplication.APP_CONTEXT.getString(R.string.error);
        NetworkResponse response;
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            response = error.networkResponse;
            String body = new String(error.networkResponse.data);
            try {
                GetVoucherResponseDto voucherResponse = parseJson(body, GetVoucherResponseDto.class);
                if (voucherResponse != null && voucherResponse.getRespMessage() != null) {
                    errorStr = voucherResponse.getRespMessage();
                }
            } catch (Exception e) {
                errorStr = getmContext().getString(R.string.error_with_server);
            }
        } else {
            // With no body, status 500 is reported together with the default text.
            response = new NetworkResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null, false);
        }

        view.onPostExecuteError(response.statusCode, errorStr);

    }

    @Override
    public void onResponseListener(Object result) {
        // The stored customer is only checked for presence. Without one, the reply is neither
        // parsed nor cached and the view gets null.
        CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
        if (result != null && customerDto != null) {
            GetVoucherResponseDto resultDto = parseJson(result.toString(), GetVoucherResponseDto.class);
            // The reply is cached before the callback, so any code the view runs in response
            // already reads the new list from preferences.
            setDataPreferences(resultDto);
            view.onPostExecuteSusefull(resultDto);
        } else {
            view.onPostExecuteSusefull(null);
        }
    }

    /**
     * Overwrites the whole earlier entry, including the response message, with this reply.
     */
    private void setDataPreferences(GetVoucherResponseDto voucherResponseDto) {

            UtilPreferences.setObject("customer_vouchers", voucherResponseDto);

    }

}
