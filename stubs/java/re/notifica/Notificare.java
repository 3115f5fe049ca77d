// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

import re.notifica.api.Callback;
import re.notifica.api.Request;
import re.notifica.api.Response;
import re.notifica.push.gcm.DefaultIntentReceiver;

/**
 * Push-service client. Device registration and tags go to the push-service stand-in server at
 * getPushApiBaseUrl() through re.notifica.api.Request (Basic auth from notificareconfig.properties).
 * Every callback, receiver method included, runs on the main thread: Request.call() delivers its
 * result in AsyncTask.onPostExecute, everything else is posted to the main looper.
 */
@SuppressWarnings("deprecation") // CredentialStore is deprecated in google-oauth-client but UserRequest needs it
public class Notificare {

	private static final String SDK_VERSION = "1.10.0";
	private static final String CONFIG_ASSET = "notificareconfig.properties";
	private static final String PREFS = "re.notifica.replacement";
	private static final String KEY_TOKEN = "deviceToken";
	private static final String KEY_DEVICE_ID = "deviceId";

	private static final Notificare INSTANCE = new Notificare();

	private Context context;
	private Properties properties = defaultProperties();
	private Class<? extends DefaultIntentReceiver> intentReceiver;
	private final CredentialStore credentialStore = new MemoryCredentialStore();
	private String deviceId;
	private String userId;
	private String userName;
	private List<String> deviceTags = new ArrayList<>();

	public static Notificare shared() {
		return INSTANCE;
	}

	/**
	 * Records the application context, loads the config asset, restores the device id and then
	 * calls onReady() on a new instance of the intent receiver (from the main looper, so a
	 * receiver set right after launch is used).
	 */
	public void launch(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		properties = defaultProperties();
		try (InputStream in = this.context.getAssets().open(CONFIG_ASSET)) {
			properties.load(in);
		} catch (IOException missing) {
			properties = defaultProperties();
		}
		deviceId = prefs().getString(KEY_DEVICE_ID, null);
		userId = null;
		userName = null;
		deviceTags = new ArrayList<>();
		postToMain(() -> newIntentReceiver().onReady());
	}

	public void setIntentReceiver(Class<? extends DefaultIntentReceiver> receiver) {
		intentReceiver = receiver;
	}

