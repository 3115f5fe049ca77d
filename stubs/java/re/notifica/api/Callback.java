// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.api;

/** Listener of a Request: onStart() on the calling thread, onCompleted() on the main thread. */
public interface Callback {

	void onStart();

	void onCompleted(Response response);
}
