/*
 * Gson fills customer from the answer's "customer" object, so getCustomer returns null when that
 * key is missing.
 */
package com.android.kipling.app.data.rest.emailgetcustomer;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de EmailGetCustomerProfile: the stored "customer".
 */
public class EmailGetCustomerResponseDto extends BaseResponse {

    @SerializedName("customer")
    private CustomerDto customer;

    public CustomerDto getCustomer() {
        return customer;
    }

    /**
     * No ContentPersonalizado comes with this answer, so getValuesPair returns null.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
