/*
 * Stand-in for the AR SDK's view (camera, renderer and the JavaScript "world" it runs), which
 * can't be had here. It keeps the start-up settings it is given, "loads" a
 * world from the app's assets and reports it loaded (or failed, when the file is missing), and
 * records each JavaScript call. A run plays the world's part: tapMonkey(id) catches a monkey the
 * world was given, and pointCameraAt(target) decides what the world's scan recognises.
 */
package com.wikitude.architect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArchitectView extends View {

    public interface ArchitectUrlListener {
        boolean urlWasInvoked(String url);
    }

    public interface ArchitectWorldLoadedListener {
        void worldWasLoaded(String url);

        void worldLoadFailed(int errorCode, String description, String failingUrl);
    }

    /** Image (2D) tracking, the other feature bit besides Features.Geo. */
    private static final int TRACKING_2D = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> javascriptCalls = new ArrayList<>();
    private ArchitectUrlListener urlListener;
    private ArchitectWorldLoadedListener worldLoadedListener;
    private ArchitectStartupConfiguration configuration;
    private String cameraTarget;
    private double[] location;

    public ArchitectView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY); // where the camera picture would be
    }

    /** Both features need the camera, so a device without one supports neither. */
    public static int getSupportedFeaturesForDevice(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                ? TRACKING_2D | ArchitectStartupConfiguration.Features.Geo : 0;
    }

    public void onCreate(ArchitectStartupConfiguration configuration) {
        this.configuration = configuration;
    }

    public void onPostCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
    }

    public void registerUrlListener(ArchitectUrlListener listener) {
        this.urlListener = listener;
    }

    public void registerWorldLoadedListener(ArchitectWorldLoadedListener listener) {
        this.worldLoadedListener = listener;
    }

    /** Loads a world from the app's assets; the listener hears of it on the main thread. */
    public void load(final String url) throws IOException {
        if (configuration == null) {
            throw new IOException("the AR view was not created");
        }
        boolean found;
        try {
            getContext().getAssets().open(url).close();
            found = true;
        } catch (IOException e) {
            found = false;
        }
        final boolean loaded = found;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (worldLoadedListener == null) return;
                if (loaded) {
                    worldLoadedListener.worldWasLoaded(url);
                } else {
                    worldLoadedListener.worldLoadFailed(404, "world not found", url);
                }
            }
        });
    }

    public void setCullingDistance(float distance) {
    }

    public void setLocation(double latitude, double longitude, double altitude, float accuracy) {
        location = new double[]{latitude, longitude, altitude, accuracy};
    }

    /**
     * Runs a call in the world. World.scan() answers on the main thread with the target the camera
     * sees: architectsdk://recognizedMonkey?monkeyId=TARGET, or architectsdk://monkeyNotRecognized.
     */
    public void callJavascript(String js) {
        javascriptCalls.add(js);
        if (js.startsWith("World.scan(")) {
            final String url = cameraTarget == null ? "architectsdk://monkeyNotRecognized"
                    : "architectsdk://recognizedMonkey?monkeyId=" + Uri.encode(cameraTarget);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invokeUrl(url);
                }
            });
        }
    }

    // ---- the world's part, for a run ----------------------------------------------------------

    /** Every JavaScript call made so far, in order. */
    public List<String> getJavascriptCalls() {
        return new ArrayList<>(javascriptCalls);
    }

    /** The last position given with setLocation (lat, lon, altitude, accuracy), or null. */
    public double[] getLocation() {
        return location;
    }

    /** What the camera sees for the next scan: a target name, or null for nothing it knows. */
    public void pointCameraAt(String target) {
        cameraTarget = target;
    }

    /**
     * A tap on a monkey the world shows: the world's catch URL with its id, smile points and
     * collected image. False when the world was given no monkey with that id.
     */
    public boolean tapMonkey(String monkeyId) {
        for (int i = javascriptCalls.size() - 1; i >= 0; i--) {
            String js = javascriptCalls.get(i);
            if (!js.startsWith("World.load") || js.indexOf('(') < 0) continue;
            try {
                Object data = new JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue();
                List<JSONObject> monkeys = new ArrayList<>();
                if (data instanceof JSONArray) {
                    for (int p = 0; p < ((JSONArray) data).length(); p++) {
                        monkeys.add(((JSONArray) data).getJSONObject(p).getJSONObject("object"));
                    }
                } else {
                    monkeys.add((JSONObject) data);
                }
                for (JSONObject monkey : monkeys) {
                    if (!monkeyId.equals(monkey.optString("monkeyId"))) continue;
                    String image = monkey.has("collectedIcon") ? monkey.getJSONObject("collectedIcon").optString("url") : "";
                    invokeUrl("architectsdk://catchMonkey?monkeyId=" + Uri.encode(monkeyId)
                            + "&smilePoints=" + monkey.getInt("smilePoints") + "&monkeyImageUrl=" + Uri.encode(image));
                    return true;
                }
            } catch (JSONException | ClassCastException e) {
                // not a world call with monkey data
            }
        }
        return false;
    }

    /** The world opening an architectsdk:// URL. */
    public boolean invokeUrl(String url) {
        return urlListener != null && urlListener.urlWasInvoked(url);
    }
}
