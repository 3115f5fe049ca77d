// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import re.notifica.NotificareError;

/** Outcome of a Request: status code, JSON body and an error when the call failed. */
public class Response {

	private int responseCode;
	private JSONObject responseData = new JSONObject();
	private NotificareError error;

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Reads the whole stream as a JSON object; an empty body gives an empty object. Only
	 * IOException is declared (Request catches nothing else around the success-path call); a
	 * body that is not a JSON object gives an empty object and an "Invalid JSON response" error,
	 * and the caller's getString("error") then fails with its own JSONException.
	 */
	public void parseInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (InputStream stream = in) {
			byte[] chunk = new byte[4096];
			int n;
			while ((n = stream.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
		}
		String body = buffer.toString(StandardCharsets.UTF_8.name()).trim();
		if (body.isEmpty()) {
			responseData = new JSONObject();
			return;
		}
		try {
			responseData = new JSONObject(body);
		} catch (JSONException e) {
			responseData = new JSONObject();
			error = new NotificareError("Invalid JSON response, response code was " + responseCode);
		}
	}

	public JSONObject getResponseData() {
		return responseData;
	}

	public void setError(NotificareError error) {
		this.error = error;
	}

	public NotificareError getError() {
		return error;
	}
}
