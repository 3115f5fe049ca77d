package com.android.kipling.framework.pinterest;

import org.json.JSONObject;

/**
 * A Pinterest user as the API gives it.
 */
public class PDKUser {

    private final String uid;

    PDKUser(JSONObject json) {
        uid = json.optString("id");
    }

    public String getUid() {
        return uid;
    }
}
