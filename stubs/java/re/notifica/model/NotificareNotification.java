// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A push message: id, text and tags. Parcelable so it can travel in a Bundle. */
public class NotificareNotification implements Parcelable {

	private final String notificationId;
	private final String message;
	private final ArrayList<String> tags;

	public NotificareNotification(String notificationId, String message, ArrayList<String> tags) {
		this.notificationId = notificationId;
		this.message = message;
		this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<String>();
	}

	public String getNotificationId() {
		return notificationId;
	}

	public String getMessage() {
		return message;
	}

	/** Never null. */
	public ArrayList<String> getTags() {
		return tags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(notificationId);
		out.writeString(message);
		out.writeStringList(tags);
	}

	public static final Parcelable.Creator<NotificareNotification> CREATOR = new Parcelable.Creator<NotificareNotification>() {
		@Override
		public NotificareNotification createFromParcel(Parcel in) {
			String id = in.readString();
			String message = in.readString();
			ArrayList<String> tags = new ArrayList<>();
			in.readStringList(tags);
			return new NotificareNotification(id, message, tags);
		}

		@Override
		public NotificareNotification[] newArray(int size) {
			return new NotificareNotification[size];
		}
	};
}
