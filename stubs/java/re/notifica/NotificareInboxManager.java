// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica;

import android.content.Context;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import re.notifica.model.NotificareInboxItem;
import re.notifica.model.NotificareNotification;

/**
 * The device's inbox. Every manager reads the one local inbox, which the push service fills (a
 * sync after each device registration) and incoming pushes add to; marking and removing change it
 * at once and are sent on to the push service.
 */
public class NotificareInboxManager {

	private static final Map<String, NotificareInboxItem> ITEMS = new LinkedHashMap<>(); // item id -> item

	public NotificareInboxManager(Context context) {
	}

	/** A copy, newest first. */
	public SortedSet<NotificareInboxItem> getItems() {
		synchronized (ITEMS) {
			return new TreeSet<>(ITEMS.values());
		}
	}

	/** Marks the item opened (read). */
	public void markItem(NotificareInboxItem item) {
		item.setStatus(true);
		JSONObject body = new JSONObject();
		try {
			body.put("opened", true);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		Notificare.shared().send("PUT", itemPath(item), body, null, data -> null);
	}

	public void removeItem(NotificareInboxItem item) {
		synchronized (ITEMS) {
			ITEMS.remove(item.getItemId());
		}
		Notificare.shared().send("DELETE", itemPath(item), null, null, data -> null);
	}

	private static String itemPath(NotificareInboxItem item) {
		return "/inbox/" + Uri.encode(Notificare.shared().getDeviceId()) + "/" + Uri.encode(item.getItemId());
	}

	static void clear() {
		synchronized (ITEMS) {
			ITEMS.clear();
		}
	}

	/** Takes the push service's list, keeping the objects of the items already here. */
	static void replaceItems(JSONArray list) {
		synchronized (ITEMS) {
			Map<String, NotificareInboxItem> old = new LinkedHashMap<>(ITEMS);
			ITEMS.clear();
			for (int i = 0; list != null && i < list.length(); i++) {
				NotificareInboxItem item = parse(list.optJSONObject(i));
				NotificareInboxItem known = old.get(item.getItemId());
				if (known != null) {
					known.setStatus(item.getStatus());
					item = known;
				}
				ITEMS.put(item.getItemId(), item);
			}
		}
	}

	static void addItem(NotificareInboxItem item) {
		synchronized (ITEMS) {
			ITEMS.put(item.getItemId(), item);
		}
	}

	/** {"id","notification":{"id","message","tags":[...]},"time":"yyyy-MM-ddTHH:mm:ss.SSSZ","opened"} */
	static NotificareInboxItem parse(JSONObject json) {
		JSONObject n = json.optJSONObject("notification");
		ArrayList<String> tags = new ArrayList<>();
		JSONArray array = n.optJSONArray("tags");
		for (int i = 0; array != null && i < array.length(); i++) {
			tags.add(array.optString(i));
		}
		NotificareNotification notification = new NotificareNotification(n.optString("id"), n.optString("message"), tags);
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date time;
		try {
			time = iso.parse(json.optString("time"));
		} catch (ParseException e) {
			time = new Date();
		}
		return new NotificareInboxItem(json.optString("id"), notification, time, json.optBoolean("opened"));
	}
}
