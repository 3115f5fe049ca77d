// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.api.client.auth.oauth2.ClientCredentialsTokenRequest;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;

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
import re.notifica.api.UserRequest;
import re.notifica.model.NotificareInboxItem;
import re.notifica.model.NotificareNotification;
import re.notifica.push.gcm.DefaultIntentReceiver;

/**
 * Push-service client. Device registration, tags and the inbox go to the push-service stand-in
 * server at getPushApiBaseUrl() through re.notifica.api.Request (Basic auth from
 * notificareconfig.properties); a device registered for a user goes through UserRequest, with the
 * user's bearer token from the credential store (fetched at {push}/oauth/token, and refreshed there
 * by UserRequest's credential). Pushes are fetched from the service every few seconds while the app
 * runs. Every callback, receiver method included, runs on the main thread: Request.call() delivers
 * its result in AsyncTask.onPostExecute, everything else is posted to the main looper.
 */
@SuppressWarnings("deprecation") // CredentialStore is deprecated in google-oauth-client but UserRequest needs it
public class Notificare {

	private static final String SDK_VERSION = "1.10.0";
	private static final String CONFIG_ASSET = "notificareconfig.properties";
	private static final String PREFS = "re.notifica.replacement";
	private static final String KEY_TOKEN = "deviceToken";
	private static final String KEY_DEVICE_ID = "deviceId";
	private static final String CREDENTIAL_ID = "Notificare";
	private static final String CHANNEL_ID = "re.notifica.replacement";
	private static final long PUSH_POLL_MILLIS = 5000;

	/** The NotificareNotification in the extras of a received or opened push. */
	public static final String INTENT_EXTRA_NOTIFICATION = "re.notifica.intent.extra.Notification";

	private static final Notificare INSTANCE = new Notificare();

	private Context context;
	private Properties properties = defaultProperties();
	private Class<? extends DefaultIntentReceiver> intentReceiver;
	private final MemoryCredentialStore credentialStore = new MemoryCredentialStore();
	private String deviceId;
	private String userId;
	private String userName;
	private List<String> deviceTags = new ArrayList<>();
	private volatile String tokenUserId; // the user whose token the credential store holds
	private final NotificareInboxManager inboxManager = new NotificareInboxManager(null);
	private final Runnable pushPoll = this::pollPushes;
	private boolean polling;

	public static Notificare shared() {
		return INSTANCE;
	}

	/**
	 * Records the application context, loads the config asset, restores the device id, starts
	 * with no user token and an empty inbox (both memory only) and then calls onReady() on a new
	 * instance of the intent receiver (from the main looper, so a receiver set right after launch
	 * is used). From then on it fetches pushes every few seconds.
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
		credentialStore.delete(CREDENTIAL_ID, null);
		tokenUserId = null;
		polling = false;
		NotificareInboxManager.clear();
		postToMain(() -> newIntentReceiver().onReady());
		Handler main = new Handler(Looper.getMainLooper());
		main.removeCallbacks(pushPoll);
		main.postDelayed(pushPoll, PUSH_POLL_MILLIS);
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
	 * POST {push}/device, or for a user POST {push}/user/device with the user's token; onSuccess
	 * gets the registered id, which becomes the device id, and the inbox is fetched for it. An
	 * empty token falls back to the current device id.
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
		Function<JSONObject, String> registered = data -> {
			if (id != null && !id.equals(deviceId)) {
				setDeviceId(id);
			}
			syncInbox();
			return id;
		};
		if (userId == null) {
			credentialStore.delete(CREDENTIAL_ID, null);
			tokenUserId = null;
			send("POST", "/device", body, callback, registered);
		} else {
			sendAsUser(userId, "POST", "/user/device", body, callback, registered);
		}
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

	/** In memory only: a user's token is fetched again after a restart. */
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

	public NotificareInboxManager getInboxManager() {
		return inboxManager;
	}

