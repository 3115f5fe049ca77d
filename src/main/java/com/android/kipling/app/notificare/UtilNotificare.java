/*
 * Static helpers that register the device with the push service and keep its tags in line with the
 * user's state. Each registerDevice overload sets the user identity, stops if no device id is set,
 * registers, and on success chains into removeTag. removeTag clears the device tags and calls
 * addTag, which adds the opposite membership tag plus a region code. The optional IViewPostExecute
 * receives success only at the end of this chain, or an error from whichever step fails first.
 * actualizarDispositivo posts device details built from stored preferences, and
 * unregistterDeviceSospechoso cancels shown notifications and re-registers.
 */
package com.android.kipling.app.notificare;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.android.kipling.app.data.rest.login.CustomerDto;
import com.android.kipling.app.data.rest.updatedeviceinfo.data.UpdateDeviceReqDto;
import com.android.kipling.app.data.rest.updatedeviceinfo.network.UpdateRestReq;
import com.android.kipling.framework.data.network.IViewPostExecute;
import com.android.kipling.framework.util.UtilDevice;
import com.android.kipling.framework.util.UtilPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import re.notifica.Notificare;
import re.notifica.NotificareCallback;
import re.notifica.NotificareError;

public class UtilNotificare {
	public static final String TAG_NON_MEMBER ="tag_nonmember";
	public static final String TAG_MEMBER ="tag_member";
	public static final String TAG_ANONYMOUS ="anonymous";

	private static final String EN = "EN";
	private static final String ES = "ES";
	private static final String FR = "FR";
	private static final String IT = "IT";
	private static final String NL = "NL";
	private static final String DE = "DE";

