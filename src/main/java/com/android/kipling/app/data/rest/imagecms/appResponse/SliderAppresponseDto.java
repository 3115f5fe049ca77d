package com.android.kipling.app.data.rest.imagecms.appResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One walkthrough page of the CMS: its numeric order (from "1"), image id, title and HTML
 * description.
 */
public class SliderAppresponseDto implements Serializable {

    @SerializedName("order")
    private String order;

    @SerializedName("imageId")
    private String imageId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getOrder() {
        return order;
    }

    public String getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
