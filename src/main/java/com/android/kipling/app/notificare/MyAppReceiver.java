/*
 * Handles callbacks from the push library's default receiver. When the library is ready, it turns
 * on notifications and billing, and turns location and beacons back on only if location updates
 * are already enabled. When registration finishes, it stores the token and registers the device
 * through UtilNotificare: as a member when the stored "usr_login" flag is set, anonymously
 * otherwise. Opening a notification sets a preference flag. Received notifications and custom
 * actions are logged and then passed to the default handling, while clicked URLs are only logged.
 */
package com.android.kipling.app.notificare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.framework.util.UtilPreferences;

import re.notifica.Notificare;
import re.notifica.model.NotificareNotification;
import re.notifica.push.gcm.DefaultIntentReceiver;

public class MyAppReceiver extends DefaultIntentReceiver {


	/**
	 * Intent action that sendBroadCast puts on its otherwise empty broadcast.
	 */
	public static final  String ACTUALIZACION_MSJ="ACTUALIZACION_INBOX";

	@Override
	public void onNotificationReceived(String notificationMessage,
			String alert, String sound, Bundle extras) {

		Log.d("MyAPPReciever", " received with extra Notification"
				+ extras.getString("mykey"));
		super.onNotificationReceived(notificationMessage, alert, sound, extras);

	}


	@Override
	public void onReady () {
		// Notificare is ready for use: enable the notifications.
		Notificare.shared().enableNotifications();
		
		// The enable calls run only when location updates are already switched on, so this branch
		// never turns location on for the first time.
		if (Notificare.shared().isLocationUpdatesEnabled()) {
			Notificare.shared().enableLocationUpdates();
			Notificare.shared().enableBeacons();
		}
		
		Notificare.shared().enableBilling();
		
	}
	
	@Override
	public void onUrlClicked (Uri url, Bundle extras) {
		
		Log.i("deeplinking", "URL was clicked: " + url);
		
		// If the link is accompanied by a notification, we can also fetch the notification itself.
		NotificareNotification notification = extras.getParcelable("re.notifica.intent.extra.Notification");
		if (notification != null) {

			Log.i("deeplinking", "URL was clicked for \""+ notification.getMessage() + "\"");
		}
	}
	
	
	
	@Override
	public void onNotificationOpened(String notificationMessage, String alert,
                                     String sound, Bundle extras) {
		super.onNotificationOpened(notificationMessage, alert, sound, extras);
		// The flag is written after the default open handling has run, so it is set for every
		// opened notification.
		UtilPreferences.set("open_from_notificare", true);
	}
	
	@Override
	public void onRegistrationFinished(String deviceToken) {
		// The token is set on the shared instance before registering, because both
		// UtilNotificare.registerDevice overloads return early when the device id is null or
		// empty.
		Notificare.shared().setDeviceId(deviceToken);
		UtilPreferences.set("gcm_id", deviceToken);
		Log.i("Notificare TAG", "*****************: " + deviceToken);


		// Member path: the card number becomes the user id, the name is "first last", and region
		// and language are joined. For example, region "BE" and language "FR" give "BEFR", which
		// addTag later matches against its list of tag codes.
		if (UtilPreferences.getBoolean("usr_login")) {
			CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
			UtilNotificare.registerDevice(deviceToken, customerDto.getCardNumber(), customerDto.getFirstName() + " " + customerDto.getLastName(), customerDto.getRegion() + customerDto.getLanguage(), null);
		}else {
			// Anonymous path with no callback, so its outcome is only logged inside
			// UtilNotificare.
			UtilNotificare.registerDevice(deviceToken, null);
		}
	}

	/**
	 * Sends an empty broadcast with the ACTUALIZACION_MSJ action on the given context.
	 */
	private void sendBroadCast(Context context) {
		Intent lauch = new Intent();
		lauch.setAction(ACTUALIZACION_MSJ);
		context.sendBroadcast(lauch);
		
		
	}

	@Override
	public void onActionReceived(Uri uri) {
		Log.d("MyAppReceiver", "Custom action was received: " + uri.toString());
		super.onActionReceived(uri);
	}

}
