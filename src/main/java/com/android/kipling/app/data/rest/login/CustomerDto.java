/*
 * One customer is held in both directions: Gson fills it from the server's "customer" object and
 * writes it back under the same keys, so each @SerializedName has to match the server's name.
 * Values stay as the server's text, and nothing here parses dates or points. The two opt-in flags
 * are primitives, so a missing key reads as false. Because the class is Serializable, a whole
 * customer can be put into a Bundle or an Intent extra.
 */
package com.android.kipling.app.data.rest.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Cliente tal como lo devuelve el servidor. dateOfBirth comes as "yyyy-MM-ddTHH:mm:ss" and points
 * as a numeric string.
 */
public class CustomerDto implements Serializable {

    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("gender")
    private String gender;

    /**
     * This is the raw server text, such as "1990-05-03T00:00:00"; putting a space in place of the
     * 'T' makes it fit UtilAppDate.FORMAT_DATE_APP for parsing.
     */
    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("street")
    private String street;

    @SerializedName("houseNumber")
    private String houseNumber;

    @SerializedName("houseNumberExt")
    private String houseNumberExt;

    @SerializedName("postalCode")
    private String postalCode;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    /**
     * KiplingApplication.setLanguajeFromCustomer reads this: a null leaves the locale untouched,
     * and otherwise getLanguaje lower-cases it, so "ES" and "es" give the same locale.
     */
    @SerializedName("language")
    private String language;

    /**
     * The region is optional: when it is null, getLanguaje builds a locale from the language
     * alone; otherwise it is upper-cased, so ("es", "es") gives es_ES.
     */
    @SerializedName("region")
    private String region;

    /**
     * Points arrive as a string such as "150"; compare or add them only after parsing, because as
     * text "90" sorts after "150".
     */
    @SerializedName("points")
    private String points;

    /**
     * Gson leaves a primitive at false when its key is absent, so a missing flag and an opt-out
     * read the same.
     */
    @SerializedName("optinNewsletter")
    private boolean optinNewsletter;

    @SerializedName("optinKiplingFriend")
    private boolean optinKiplingFriend;

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Every field has a setter, so a customer can be edited in the app and sent whole, for example
     * as the customer of EmailAccountChangeCustomerRequestDto.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getHouseNumberExt() {
        return houseNumberExt;
    }

    public void setHouseNumberExt(String houseNumberExt) {
        this.houseNumberExt = houseNumberExt;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * The getter is named get rather than is; Gson reads the field, not this method, so the name
     * doesn't change the JSON.
     */
    public boolean getOptinNewsletter() {
        return optinNewsletter;
    }

    public void setOptinNewsletter(boolean optinNewsletter) {
        this.optinNewsletter = optinNewsletter;
    }

    public boolean getOptinKiplingFriend() {
        return optinKiplingFriend;
    }

    public void setOptinKiplingFriend(boolean optinKiplingFriend) {
        this.optinKiplingFriend = optinKiplingFriend;
    }
}
