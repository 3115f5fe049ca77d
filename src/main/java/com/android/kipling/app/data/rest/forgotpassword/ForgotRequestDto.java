/*
 * Only sourceId and email are carried, with no token; Gson writes both, and sourceId goes out as 0
 * if never set.
 */
package com.android.kipling.app.data.rest.forgotpassword;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailForgotPassword.
 */
public class ForgotRequestDto {

    @SerializedName("sourceId")
    private int sourceId;

    @SerializedName("email")
    private String email;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
