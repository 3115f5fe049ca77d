package com.android.kipling.app;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatos de fecha de la app.
 */
public class UtilAppDate {

    /**
     * Fecha del servidor ("yyyy-MM-ddTHH:mm:ss") una vez cambiada la 'T' por un espacio.
     */
    public static final String FORMAT_DATE_APP = "yyyy-MM-dd HH:mm:ss";

    /**
     * Dia y mes de la fecha: en ingles "May 3", si no "3 mai" en el idioma de la app.
     */
    public static String getDiaMesEnIngles(Date fecha, Context context, boolean ingles) {
        if (ingles) {
            return new SimpleDateFormat("MMMM d", Locale.ENGLISH).format(fecha);
        }
        return new SimpleDateFormat("d MMMM", context.getResources().getConfiguration().locale).format(fecha);
    }
}
