package com.android.kipling.app.models;

import com.contentful.vault.BaseFields;

/**
 * Field-name constants. Each must equal the id used in Location$$ModelHelper and the matching
 * Location field name.
 */
public final class Location$Fields extends BaseFields {
  public static final String LOCATION_ID = "locationId";

  public static final String COUNTRY_CODE = "countryCode";

  public static final String LOCATION_NAME = "locationName";

  public static final String GEO_LOCATION = "geoLocation";

  public static final String OBJECT = "object";

  public static final String VALIDE_FROM = "valideFrom";

  public static final String VALIDE_TO = "valideTo";

  public static final String VISIBLE_DISTANCE = "visibleDistance";

  public static final String ALTITUDE = "altitude";
}