	/**
	 * clearDeviceTags removes every tag, not just tagRemove. tagRemove only chooses what is added
	 * next: TAG_MEMBER leads to TAG_NON_MEMBER, and any other value leads to TAG_MEMBER. tagRemove
	 * must be non-null because equals is called on it.
	 */
	public static void removeTag(final String gcmId, final String tagRemove, final String region, final IViewPostExecute postExecute) {
		Notificare.shared().clearDeviceTags(new NotificareCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {

				if (tagRemove.equals(TAG_MEMBER)) {
					UtilNotificare.addTag(gcmId, TAG_NON_MEMBER, region, postExecute);
				} else {
					UtilNotificare.addTag(gcmId, TAG_MEMBER, region, postExecute);
				}

				Log.i("Notificare TAG", "removeTag succes");
			}

			@Override
			public void onError(NotificareError error) {

				if (postExecute != null) {
					// Only the error code is passed on; the message is always empty.
					postExecute.onPostExecuteError(error.getCode(), "");
				}
				Log.i("Notificare TAG", "removeTag succes");
			}
		});
	}

	/**
	 * Adds two tags: the given membership tag and a region code derived from iso, which must be
	 * non-null. The region code is compared after upper-casing, so "beFR" becomes "BEFR" and is
	 * kept.
	 */
	public static void addTag(final String gcmId, final String TAG, final String iso, final IViewPostExecute postExecute) {
		final List<String> tags = new ArrayList<String>();
		tags.add(TAG);
		String upperIso = iso.toUpperCase();
		String iso3 = "";
		// Only these ten combined region-language codes are kept as they are. Anything else, such
		// as a bare language "FR", is replaced by "EUEN".
		if (
				upperIso.equals("IREN") ||
				upperIso.equals("BEEN") ||
				upperIso.equals("UKEN") ||
				upperIso.equals("FRFR") ||
				upperIso.equals("BEFR") ||
				upperIso.equals("ITIT") ||
				upperIso.equals("DEDE") ||
				upperIso.equals("ESES") ||
				upperIso.equals("NLNL") ||
				upperIso.equals("BENL")
				) {
			iso3 = upperIso;
		}else {
			iso3 = "EUEN";
		}

		tags.add(iso3);

		Notificare.shared().addDeviceTags(tags, new NotificareCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {

				Log.i("Notificare TAG", "addTag success : " + Notificare.shared().getDeviceTags());
				if (postExecute != null) {
					// Success carries a new empty NotificarObject rather than the tag list.
					postExecute.onPostExecuteSusefull(new NotificarObject());
				}

				Log.i("Notificare TAG", "addTag success : " + TAG);
			}

			@Override
			public void onError(NotificareError error) {
				if (postExecute != null) {
					postExecute.onPostExecuteError(error.getCode(), "");
				}
				Log.i("Notificare TAG", "addTag error");

			}
		});

	}

	/**
	 * Anonymous registration: user id and name are cleared to null on the shared instance before
	 * registering.
	 */
	public static void registerDevice(final String gcmId, final IViewPostExecute postExecute) {
		final String userId = null;
		final String userName = null;
		Notificare.shared().setUserId(userId);
		Notificare.shared().setUserName(userName);

		// Without a device id this returns before calling postExecute, so the caller receives
		// neither success nor error.
		if ((Notificare.shared().getDeviceId() == null) || "".equals(Notificare.shared().getDeviceId())) {
			return;
		}

		Notificare.shared().registerDevice(gcmId, new NotificareCallback<String>() {

			@Override
			public void onSuccess(String id) {
				if (Notificare.shared().isLocationUpdatesEnabled()) {
					Notificare.shared().enableLocationUpdates();
					Notificare.shared().enableBeacons();
				}
				// The region here is just the default language upper-cased, for example "fr"
				// becomes "FR". That is not one of addTag's combined codes, so addTag falls back
				// to "EUEN".
				String region = Locale.getDefault().getLanguage().toUpperCase();
				// Removing TAG_MEMBER makes addTag add TAG_NON_MEMBER.
				UtilNotificare.removeTag(gcmId, TAG_MEMBER, region, postExecute);

				// Set as soon as registration succeeds, before the tag chain finishes, so it stays
				// true even if tagging later fails.
				UtilPreferences.set("device_register", true);
				Log.i("Notificare TAG", "register anonimus success");
				Log.i("Notificare TAG", "token gcm: " + Notificare.shared().getDeviceId());
				Log.i("Notificare TAG", "parametro gcm: " + gcmId);
				Log.i("Notificare TAG", "gcm preferences: " + UtilPreferences.getString("gcm_id"));
			}

			@Override
			public void onError(NotificareError error) {
				if (postExecute != null) {
					postExecute.onPostExecuteError(error.getCode(), "");
				}
				Log.i("Notificare TAG", "register anonimus error");
			}
		});
	}

	/**
	 * Member registration: region is expected as region plus language, for example "BEFR". The
	 * user id and name are set on the shared instance and also passed to registerDevice.
	 */
	public static void registerDevice(final String gcmId, final String userId, final String userName, final String region, final IViewPostExecute postExecute) {
	/* member registration */
		Notificare.shared().setUserId(userId);
		Notificare.shared().setUserName(userName);

		if ((Notificare.shared().getDeviceId() == null) || "".equals(Notificare.shared().getDeviceId())) {
			return;
		}

		Notificare.shared().registerDevice(gcmId, userId, userName, new NotificareCallback<String>() {

			@Override
			public void onSuccess(String id) {
				if (Notificare.shared().isLocationUpdatesEnabled()) {
					Notificare.shared().enableLocationUpdates();
					Notificare.shared().enableBeacons();
				}
				// Removing TAG_NON_MEMBER makes addTag add TAG_MEMBER.
				UtilNotificare.removeTag(gcmId, TAG_NON_MEMBER, region, postExecute);
				UtilPreferences.set("device_register", true);

				Log.i("Notificare", "register member susses: " + userId);
				Log.i("Notificare TAG", "token gcm: " + Notificare.shared().getDeviceId());
				Log.i("Notificare TAG", "parametro gcm: " + gcmId);
				Log.i("Notificare TAG", "gcm preferences: " + UtilPreferences.getString("gcm_id"));
			}

			@Override
			public void onError(NotificareError notificareError) {
				if (postExecute != null) {
					postExecute.onPostExecuteError(notificareError.getCode(), "");
				}
				Log.i("Notificare", "register member error");
			}
		});
	}

	/**
	 * Builds the device update request from stored preferences. The card number is set only when a
	 * stored customer has one. App and library versions are fixed strings, and the push handle is
	 * read from "gcm_id".
	 */
	public static void actualizarDispositivo(Context context, String accion) {
		CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
		UpdateDeviceReqDto updateDeviceReqDto = new UpdateDeviceReqDto();
		if (customerDto != null && customerDto.getCardNumber() != null){
			updateDeviceReqDto.setCardNumber(customerDto.getCardNumber());
		}
		updateDeviceReqDto.setAppVersion("1.3.6");
		// Uses the ISO 639 three-letter code of the device locale, for example "fra" for French.
		updateDeviceReqDto.setLocale(UtilDevice.getLocale(context).getISO3Language());
		updateDeviceReqDto.setOsVersion(UtilDevice.getAndroidVersion());
		updateDeviceReqDto.setOsType(UtilDevice.getNameOS());
		updateDeviceReqDto.setPushEnabled(true);
		updateDeviceReqDto.setPnsHandle(UtilPreferences.getString("gcm_id"));
		updateDeviceReqDto.setAction(accion);
		updateDeviceReqDto.setNotificareVersion("1.10.0");
		UpdateRestReq updateRestReq = new UpdateRestReq(context);
		// Posted with a null callback, so the request's result is not reported to any caller.
		updateRestReq.executePost(updateDeviceReqDto, null);
	}

	public static void unregistterDeviceSospechoso(String action, final IViewPostExecute postExecute) {
		// Cancels every notification the app currently shows before registering again.
		NotificationManager notificationManager = (NotificationManager) Notificare.shared().getApplicationContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		notificationManager.cancelAll();

		// When "usr_login" is set, "customer_detail" must be stored, because its fields are read
		// without a null check. The user details are built the same way as in
		// MyAppReceiver.onRegistrationFinished.
		if (UtilPreferences.getBoolean("usr_login")) {
			CustomerDto customerDto = UtilPreferences.getObject("customer_detail", CustomerDto.class);
			String userId = customerDto.getCardNumber();
			String userName = customerDto.getFirstName() + " " + customerDto.getLastName();
			String language = customerDto.getRegion() + customerDto.getLanguage();
			registerDevice(UtilPreferences.getString("gcm_id"), userId, userName, language, postExecute);
		}else {
			registerDevice(UtilPreferences.getString("gcm_id"), postExecute);
		}

		// Logged right after registration is started, before its asynchronous result is known.
		Log.i("register TAG", "unregister susses");


	}

	/**
	 * Empty object passed to onPostExecuteSusefull once tags are added.
	 */
	public static class NotificarObject {

	}
}
