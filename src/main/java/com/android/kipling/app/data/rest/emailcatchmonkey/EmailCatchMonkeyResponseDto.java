/*
 * Typed Gson target for the catch-monkey reply; it adds nothing to BaseResponse and returns no
 * value pair.
 */
package com.android.kipling.app.data.rest.emailcatchmonkey;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;

public class EmailCatchMonkeyResponseDto extends BaseResponse{
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
