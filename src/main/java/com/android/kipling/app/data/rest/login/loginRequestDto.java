/*
 * The card login body: Gson writes the e-mail and the card number, with no password, plus
 * sourceId, which goes out as 0 if never set.
 */
package com.android.kipling.app.data.rest.login;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailLoginWithCard.
 */
public class loginRequestDto {

    @SerializedName("email")
    private String email;

    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("sourceId")
    private int sourceId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
