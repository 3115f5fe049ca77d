/*
 * Filters the customer's saved vouchers by status. Each method loads the GetVoucherResponseDto
 * stored in preferences under "customer_vouchers" and returns a new list. That list holds only the
 * vouchers whose status matches one fixed string, in their stored order.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers;

import android.content.Context;

import com.android.kipling.app.data.rest.getcustomervoucher.GetVoucherResponseDto;
import com.android.kipling.app.data.rest.getcustomervoucher.VoucherDto;
import com.android.kipling.framework.util.UtilPreferences;

import java.util.ArrayList;
import java.util.List;

public class UtilVouchers {

    /**
     * Returns a fresh list, which is empty when the stored voucher list is null or nothing
     * matches. compareTo == 0 is an exact, case-sensitive match, so a status of "valid" would not
     * count.
     */
    public static List<VoucherDto> getVouchersActive(Context context) {
        GetVoucherResponseDto json = UtilPreferences.getObject("customer_vouchers", GetVoucherResponseDto.class);
        List<VoucherDto> vouchersItem = json.getVoucher();
        List<VoucherDto> vouchersActive = new ArrayList<>();
        if (vouchersItem != null) {

            for (VoucherDto item : vouchersItem) {
                if (item.getVoucherStatus().compareTo("VALID") == 0) {
                    vouchersActive.add(item);
                }

            }
        }
        return vouchersActive;

    }

    /**
     * Same walk as getVouchersActive, but it keeps status "EXPIRED". All three methods read the
     * same stored object on every call.
     */
    public static List<VoucherDto> getVouchersExpired(Context context) {
        GetVoucherResponseDto json = UtilPreferences.getObject("customer_vouchers", GetVoucherResponseDto.class);
        List<VoucherDto> vouchersItem = json.getVoucher();
        List<VoucherDto> vouchersExpired = new ArrayList<>();
        if (vouchersItem != null) {

            for (VoucherDto item : vouchersItem) {
                if (item.getVoucherStatus().compareTo("EXPIRED") == 0) {
                    vouchersExpired.add(item);
                }

            }
        }
        return vouchersExpired;

    }

    /**
     * Keeps status "REDEEMED". A voucher whose status is none of the three strings appears in no
     * list.
     */
    public static List<VoucherDto> getVouchersRedeemed(Context context) {
        GetVoucherResponseDto json = UtilPreferences.getObject("customer_vouchers", GetVoucherResponseDto.class);
        List<VoucherDto> vouchersItem = json.getVoucher();
        List<VoucherDto> vouchersRedeemed = new ArrayList<>();
        if (vouchersItem != null) {

            for (VoucherDto item : vouchersItem) {
                if (item.getVoucherStatus().compareTo("REDEEMED") == 0) {
                    vouchersRedeemed.add(item);
                }

            }
        }
        return vouchersRedeemed;

    }

}
