/*
 * The object is read-only: Gson fills the three fields from one activity in the server's answer,
 * and the getters return them unchanged, still as text, so points such as "25" need parsing before
 * any sum.
 */
package com.android.kipling.app.data.rest.customeractivities;

import com.google.gson.annotations.SerializedName;

/**
 * Una actividad del cliente que le dio puntos. Los valores llegan como texto; la fecha es
 * "yyyy-MM-ddTHH:mm:ss".
 */
public class ActivitieDto {

    /**
     * These are the activityType values the app names; because the field is a plain String, a type
     * outside these four is kept as received.
     */
    public static final String ACTIVITY_TYPE_COMPLETEPROFILE = "COMPLETEPROFILE";
    public static final String ACTIVITY_TYPE_DOWNLOADAPP = "DOWNLOADAPP";
    public static final String ACTIVITY_TYPE_TRANSACTION = "TRANSACTION";
    public static final String ACTIVITY_TYPE_CATCHMONKEY = "CATCHMONKEY";

    @SerializedName("activityType")
    private String activityType;

    @SerializedName("activityDate")
    private String activityDate;

    @SerializedName("points")
    private String points;

    public String getActivityType() {
        return activityType;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public String getPoints() {
        return points;
    }
}
