/*
 * Gson fills token and customer from the answer, and respMessage through BaseResponse; the getters
 * return the values as parsed.
 */
package com.android.kipling.app.data.rest.emailchangeprofile;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de EmailChangeCustomerProfile: the new "accessToken" and the updated "customer", as
 * in the login answer.
 */
public class EmailAccountChangeCustomerResponseDto extends BaseResponse {

    /**
     * The field is named token, but its key is "accessToken", the same key the change request
     * sends.
     */
    @SerializedName("accessToken")
    private String token;

    @SerializedName("customer")
    private CustomerDto customer;

    public String getToken() {
        return token;
    }

    public CustomerDto getCustomer() {
        return customer;
    }

    /**
     * This answer carries no ContentPersonalizado, so getValuesPair always returns null here.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
