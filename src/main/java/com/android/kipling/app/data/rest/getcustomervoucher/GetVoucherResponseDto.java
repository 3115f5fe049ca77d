/*
 * Gson target for the customer-vouchers reply: the BaseResponse fields plus the voucher list;
 * getValuesPair returns null.
 */
package com.android.kipling.app.data.rest.getcustomervoucher;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetVoucherResponseDto extends BaseResponse {

    /**
     * Filled from the JSON key "vouchers"; Gson leaves it null when the key is missing.
     */
    @SerializedName("vouchers")
    private ArrayList<VoucherDto> voucher;

    public ArrayList<VoucherDto> getVoucher() {
        return voucher;
    }

    public void setVoucher(ArrayList<VoucherDto> voucher) {
        this.voucher = voucher;
    }

    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
