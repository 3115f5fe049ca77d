/*
 * Gson target for the register-without-card reply. It holds the access token and customer from the
 * accessToken and customer keys, along with BaseResponse's fields, including the message
 * RegisterRestReq reads on errors.
 */
package com.android.kipling.app.data.rest.register.emailwithoutcard;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

/**
 * Clase que contiene todas las entradas del response
 */
public class RegisterResponseDto extends BaseResponse {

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
     * Returns null; no key-value content is derived from this reply.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
