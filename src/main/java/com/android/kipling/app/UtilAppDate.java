package com.android.kipling.app;

/**
 * Formatos de fecha de la app.
 */
public class UtilAppDate {

    /**
     * Fecha del servidor ("yyyy-MM-ddTHH:mm:ss") una vez cambiada la 'T' por un espacio.
     */
    public static final String FORMAT_DATE_APP = "yyyy-MM-dd HH:mm:ss";
}
