package com.android.kipling.framework.pinterest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cliente de la API de Pinterest (v1): sign-in for the app id, the user's boards, new boards and
 * pins. Answers reach the callbacks on the main thread.
 */
public class PDKClient {

    private static PDKClient instance;

    private final String appId;
    private RequestQueue requestQueue;
    private String accessToken;

    private PDKClient(String appId) {
        this.appId = appId;
    }

    /**
     * Base address of the Pinterest API. It is a setting: the system property
     * kipling.pinterest.url, by default the stand-in server on this machine.
     */
    public static String getApiUrl() {
        return System.getProperty("kipling.pinterest.url", "http://127.0.0.1:8089/pinterest/v1/");
    }

    public static PDKClient configureInstance(Context context, String appId) {
        instance = new PDKClient(appId);
        return instance;
    }

    public static PDKClient getInstance() {
        return instance;
    }

    /**
     * Called from the screen that shares: the requests of this client go out from its context.
     */
    public void onConnect(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Signs in for the app id with the scopes, then answers with the signed-in user.
     */
    public void login(Context context, List<String> scopes, final PDKCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", appId);
        params.put("scope", TextUtils.join(",", scopes));
        params.put("response_type", "token");
        request(Request.Method.POST, "oauth/token/", params, new PDKCallback() {
            @Override
            public void onSuccess(PDKResponse response) {
                accessToken = response.getJson().optString("access_token");
                request(Request.Method.GET, "me/", null, callback);
            }

            @Override
            public void onFailure(PDKException exception) {
                callback.onFailure(exception);
            }
        });
    }

    public void getMyBoards(String fields, PDKCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("fields", fields);
        request(Request.Method.GET, "me/boards/", params, callback);
    }

    public void createBoard(String name, String desc, PDKCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("description", desc);
        request(Request.Method.POST, "boards/", params, callback);
    }

    public void createPin(String note, String boardId, String imageUrl, String link, PDKCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("board", boardId);
        params.put("note", note);
        params.put("image_url", imageUrl);
        params.put("link", link);
        request(Request.Method.POST, "pins/", params, callback);
    }

    /**
     * Sign-in is answered by the API itself, so no activity result belongs to this client.
     */
    public void onOauthResponse(int requestCode, int resultCode, Intent data) {
    }

    private void request(int method, String path, final Map<String, String> params, final PDKCallback callback) {
        Uri.Builder url = Uri.parse(getApiUrl() + path).buildUpon();
        if (accessToken != null) {
            url.appendQueryParameter("access_token", accessToken);
        }
        if (method == Request.Method.GET && params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                url.appendQueryParameter(p.getKey(), p.getValue());
            }
        }
        StringRequest request = new StringRequest(method, url.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                try {
                    callback.onSuccess(new PDKResponse(new JSONObject(body)));
                } catch (JSONException e) {
                    callback.onFailure(new PDKException(e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(new PDKException(message(error)));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * The API's "message" from an error answer, or the error itself when there is none.
     */
    private static String message(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null) {
            try {
                return new JSONObject(new String(response.data, StandardCharsets.UTF_8)).getString("message");
            } catch (JSONException e) {
                // not a JSON error answer
            }
        }
        return String.valueOf(error);
    }
}
