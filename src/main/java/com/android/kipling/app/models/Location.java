package com.android.kipling.app.models;

import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.Map;

/**
 * Ubicació en celular detecat monkey
 */

@ContentType("location")
public class Location extends Resource {
    /**
     * Fields stay package-private so Location$$ModelHelper can assign them directly. Each name
     * must match its id in Location$Fields.
     */
    @Field
    String locationId;
    @Field
    String countryCode;
    @Field
    String locationName;
    @Field
    Map geoLocation;

    /**
     * A link to a monkey entry. It has no table column and is filled only through setField.
     */
    @Field
    Monkey object;

    @Field
    String valideFrom;
    @Field
    String valideTo;
    @Field
    Integer visibleDistance;
    @Field
    Integer altitude;

    public String locationId() {
        return locationId;
    }

    public String countryCode() {
        return countryCode;
    }

    public String locationName() {
        return locationName;
    }

    public Map geoLocation() {
        return geoLocation;
    }

    public Monkey object() {
        return object;
    }

    public String valideFrom() {
        return valideFrom;
    }

    public String valideTo() {
        return valideTo;
    }

    public Integer visibleDistance() {
        return visibleDistance;
    }

    public Integer altitude() {
        return altitude;
    }
}
