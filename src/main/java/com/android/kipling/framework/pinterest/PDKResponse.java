package com.android.kipling.framework.pinterest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of the Pinterest API: its "data" read as the user, a board or a list of boards.
 */
public class PDKResponse {

    private final JSONObject json;

    public PDKResponse(JSONObject json) {
        this.json = json;
    }

    JSONObject getJson() {
        return json;
    }

    public Object getData() {
        return json.opt("data");
    }

    public PDKUser getUser() {
        return new PDKUser(json.optJSONObject("data"));
    }

    public PDKBoard getBoard() {
        return new PDKBoard(json.optJSONObject("data"));
    }

    public List<PDKBoard> getBoardList() {
        List<PDKBoard> boards = new ArrayList<>();
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            boards.add(new PDKBoard(data.optJSONObject(i)));
        }
        return boards;
    }
}
