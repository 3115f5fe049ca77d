/*
 * The body uses the same three keys as the card login body, "email", "cardNumber" and "sourceId";
 * it has setters only, and Gson sends an unset sourceId as 0.
 */
package com.android.kipling.app.data.rest.register.emailaccountlogin;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailRegisterValidateCard.
 */
public class EmailValidateRequestDto {

    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("sourceId")
    private int sourceId;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
