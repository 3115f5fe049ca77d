package com.android.kipling.app.data.rest;

import com.android.kipling.framework.data.local.BaseDto;
import com.google.gson.annotations.SerializedName;

/**
 * Base of every server answer: the "respMessage" text, shown to the user when a request fails.
 */
public abstract class BaseResponse extends BaseDto {

    @SerializedName("respMessage")
    private String respMessage;

    public String getRespMessage() {
        return respMessage;
    }
}
