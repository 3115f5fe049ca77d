/*
 * Stand-in for the AR SDK's start-up settings (licence key and the features asked for); the AR
 * SDK can't be had here. See ArchitectView.
 */
package com.wikitude.architect;

public class ArchitectStartupConfiguration {

    /** Feature bits, as ArchitectView.getSupportedFeaturesForDevice reports them. */
    public static final class Features {
        public static final int Geo = 2;
    }

    String licenseKey;
    int features;

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setFeatures(int features) {
        this.features = features;
    }
}
