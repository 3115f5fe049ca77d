/*
 * Serializable holder for one voucher as Gson reads it from the "vouchers" array, which also lets
 * it travel in an Intent or Bundle. Every field is a String, including amounts, colour and expiry,
 * so callers must parse them before doing arithmetic, comparisons or colour work.
 */
package com.android.kipling.app.data.rest.getcustomervoucher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherDto implements Serializable {

    /**
     * Named values for voucherStatus; the setter accepts any string, so nothing here restricts the
     * field to these three.
     */
    public static final String VOUCHER_STATUS_VALID = "VALID";
    public static final String VOUCHER_STATUS_EXPIRED = "EXPIRED";
    public static final String VOUCHER_STATUS_REDEEMED = "REDEEMED";

    /**
     * Named values for voucherType; as with status, nothing here restricts the field to them.
     */
    public static final String VOUCHER_TYPE_WELCOME = "WELCOME";
    public static final String VOUCHER_TYPE_BIRTHDAY = "BIRTHDAY";
    public static final String VOUCHER_TYPE_GIFT = "GIFT";

    /**
     * Each annotation repeats the field name, so a Java field can be renamed without changing the
     * JSON key it reads.
     */
    @SerializedName("voucherCode")
    private String voucherCode;

    @SerializedName("currency")
    private String currency;

    /**
     * Amounts arrive as text, so their format and decimal separator are whatever the server sends.
     */
    @SerializedName("voucherAmount")
    private String voucherAmount;

    /**
     * Expiry is kept as raw text; no date parsing happens here.
     */
    @SerializedName("validUntil")
    private String validUntil;

    @SerializedName("minSpendAmount")
    private String minSpendAmount;

    @SerializedName("bgColor")
    private String bgColor;

    @SerializedName("voucherType")
    private String voucherType;

    @SerializedName("promotionCode")
    private String promotionCode;

    @SerializedName("voucherStatus")
    private String voucherStatus;

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public String getMinSpendAmount() {
        return minSpendAmount;
    }

    public void setMinSpendAmount(String minSpendAmount) {
        this.minSpendAmount = minSpendAmount;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
    }
}