	/** Creates (once) and persists a UUID device token, then calls onRegistrationFinished(token). */
	public void enableNotifications() {
		if (context == null) {
			return;
		}
		SharedPreferences prefs = prefs();
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_TOKEN, token).apply();
		}
		final String deviceToken = token;
		postToMain(() -> newIntentReceiver().onRegistrationFinished(deviceToken));
	}

	// The replacement has no location, beacon or billing service: these do nothing.

	public boolean isLocationUpdatesEnabled() {
		return false;
	}

	public void enableLocationUpdates() {
	}

	public void enableBeacons() {
	}

	public void enableBilling() {
	}

	public Context getApplicationContext() {
		return context;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/** Also persisted, so the id survives a restart. */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		if (context != null) {
			prefs().edit().putString(KEY_DEVICE_ID, deviceId).apply();
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** Anonymous registration: the device is stored without a user. */
	public void registerDevice(String token, NotificareCallback<String> callback) {
		registerDevice(token, null, null, callback);
	}

	/**
	 * POST {push}/device; onSuccess gets the registered id, which becomes the device id. An empty
	 * token falls back to the current device id.
	 */
	public void registerDevice(String token, String userId, String userName, NotificareCallback<String> callback) {
		final String id = (token == null || token.isEmpty()) ? deviceId : token;
		this.userId = userId;
		this.userName = userName;
		JSONObject body = new JSONObject();
		try {
			body.put("deviceID", orNull(id));
			body.put("userID", orNull(userId));
			body.put("userName", orNull(userName));
			body.put("platform", "Android");
			body.put("osVersion", orNull(Build.VERSION.RELEASE));
			body.put("sdkVersion", getSDKVersionName());
			body.put("appVersion", getAppVersionName());
			body.put("language", Locale.getDefault().getLanguage());
		} catch (org.json.JSONException e) {
			fail(callback, new NotificareError(e.getMessage()));
			return;
		}
		send("POST", "/device", body, callback, data -> {
			if (id != null && !id.equals(deviceId)) {
				setDeviceId(id);
			}
			return id;
		});
	}

	/** PUT {push}/device/{id}/cleartags. */
	public void clearDeviceTags(NotificareCallback<Boolean> callback) {
		if (deviceId == null || deviceId.isEmpty()) {
			fail(callback, new NotificareError("No device registered"));
			return;
		}
		send("PUT", "/device/" + Uri.encode(deviceId) + "/cleartags", new JSONObject(), callback, data -> {
			deviceTags = readTags(data, new ArrayList<String>());
			return Boolean.TRUE;
		});
	}

	/** PUT {push}/device/{id}/addtags with {"tags":[...]}. */
	public void addDeviceTags(final List<String> tags, NotificareCallback<Boolean> callback) {
		if (deviceId == null || deviceId.isEmpty()) {
			fail(callback, new NotificareError("No device registered"));
			return;
		}
		JSONObject body = new JSONObject();
		try {
			body.put("tags", new JSONArray(tags != null ? tags : new ArrayList<String>()));
		} catch (org.json.JSONException e) {
			fail(callback, new NotificareError(e.getMessage()));
			return;
		}
		send("PUT", "/device/" + Uri.encode(deviceId) + "/addtags", body, callback, data -> {
			List<String> merged = new ArrayList<>(deviceTags);
			if (tags != null) {
				for (String tag : tags) {
					if (!merged.contains(tag)) {
						merged.add(tag);
					}
				}
			}
			deviceTags = readTags(data, merged);
			return Boolean.TRUE;
		});
	}

	/** Local copy of the device's tags, as last answered by the server. */
	public List<String> getDeviceTags() {
		return new ArrayList<>(deviceTags);
	}

	// Used by Request and UserRequest.

	public String getApplicationName() {
		if (context == null) {
			return "";
		}
		ApplicationInfo info = context.getApplicationInfo();
		CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
		return label != null ? label.toString() : "";
	}

	public String getAppVersionName() {
		if (context == null) {
			return "";
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getSDKVersionName() {
		return SDK_VERSION;
	}

	/** No explicit key: Request and UserRequest then take the pair from getProperties(). */
	public String getApplicationKey() {
		return null;
	}

	public String getApplicationSecret() {
		return null;
	}

	public Properties getProperties() {
		return properties;
	}

	/** A setting, read on each call, that points at the push-service stand-in on this machine. */
	public String getPushApiBaseUrl() {
		return System.getProperty("kipling.push.url", "http://127.0.0.1:8089/push");
	}

	/** In memory only; user login is not used by the app, so nothing is stored at start. */
	public CredentialStore getCredentialStore() {
		return credentialStore;
	}

	/** A new instance of the registered receiver class (DefaultIntentReceiver when none is set). */
	DefaultIntentReceiver newIntentReceiver() {
		try {
			return intentReceiver != null ? intentReceiver.getDeclaredConstructor().newInstance() : new DefaultIntentReceiver();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create intent receiver " + intentReceiver, e);
		}
	}

	private <T> void send(String method, String path, JSONObject body, final NotificareCallback<T> callback,
			final Function<JSONObject, T> onSuccess) {
		URL url;
		try {
			url = new URL(getPushApiBaseUrl() + path);
		} catch (MalformedURLException e) {
			fail(callback, new NotificareError("Invalid push service URL: " + e.getMessage()));
			return;
		}
		new Request(url, method, true, body, new Callback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCompleted(Response response) {
				NotificareError error = response.getError();
				int code = response.getResponseCode();
				if (error == null && (code < 200 || code >= 300)) {
					error = new NotificareError("Unexpected response code " + code, code);
				}
				if (error != null) {
					if (callback != null) {
						callback.onError(error);
					}
					return;
				}
				T result = onSuccess.apply(response.getResponseData());
				if (callback != null) {
					callback.onSuccess(result);
				}
			}
		}).call();
	}

	private void fail(final NotificareCallback<?> callback, final NotificareError error) {
		if (callback != null) {
			postToMain(() -> callback.onError(error));
		}
	}

	private static List<String> readTags(JSONObject data, List<String> fallback) {
		JSONArray array = data != null ? data.optJSONArray("tags") : null;
		if (array == null) {
			return fallback;
		}
		List<String> tags = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			tags.add(array.optString(i));
		}
		return tags;
	}

	private static Object orNull(Object value) {
		return value != null ? value : JSONObject.NULL;
	}

	private static void postToMain(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static Properties defaultProperties() {
		Properties defaults = new Properties();
		defaults.setProperty("production", "false");
		return defaults;
	}

	/** Keeps OAuth2 tokens by id in memory; starts empty, so load() returns false. */
	private static final class MemoryCredentialStore implements CredentialStore {

		private final Map<String, Object[]> tokens = new HashMap<>();

		@Override
		public synchronized boolean load(String id, Credential credential) {
			Object[] saved = tokens.get(id);
			if (saved == null) {
				return false;
			}
			credential.setAccessToken((String) saved[0]);
			credential.setRefreshToken((String) saved[1]);
			credential.setExpirationTimeMilliseconds((Long) saved[2]);
			return true;
		}

		@Override
		public synchronized void store(String id, Credential credential) {
			tokens.put(id, new Object[] {credential.getAccessToken(), credential.getRefreshToken(),
					credential.getExpirationTimeMilliseconds()});
		}

		@Override
		public synchronized void delete(String id, Credential credential) {
			tokens.remove(id);
		}
	}
}
