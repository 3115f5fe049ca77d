/*
 * The class has setters only: the caller fills in the card number, the app and OS versions, the
 * locale, the push state and handle, the action and the push library version, and Gson writes each
 * under its key.
 */
package com.android.kipling.app.data.rest.updatedeviceinfo.data;

import com.google.gson.annotations.SerializedName;

/**
 * El objeto de peticion al servicio updatedeviceinfo
 */
public class UpdateDeviceReqDto {

    /**
     * The card number is the only customer value in this body.
     */
    @SerializedName("cardNumber")
    private String cardNumber;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("locale")
    private String locale;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("osType")
    private String osType;

    /**
     * This is a primitive, so an unset value goes out as false and is never left out; to the
     * service, not set and disabled look the same.
     */
    @SerializedName("pushEnabled")
    private boolean pushEnabled;

    @SerializedName("pnsHandle")
    private String pnsHandle;

    @SerializedName("action")
    private String action;

    @SerializedName("notificareVersion")
    private String notificareVersion;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setPnsHandle(String pnsHandle) {
        this.pnsHandle = pnsHandle;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setNotificareVersion(String notificareVersion) {
        this.notificareVersion = notificareVersion;
    }
}
