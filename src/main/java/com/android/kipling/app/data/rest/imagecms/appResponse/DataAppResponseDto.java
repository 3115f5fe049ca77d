/*
 * Holds the four content lists of an image CMS app response, filled by Gson from the keys offer,
 * slider, splash and home. Each getter returns the list held by its field, and each setter
 * replaces that list. Being Serializable lets the whole object be written out as one unit.
 */
package com.android.kipling.app.data.rest.imagecms.appResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataAppResponseDto implements Serializable {


    /**
     * Gson leaves any of these lists null when its key is absent from the JSON, so callers must
     * check before iterating.
     */
    @SerializedName("offer")
    private ArrayList<OfferAppResponseDto> offer;

    @SerializedName("slider")
    private ArrayList<SliderAppresponseDto> slider;

    @SerializedName("splash")
    private ArrayList<SplashAppResponseDto> splash;

    @SerializedName("home")
    private ArrayList<HomeAppResponseDto> home;

    public ArrayList<OfferAppResponseDto> getOffer() {
        return offer;
    }

    public void setOffer(ArrayList<OfferAppResponseDto> offer) {
        this.offer = offer;
    }

    public ArrayList<SliderAppresponseDto> getSlider() {
        return slider;
    }

    public void setSlider(ArrayList<SliderAppresponseDto> slider) {
        this.slider = slider;
    }

    public ArrayList<SplashAppResponseDto> getSplash() {
        return splash;
    }

    public void setSplash(ArrayList<SplashAppResponseDto> splash) {
        this.splash = splash;
    }

    public ArrayList<HomeAppResponseDto> getHome() {
        return home;
    }

    public void setHome(ArrayList<HomeAppResponseDto> home) {
        this.home = home;
    }
}
