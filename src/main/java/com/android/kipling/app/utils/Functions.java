package com.android.kipling.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.kipling.framework.util.UtilConectividad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Utilidades comunes de las pantallas: avisos, conexion, permisos, fechas, medidas y ubicaciones.
 */
public class Functions {

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnectionAvailable(Context context) {
        return UtilConectividad.hayConexionInternet(context);
    }

    /**
     * True when the location permission is still MISSING (neither fine nor coarse granted), which
     * is when the callers ask for it.
     */
    public static boolean hasLocationPermissionAccess(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Now in the server's date format, "yyyy-MM-dd'T'HH:mm:ss".
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * A content location is visible from the device when the device is within its visibleDistance
     * (metres) of its geoLocation {lat, lon} and today lies within valideFrom..valideTo (dates
     * "yyyy-MM-dd...", either one may be missing).
     */
    public static boolean getisVisibleLocation(android.location.Location current, com.android.kipling.app.models.Location location) {
        Map geo = location.geoLocation();
        if (current == null || geo == null || location.visibleDistance() == null) {
            return false;
        }
        float[] distance = new float[1];
        android.location.Location.distanceBetween(current.getLatitude(), current.getLongitude(),
                ((Number) geo.get("lat")).doubleValue(), ((Number) geo.get("lon")).doubleValue(), distance);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return distance[0] <= location.visibleDistance()
                && (location.valideFrom() == null || location.valideFrom().substring(0, 10).compareTo(today) <= 0)
                && (location.valideTo() == null || location.valideTo().substring(0, 10).compareTo(today) >= 0);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
