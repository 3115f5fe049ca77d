// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.push.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import re.notifica.Notificare;
import re.notifica.model.NotificareNotification;

/**
 * Base class of the app's push receiver. The replacement creates an instance of the class given
 * to Notificare.setIntentReceiver and calls these methods on it directly, on the main thread;
 * only the tap on a posted notification comes as a broadcast (so the manifest declares the class).
 */
public class DefaultIntentReceiver extends BroadcastReceiver {

	/** Sent by the tap on a posted notification, with the notification in the extras. */
	public static final String ACTION_NOTIFICATION_OPENED = "re.notifica.intent.action.NotificationOpened";

	public DefaultIntentReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			NotificareNotification notification = extras.getParcelable(Notificare.INTENT_EXTRA_NOTIFICATION);
			onNotificationOpened(notification.getMessage(), notification.getMessage(), null, extras);
		}
	}

	/** Notificare.launch finished; the app enables notifications here. */
	public void onReady() {
	}

	/** Notificare.enableNotifications obtained the device token. */
	public void onRegistrationFinished(String deviceToken) {
	}

	public void onNotificationReceived(String notificationMessage, String alert, String sound, Bundle extras) {
	}

	/** Default: opens the app's launcher activity in a new task, with the extras. */
	public void onNotificationOpened(String notificationMessage, String alert, String sound, Bundle extras) {
		Context context = Notificare.shared().getApplicationContext();
		if (context == null) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) {
			return;
		}
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null) {
			launch.putExtras(extras);
		}
		context.startActivity(launch);
	}

	public void onUrlClicked(Uri url, Bundle extras) {
	}

	public void onActionReceived(Uri uri) {
	}
}
