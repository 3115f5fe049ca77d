/*
 * Broadcast receiver that only logs a fixed "Uninstall" message for any broadcast it receives.
 */
package com.android.kipling.app.notificare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("INSTALL TAG", "Uninstall");
	}

}
