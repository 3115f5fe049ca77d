package com.android.kipling.app.data.rest.imagecms.appResponse;

import com.android.kipling.app.data.rest.BaseResponse;
import com.android.kipling.framework.data.local.ContentPersonalizado;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped CMS response made of a "status" object and a "data" object. Either field stays null
 * when its key is missing from the JSON.
 */
public class AppResponseDto extends BaseResponse{

    @SerializedName("status")
    private StatusAppResponseDto status;

    @SerializedName("data")
    private DataAppResponseDto data;


    /**
     * Get val.
     *
     * @return val {@link StatusAppResponseDto}
     */
    public StatusAppResponseDto getStatus() {
        return status;
    }

    /**
     * Set val.
     *
     * @param status com.android.kipling.app.data.rest.imagecms.appResponse.StatusAppResponseDto val to set
     */
    public void setStatus(StatusAppResponseDto status) {
        this.status = status;
    }

    /**
     * Get val.
     *
     * @return val {@link DataAppResponseDto}
     */
    public DataAppResponseDto getData() {
        return data;
    }

    /**
     * Set val.
     *
     * @param data com.android.kipling.app.data.rest.imagecms.appResponse.DataAppResponseDto val to set
     */
    public void setData(DataAppResponseDto data) {
        this.data = data;
    }

    /**
     * Always returns null, because this response supplies no ContentPersonalizado. Callers must
     * not dereference the result.
     */
    @Override
    public ContentPersonalizado getValuesPair() {
        return null;
    }
}
