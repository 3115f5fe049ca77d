/*
 * The body has the same three keys as the caught-monkey query, "email", "accessToken" and
 * "sourceId"; Gson writes them from whatever the setters stored.
 */
package com.android.kipling.app.data.rest.emailgetrandommonkey;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailGetRandomMonkeys.
 */
public class EmailGetRandomMonkeyDto {

    @SerializedName("email")
    private String email;

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("sourceId")
    private int sourceId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
