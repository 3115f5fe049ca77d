/*
 * Setters fill this body and Gson writes each field under its customer key; the field names
 * dateBirth and languaje differ from their keys, and only the keys reach the server.
 */
package com.android.kipling.app.data.rest.register.emailwhitexistcard;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailRegisterExistCard: los datos del registro mas la tarjeta validada. Las claves son
 * las del cliente, las mismas que en RegisterRequestDto.
 */
public class RegisterCardRequestDto {

    @SerializedName("email")
    private String email;

    /**
     * This is the validated card, and it is the only key this body has that RegisterRequestDto
     * lacks; the other nine keys are the same.
     */
    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("dateOfBirth")
    private String dateBirth;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("lastName")
    private String lastName;

    /**
     * Both opt-ins are primitives, so a flag whose setter isn't called is still sent, as false;
     * opting out is therefore the default.
     */
    @SerializedName("optinKiplingFriend")
    private boolean optinKiplingFriend;

    @SerializedName("optinNewsletter")
    private boolean optinNewsletter;

    /**
     * The field is spelled languaje, but the key is "language", which is also the key CustomerDto
     * reads.
     */
    @SerializedName("language")
    private String languaje;

    @SerializedName("region")
    private String region;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setDateBirth(String dateBirth) {
        this.dateBirth = dateBirth;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOptinKiplingFriend(boolean optinKiplingFriend) {
        this.optinKiplingFriend = optinKiplingFriend;
    }

    public void setOptinNewsletter(boolean optinNewsletter) {
        this.optinNewsletter = optinNewsletter;
    }

    public void setLanguaje(String languaje) {
        this.languaje = languaje;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
