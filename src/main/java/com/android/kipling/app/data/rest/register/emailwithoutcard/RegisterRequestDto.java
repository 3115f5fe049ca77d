/*
 * The body for registering without a card has setters only; Gson writes its nine fields under
 * their keys, which are RegisterCardRequestDto's keys minus "cardNumber".
 */
package com.android.kipling.app.data.rest.register.emailwithoutcard;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailRegisterNoPassword. Las claves son las del cliente (dateOfBirth, optinNewsletter,
 * language), las mismas que en RegisterCardRequestDto.
 */
public class RegisterRequestDto {

    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @SerializedName("email")
    private String email;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("lastName")
    private String lastName;

    /**
     * Like the other opt-in, this is a primitive, so if it is never set it is still sent, as
     * false.
     */
    @SerializedName("optinKiplingFriend")
    private boolean optinKiplingFriend;

    /**
     * The field and its setter spell optinNewsLetter, but the key is "optinNewsletter"; the
     * annotation, not the spelling, decides what the server receives.
     */
    @SerializedName("optinNewsletter")
    private boolean optinNewsLetter;

    /**
     * The field is named languaje and its key is "language"; the annotation keeps the key in line
     * with CustomerDto whatever the field is called.
     */
    @SerializedName("language")
    private String languaje;

    @SerializedName("region")
    private String region;

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setOptinNewsLetter(boolean optinNewsLetter) {
        this.optinNewsLetter = optinNewsLetter;
    }

    public void setLanguaje(String languaje) {
        this.languaje = languaje;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
