/*
 * Wraps one Volley call for a subclass. The constructor fixes the address and the optional
 * progress dialog, and executeGet or executePost picks the method and body. execute then builds
 * either an image request or a JSON request. Its success and error paths both close the progress
 * dialog before calling the subclass's abstract listeners. All instances share one static request
 * queue, which is rebuilt only when the application context changes.
 */
package com.android.kipling.framework.data.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.kipling.framework.ui.view.CustomProgressDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Base de las peticiones REST (Volley). The address is urlAbsoluta when given, otherwise the API
 * base address followed by posFijoUrl. Answers arrive on the main thread through
 * onResponseListener (a JSONObject, or a Bitmap for IMAGE_REQUEST) and onErrorListener.
 */
public abstract class BaseRequest {

    public enum TipoRequest {
        JSON_OBJECT_REQUEST,
        IMAGE_REQUEST
    }

    /**
     * Shared by every instance; requestQueueContext records which application context it was built
     * from.
     */
    private static RequestQueue requestQueue;
    private static Context requestQueueContext;

    private final TipoRequest tipoRequest;
    private final Context mContext;
    private final String url;
    private CustomProgressDialog progressDialog;

    /**
     * Base address of the app's REST API. It is a setting: the system property kipling.api.url,
     * by default the stand-in server on this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("kipling.api.url", "http://127.0.0.1:8089");
    }

    public BaseRequest(TipoRequest tipoRequest, Context context, String posFijoUrl, String urlAbsoluta) {
        this(tipoRequest, context, posFijoUrl, urlAbsoluta, false, null);
    }

    /**
     * With mostrarProgreso, a progress dialog with mensajeProgreso is shown while the request runs.
     */
    public BaseRequest(TipoRequest tipoRequest, Context context, String posFijoUrl, String urlAbsoluta, boolean mostrarProgreso, String mensajeProgreso) {
        this.tipoRequest = tipoRequest;
        this.mContext = context;
        if (urlAbsoluta != null) {
            this.url = urlAbsoluta;
        } else {
            this.url = getBaseUrl().replaceAll("/+$", "") + "/" + posFijoUrl.replaceAll("^/+", "");
        }
        if (mostrarProgreso) {
            progressDialog = new CustomProgressDialog(context);
            // Not cancellable, so the dialog stays until a response or an error closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(mensajeProgreso);
        }
    }

    public abstract void onResponseListener(Object result);

    public abstract void onErrorListener(VolleyError error);

    public Context getmContext() {
        return mContext;
    }

    public <T> T parseJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * Sends body as JSON (Gson names).
     */
    public void executePost(Object body, Map<String, String> headers) {
        JSONObject json;
        try {
            // The body goes through Gson to a string and then to a JSONObject. A body that is not
            // a JSON object throws JSONException: a null body becomes "null", and a list becomes
            // "[...]". That error is passed to onErrorListener and nothing is sent.
            json = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            onErrorListener(new VolleyError(e));
            return;
        }
        execute(Request.Method.POST, url, json, headers);
    }

    /**
     * query, when given, is appended to the address after "?".
     */
    public void executeGet(String query, Map<String, String> headers) {
        // The query is appended exactly as given, so "a=1&b=2" yields url + "?a=1&b=2"; encoding
        // is the caller's job.
        execute(Request.Method.GET, query != null ? url + "?" + query : url, null, headers);
    }

    private void execute(int method, String url, JSONObject body, final Map<String, String> headers) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cerrarProgreso();
                onErrorListener(error);
            }
        };
        Request<?> request;
        // Image requests ignore method, body and headers; the 0, 0 limits ask Volley for the image
        // without downscaling.
        if (tipoRequest == TipoRequest.IMAGE_REQUEST) {
            request = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    cerrarProgreso();
                    onResponseListener(response);
                }
            }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener);
        } else {
            request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    cerrarProgreso();
                    onResponseListener(response);
                }
            }, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Given headers replace Volley's defaults wholesale; null keeps the defaults.
                    return headers != null ? headers : super.getHeaders();
                }
            };
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        getRequestQueue().add(request);
    }

    private void cerrarProgreso() {
        // The isShowing check makes closing harmless when no dialog was created or it is already
        // gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private RequestQueue getRequestQueue() {
        Context appContext = mContext.getApplicationContext();
        // Compared by identity: a different application context gets a fresh queue and the old one
        // is no longer referenced here.
        if (requestQueue == null || requestQueueContext != appContext) {
            requestQueue = Volley.newRequestQueue(appContext);
            requestQueueContext = appContext;
        }
        return requestQueue;
    }
}
