package com.android.kipling.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.kipling.framework.util.UtilConectividad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Funciones comunes de las pantallas.
 */
public class Functions {

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the package (e.g. "com.twitter.android") is installed on the device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Downloads url into the app's cache folder as fileName; null when the download fails.
     */
    public static File downloadFile(Context context, String url, String fileName) {
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), fileName);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnectionAvailable(Context context) {
        return UtilConectividad.hayConexionInternet(context);
    }

    /**
     * True when the location permission is still MISSING (neither fine nor coarse granted), which
     * is when the callers ask for it.
     */
    public static boolean isLocationPermissionMissing(Context context) {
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

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
