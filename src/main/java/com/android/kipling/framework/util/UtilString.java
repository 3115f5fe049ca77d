/*
 * Null-safe check in which both null and "" count as empty.
 */
package com.android.kipling.framework.util;

public class UtilString {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
