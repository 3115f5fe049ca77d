// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.util;

/** Debug logging used by re.notifica.api.Request. */
public final class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
