/*
 * Response type for the contact call; it adds no fields and returns null for getValuesPair.
 */
package com.android.kipling.app.data.rest.contact;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;

public class ContactResponseDto extends BaseResponse {

    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
