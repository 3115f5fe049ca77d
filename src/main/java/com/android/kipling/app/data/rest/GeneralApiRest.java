/*
 * Public constants: two integer app-type codes and three one-letter gender codes.
 */
package com.android.kipling.app.data.rest;

public class GeneralApiRest {

    public static final int MOBILE_APP		= 1;
    public static final int WEB_SHOP_APP	= 2;
    public static final String GENDER_MALE	= "M";
    public static final String GENDER_FEMALE	= "F";
    public static final String GENDER_MISS	= "S";

}
