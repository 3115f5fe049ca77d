package com.android.kipling.framework.util.date;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversiones de fechas en texto.
 */
public class UtilDate {

    /**
     * Pasa una fecha del patron formatoOrigen al patron formatoDestino; por ejemplo
     * "1990-05-03 00:00:00" (yyyy-MM-dd HH:mm:ss) a "03-05-1990" (dd-MM-yyyy). Una fecha que no
     * sigue formatoOrigen se devuelve tal cual; null da "".
     */
    public static String getStringOfDate(String fecha, String formatoOrigen, String formatoDestino) {
        if (fecha == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(formatoDestino, Locale.US)
                    .format(new SimpleDateFormat(formatoOrigen, Locale.US).parse(fecha));
        } catch (ParseException e) {
            return fecha;
        }
    }

    /**
     * Lee una fecha con el patron formato; null si el texto no lo sigue.
     */
    public static Date fechaHoraToDate(String fecha, String formato) {
        try {
            return new SimpleDateFormat(formato, Locale.US).parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getYearOfDate(Date fecha) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Mes de la fecha de 0 (enero) a 11 (diciembre).
     */
    public static int getMonthOfDate(Date fecha) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Nombre del mes de la fecha en el idioma de la app.
     */
    public static String getNameMes(Date fecha, Context context) {
        return new SimpleDateFormat("MMMM", context.getResources().getConfiguration().locale).format(fecha);
    }
}
