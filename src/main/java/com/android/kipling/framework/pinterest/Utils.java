package com.android.kipling.framework.pinterest;

/**
 * Utilidades del cliente de Pinterest.
 */
public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
