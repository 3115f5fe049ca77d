/*
 * Serializable holder for a string-to-string avatar map. The map starts empty, but the setter can
 * replace it with null.
 */
package com.android.kipling.app.data.rest;

import java.io.Serializable;
import java.util.HashMap;

public class NodeAvatar implements Serializable {
    private HashMap<String, String> avatarMap = new HashMap<>();

    public HashMap<String, String> getAvatarMap() {
        return avatarMap;
    }

    public void setAvatarMap(HashMap<String, String> avatarMap) {
        this.avatarMap = avatarMap;
    }
}
