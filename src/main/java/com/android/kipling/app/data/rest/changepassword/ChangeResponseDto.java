/*
 * Response type for the change-password call; it adds no fields and returns null for
 * getValuesPair.
 */
package com.android.kipling.app.data.rest.changepassword;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;

public class ChangeResponseDto extends BaseResponse {

    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
