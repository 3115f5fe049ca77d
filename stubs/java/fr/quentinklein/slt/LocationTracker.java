/*
 * Replacement for the location tracker library (fr.quentinklein.slt), which no registry serves,
 * written on the platform LocationManager: it listens to the chosen providers and hands each
 * position to onLocationFound; without a position within the settings' timeout it stops and calls
 * onTimeout. Callers check the location permission before startListening.
 */
package fr.quentinklein.slt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shares two flags across its calls: startListening sets listening and clears found, and the first
 * position sets found, so the posted timeout then does nothing. Updates keep coming until
 * stopListening, which also drops the pending timeout.
 */
public abstract class LocationTracker implements LocationListener {

    private final LocationManager locationManager;
    private final TrackerSettings settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;
    private boolean found;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listening && !found) {
                stopListening();
                onTimeout();
            }
        }
    };

    public LocationTracker(Context context, TrackerSettings settings) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.settings = settings;
    }

    @SuppressLint("MissingPermission")
    public final void startListening() {
        if (listening) return;
        listening = true;
        found = false;
        if (settings.useGPS) request(LocationManager.GPS_PROVIDER);
        if (settings.useNetwork) request(LocationManager.NETWORK_PROVIDER);
        if (settings.usePassive) request(LocationManager.PASSIVE_PROVIDER);
        handler.postDelayed(timeout, settings.getTimeout());
    }

    @SuppressLint("MissingPermission")
    private void request(String provider) {
        locationManager.requestLocationUpdates(provider, settings.timeBetweenUpdates, settings.metersBetweenUpdates, this, Looper.getMainLooper());
    }

    public final void stopListening() {
        if (!listening) return;
        listening = false;
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(this);
    }

    public abstract void onLocationFound(Location location);

    public abstract void onTimeout();

    @Override
    public void onLocationChanged(Location location) {
        found = true;
        onLocationFound(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
