/*
 * Gson target for forgot-password replies; it adds no fields to BaseResponse and getValuesPair
 * returns null.
 */
package com.android.kipling.app.data.rest.forgotpassword;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;

public class ForgotResponseDto  extends BaseResponse {
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
