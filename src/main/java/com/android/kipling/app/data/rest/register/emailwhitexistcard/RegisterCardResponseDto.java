/*
 * Gson target for the register-with-existing-card reply, mapping the accessToken and customer keys
 * on top of BaseResponse. EmailValidateRestReq and RegisterCardRestReq also use it to read the
 * message from failed replies.
 */
package com.android.kipling.app.data.rest.register.emailwhitexistcard;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

/**
 * Clase que contiene todas las entradas del response
 */
public class RegisterCardResponseDto extends BaseResponse {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("customer")
    private CustomerDto customerDto;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public CustomerDto getCustomerDto() {
        return customerDto;
    }

    public void setCustomerDto(CustomerDto customerDto) {
        this.customerDto = customerDto;
    }

    /**
     * getValuesPair yields null, so no key-value content comes from this response.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
