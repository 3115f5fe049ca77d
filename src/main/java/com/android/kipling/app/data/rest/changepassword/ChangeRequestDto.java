/*
 * The class has only setters: the caller fills the object and Gson writes each private field under
 * its @SerializedName key, so the old and the new password travel together in this one body.
 */
package com.android.kipling.app.data.rest.changepassword;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de EmailChangePassword.
 */
public class ChangeRequestDto {

    /**
     * This is a primitive int, so it is still sent, as 0, if setSourceId is never called.
     */
    @SerializedName("sourceId")
    private int sourceId;

    @SerializedName("email")
    private String email;

    @SerializedName("newPassword")
    private String newPassword;

    @SerializedName("oldPassword")
    private String oldPassword;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
