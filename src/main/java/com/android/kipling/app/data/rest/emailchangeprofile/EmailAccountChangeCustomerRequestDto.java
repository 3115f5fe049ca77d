package com.android.kipling.app.data.rest.emailchangeprofile;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailChangeCustomerProfile: the stored e-mail and token name the account, customer
 * holds the new data.
 */
public class EmailAccountChangeCustomerRequestDto {

    @SerializedName("sourceId")
    private int sourceId;

    /**
     * The field is called token but goes out as "accessToken": renaming the field leaves the JSON
     * as it is, while editing the annotation changes the key.
     */
    @SerializedName("accessToken")
    private String token;

    @SerializedName("email")
    private String email;

    /**
     * Gson writes this CustomerDto as a nested object with whatever it holds, not just the fields
     * the user edited.
     */
    @SerializedName("customer")
    private CustomerDto customer;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCustomer(CustomerDto customer) {
        this.customer = customer;
    }
}
