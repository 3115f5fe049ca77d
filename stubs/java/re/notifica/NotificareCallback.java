// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica;

/** Result of an asynchronous push-service call; both methods are called on the main thread. */
public interface NotificareCallback<T> {

	void onSuccess(T result);

	void onError(NotificareError error);
}
