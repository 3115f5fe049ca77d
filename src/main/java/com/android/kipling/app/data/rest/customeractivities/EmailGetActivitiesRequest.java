/*
 * Setters fill this body and Gson sends email, token and sourceId; unlike the monkey and profile
 * bodies, the token goes under the key "token", not "accessToken".
 */
package com.android.kipling.app.data.rest.customeractivities;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailGetCustomerActivities.
 */
public class EmailGetActivitiesRequest {

    @SerializedName("email")
    private String email;

    @SerializedName("token")
    private String token;

    @SerializedName("sourceId")
    private int sourceId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
