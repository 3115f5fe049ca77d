/*
 * Setters fill this body and Gson writes the customer's e-mail, access token and sourceId next to
 * the caught monkey; the class has no getters.
 */
package com.android.kipling.app.data.rest.emailcatchmonkey;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailCatchMonkey: el cliente y el mono que atrapo.
 */
public class EmailCatchMonkeyDto {

    @SerializedName("email")
    private String email;

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("sourceId")
    private int sourceId;

    /**
     * Gson nests the whole CatchMonkeyModelDto as an object under "catchedMonkey"; the Java field
     * name plays no part in the JSON.
     */
    @SerializedName("catchedMonkey")
    private CatchMonkeyModelDto emailCatchMonkeyDto;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setEmailCatchMonkeyDto(CatchMonkeyModelDto emailCatchMonkeyDto) {
        this.emailCatchMonkeyDto = emailCatchMonkeyDto;
    }
}
