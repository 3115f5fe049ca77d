package com.android.kipling.app.data.rest.updatedeviceinfo.data;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;

/**
 * El objeto de respuesta al servicio updatedeviceinfo
 */
public class UpdateRespDto extends BaseResponse {

    /**
     * Always returns null, so this response gives no ContentPersonalizado.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
