// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.model;

import java.util.Date;

/**
 * One message of the device's inbox: the notification, when it arrived and whether it was opened.
 * Sorts newest first; items of the same time sort by id, so a set keeps both.
 */
public class NotificareInboxItem implements Comparable<NotificareInboxItem> {

	private final String itemId;
	private final NotificareNotification notification;
	private final Date timestamp;
	private boolean status;

	public NotificareInboxItem(String itemId, NotificareNotification notification, Date timestamp, boolean status) {
		this.itemId = itemId;
		this.notification = notification;
		this.timestamp = timestamp;
		this.status = status;
	}

	public String getItemId() {
		return itemId;
	}

	public NotificareNotification getNotification() {
		return notification;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/** True once opened (read). */
	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public int compareTo(NotificareInboxItem other) {
		int byTime = other.timestamp.compareTo(timestamp);
		return byTime != 0 ? byTime : itemId.compareTo(other.itemId);
	}
}
