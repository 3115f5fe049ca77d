/*
 * Holds a board's id and name, read once from its JSON; optString gives "" for a missing key
 * rather than null.
 */
package com.android.kipling.framework.pinterest;

import org.json.JSONObject;

/**
 * A Pinterest board as the API gives it.
 */
public class PDKBoard {

    private final String uid;
    private final String name;

    PDKBoard(JSONObject json) {
        uid = json.optString("id");
        name = json.optString("name");
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
