package com.android.kipling.app.data.rest.savecontactmessage;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;

/**
 * El objeto de respuesta al servicio SaveContactMessage
 */
public class SaveContactResponseDto extends BaseResponse {

    /**
     * Always returns null, so this response gives no ContentPersonalizado.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
