/*
 * Plain Gson holder for a single monkey catch. Each field maps to the JSON key in its
 * SerializedName annotation, so renaming a Java field leaves the wire format alone, while editing
 * an annotation value changes it. The accessors only copy values and do no checking.
 */
package com.android.kipling.app.data.rest.emailcatchmonkey;

import com.google.gson.annotations.SerializedName;

public class CatchMonkeyModelDto {


    @SerializedName("catchType")
    private String catchType;
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    @SerializedName("catchDate")
    private String catchDate;
    @SerializedName("locationId")
    private String locationId;
    @SerializedName("monkeyId")
    private String monkeyId;
    /**
     * A primitive int, so a key missing from the JSON leaves it at 0 rather than null.
     */
    @SerializedName("smilePoints")
    private int smilePoints;

    public String getCatchDate() {
        return catchDate;
    }

    public void setCatchDate(String catchDate) {
        this.catchDate = catchDate;
    }

    public String getCatchType() {
        return catchType;
    }

    public void setCatchType(String catchType) {
        this.catchType = catchType;
    }


    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getMonkeyId() {
        return monkeyId;
    }

    public void setMonkeyId(String monkeyId) {
        this.monkeyId = monkeyId;
    }

    public int getSmilePoints() {
        return smilePoints;
    }

    public void setSmilePoints(int smilePoints) {
        this.smilePoints = smilePoints;
    }
}
