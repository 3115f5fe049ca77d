package com.android.kipling.app;

import android.content.Context;
import android.text.format.DateUtils;

import com.android.kipling.R;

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

    /**
     * Tiempo pasado desde la fecha, p. ej. "5 min ago", "3 h ago", "2 days ago" (segun el idioma).
     */
    public static String getStringDifferenceDates(Date fecha, Context context) {
        long minutos = Math.max(0, (System.currentTimeMillis() - fecha.getTime()) / DateUtils.MINUTE_IN_MILLIS);
        if (minutos < 1) {
            return context.getString(R.string.inbox_time_now);
        } else if (minutos < 60) {
            return context.getString(R.string.inbox_time_minutes, minutos);
        } else if (minutos < 24 * 60) {
            return context.getString(R.string.inbox_time_hours, minutos / 60);
        }
        return context.getString(R.string.inbox_time_days, minutos / (24 * 60));
    }
}
