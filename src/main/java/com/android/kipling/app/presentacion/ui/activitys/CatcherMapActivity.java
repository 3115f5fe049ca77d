/*
 * Lists the synced Location entries from the Vault store, sorted by straight-line distance from
 * the device's last known position. Distances are computed once into a list parallel to the
 * locations. An index list is then sorted by those distances, so both lists stay aligned while
 * rows are built in sorted order. Rows without a distance show only the place's name.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.kipling.R;
import com.android.kipling.app.contentfulspaces.MonkeySpace;
import com.android.kipling.app.models.Location;
import com.android.kipling.framework.ui.activity.BaseActivity;
import com.contentful.vault.Vault;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Map of the catcher: the places of the synced content where monkeys show up, the nearest to the
 * device's last known position first, each with its distance.
 */
public class CatcherMapActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.act_catcher_map);
        ((TextView) findViewById(R.id.tvHeader)).setText(getString(R.string.catcher_map_title).toUpperCase());
        findViewById(R.id.ivBack).setOnClickListener(this);
        showLocations();
    }

    @Override
    public void iniciarPresentacion() {
    }

    private void showLocations() {
        List<Location> locations = Vault.with(this, MonkeySpace.class).fetch(Location.class).all();
        final android.location.Location here = lastKnownLocation();
        final List<Float> distances = new ArrayList<>();
        for (Location location : locations) {
            // -1 marks an unknown distance. It stays in place when there is no position or the
            // entry has no geoLocation, because distanceBetween writes meters into the array only
            // when it runs.
            float[] distance = new float[]{-1};
            Map geo = location.geoLocation();
            if (here != null && geo != null) {
                android.location.Location.distanceBetween(here.getLatitude(), here.getLongitude(),
                        ((Number) geo.get("lat")).doubleValue(), ((Number) geo.get("lon")).doubleValue(), distance);
            }
            distances.add(distance[0]);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            order.add(i);
        }
        // Float.compare sorts ascending, so -1 entries come before every measured one. The sort is
        // stable, so ties keep the fetch order, and with no position the fetch order is kept.
        // Example: distances 120.4, -1, 35.0 give the order 1, 2, 0.
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(distances.get(a), distances.get(b));
            }
        });
        List<String> rows = new ArrayList<>();
        for (int i : order) {
            // Measured rows get the name and the rounded distance; for example, 120.4 becomes 120.
            rows.add(distances.get(i) < 0 ? locations.get(i).locationName()
                    : getString(R.string.catcher_map_distance, locations.get(i).locationName(), Math.round(distances.get(i))));
        }
        ((ListView) findViewById(R.id.lvCatcherMap)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private android.location.Location lastKnownLocation() {
        // Without either location permission there is no position, and every row falls back to the
        // name alone. When there is permission, GPS is preferred, then the network provider.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        android.location.Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onClick(View view) {
        // The back image is the only view wired to this listener.
        finishWithAnimation();
    }
}
