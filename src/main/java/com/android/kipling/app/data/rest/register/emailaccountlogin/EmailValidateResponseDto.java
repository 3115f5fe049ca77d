package com.android.kipling.app.data.rest.register.emailaccountlogin;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de EmailRegisterValidateCard: el cliente de la tarjeta, con el que se rellena el
 * registro.
 */
public class EmailValidateResponseDto extends BaseResponse {

    @SerializedName("customer")
    private CustomerDto customerDto;

    public CustomerDto getCustomerDto() {
        return customerDto;
    }

    public void setCustomerDto(CustomerDto customerDto) {
        this.customerDto = customerDto;
    }

    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
