package com.android.kipling.app.data.rest.imagecms.appResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One home banner of the CMS: its numeric order (from "1"), image id and link.
 */
public class HomeAppResponseDto implements Serializable {

    @SerializedName("order")
    private String order;

    @SerializedName("imageId")
    private String imageId;

    @SerializedName("link")
    private String link;

    public String getOrder() {
        return order;
    }

    public String getImageId() {
        return imageId;
    }

    public String getLink() {
        return link;
    }
}
