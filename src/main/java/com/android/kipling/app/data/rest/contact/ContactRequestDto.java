/*
 * The body for a contact message has setters and no getters; Gson writes the five fields under
 * their annotated keys, and no access token is among them.
 */
package com.android.kipling.app.data.rest.contact;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de SaveContactMessage.
 */
public class ContactRequestDto {

    /**
     * An unset sourceId is still sent, as 0, since an int field can't be absent from the JSON.
     */
    @SerializedName("sourceId")
    private int sourceId;

    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("contactEmail")
    private String contactEmail;

    @SerializedName("contactName")
    private String contactName;

    @SerializedName("message")
    private String message;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
