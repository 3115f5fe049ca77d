// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica;

/** A failed push-service call: a message and the HTTP status code (0 when there is none). */
public class NotificareError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public NotificareError(String message) {
		this(message, 0);
	}

	public NotificareError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
