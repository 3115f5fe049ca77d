package com.android.kipling.app.data.rest.imagecms.appResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The CMS splash image (a numeric image id).
 */
public class SplashAppResponseDto implements Serializable {

    @SerializedName("imageId")
    private String imageId;

    public String getImageId() {
        return imageId;
    }
}
