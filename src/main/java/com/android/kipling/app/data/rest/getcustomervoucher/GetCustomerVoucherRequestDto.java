/*
 * The body asks for the customer's vouchers by e-mail and access token; Gson writes all three
 * fields and sends an unset sourceId as 0.
 */
package com.android.kipling.app.data.rest.getcustomervoucher;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailGetCustomerVouchers.
 */
public class GetCustomerVoucherRequestDto {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("email")
    private String email;

    @SerializedName("sourceId")
    private int sourceId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
