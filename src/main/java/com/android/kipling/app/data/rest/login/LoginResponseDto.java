/*
 * Gson target for the login reply, mapping the accessToken and customer keys on top of the fields
 * BaseResponse maps.
 */
package com.android.kipling.app.data.rest.login;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

public class LoginResponseDto extends BaseResponse {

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
     * No key-value content is built from this response; getValuesPair yields null.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