	/** Shows the notification's message in a dialog over the activity. */
	public void openNotification(Activity activity, NotificareNotification notification) {
		new AlertDialog.Builder(activity)
				.setTitle(getApplicationName())
				.setMessage(notification.getMessage())
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/** GET {push}/inbox/{device}: the device's inbox replaces the local one. */
	private void syncInbox() {
		final String device = deviceId;
		send("GET", "/inbox/" + Uri.encode(device), null, null, data -> {
			if (device.equals(deviceId)) {
				NotificareInboxManager.replaceItems(data.optJSONArray("inboxItems"));
			}
			return null;
		});
	}

	/** GET {push}/delivery/{device}: the pushes sent to this device since the last call. */
	private void pollPushes() {
		new Handler(Looper.getMainLooper()).postDelayed(pushPoll, PUSH_POLL_MILLIS);
		final String device = deviceId;
		if (device == null || polling) {
			return;
		}
		polling = true;
		send("GET", "/delivery/" + Uri.encode(device), null, new NotificareCallback<JSONArray>() {
			@Override
			public void onSuccess(JSONArray pushes) {
				polling = false;
				for (int i = 0; pushes != null && i < pushes.length() && device.equals(deviceId); i++) {
					received(NotificareInboxManager.parse(pushes.optJSONObject(i)));
				}
			}

			@Override
			public void onError(NotificareError error) {
				polling = false;
			}
		}, data -> data.optJSONArray("notifications"));
	}

	/** A push arrived: it goes into the inbox and the notification tray, then to the receiver. */
	private void received(NotificareInboxItem item) {
		NotificareInboxManager.addItem(item);
		String message = item.getNotification().getMessage();
		Bundle extras = new Bundle();
		extras.putParcelable(INTENT_EXTRA_NOTIFICATION, item.getNotification());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getApplicationName(),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// A tap sends the receiver the opened action (DefaultIntentReceiver.onReceive).
		Intent opened = new Intent(context, intentReceiver != null ? intentReceiver : DefaultIntentReceiver.class)
				.setAction(DefaultIntentReceiver.ACTION_NOTIFICATION_OPENED)
				.putExtras(extras);
		int id = item.getItemId().hashCode();
		builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(getApplicationName())
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, id, opened,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(id, builder.build());
		newIntentReceiver().onNotificationReceived(message, message, null, extras);
	}

	<T> void send(String method, String path, JSONObject body, final NotificareCallback<T> callback,
			final Function<JSONObject, T> onSuccess) {
		URL url = url(path, callback);
		if (url != null) {
			new Request(url, method, true, body, completion(callback, onSuccess)).call();
		}
	}

	/**
	 * Sends through UserRequest with the bearer token of userId. When the store holds no token
	 * for that user (none yet, or a failed refresh deleted it), one is first fetched at {push}/oauth/token (client credentials grant for
	 * the user, with the app's key and secret) and stored.
	 */
	private <T> void sendAsUser(final String userId, String method, String path, JSONObject body,
			final NotificareCallback<T> callback, Function<JSONObject, T> onSuccess) {
		URL url = url(path, callback);
		if (url == null) {
			return;
		}
		Map<String, Object> content = new HashMap<>();
		for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
			String key = keys.next();
			Object value = body.opt(key);
			content.put(key, value == JSONObject.NULL ? null : value);
		}
		new UserRequest(url, method, true, content, completion(callback, onSuccess)) {
			@Override
			public Response execute() {
				if (!userId.equals(tokenUserId) || !credentialStore.holds(CREDENTIAL_ID)) {
					try {
						credentialStore.store(CREDENTIAL_ID, new ClientCredentialsTokenRequest(new NetHttpTransport(),
								new JacksonFactory(), new GenericUrl(getPushApiBaseUrl() + "/oauth/token"))
								.setClientAuthentication(buildClientAuthentication())
								.set("userID", userId)
								.execute());
						tokenUserId = userId;
					} catch (TokenResponseException e) {
						Response response = new Response();
						response.setResponseCode(e.getStatusCode());
						response.setError(new NotificareError(e.getDetails() != null
								? e.getDetails().getError() : e.getMessage(), e.getStatusCode()));
						return response;
					} catch (IOException e) {
						Response response = new Response();
						response.setError(new NotificareError("Network error"));
						return response;
					}
				}
				return super.execute();
			}
		}.call();
	}

	private URL url(String path, NotificareCallback<?> callback) {
		try {
			return new URL(getPushApiBaseUrl() + path);
		} catch (MalformedURLException e) {
			fail(callback, new NotificareError("Invalid push service URL: " + e.getMessage()));
			return null;
		}
	}

	private <T> Callback completion(final NotificareCallback<T> callback, final Function<JSONObject, T> onSuccess) {
		return new Callback() {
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
		};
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

		synchronized boolean holds(String id) {
			return tokens.containsKey(id);
		}

		synchronized void store(String id, TokenResponse token) {
			tokens.put(id, new Object[] {token.getAccessToken(), token.getRefreshToken(),
					System.currentTimeMillis() + token.getExpiresInSeconds() * 1000});
		}

		@Override
		public synchronized void delete(String id, Credential credential) {
			tokens.remove(id);
		}
	}
}
