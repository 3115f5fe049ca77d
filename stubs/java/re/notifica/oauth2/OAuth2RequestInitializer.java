// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.oauth2;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

/** Initializer for the OAuth2 token requests of UserRequest: sets the timeouts only. */
public class OAuth2RequestInitializer implements HttpRequestInitializer {

	@Override
	public void initialize(HttpRequest request) {
		request.setConnectTimeout(10000);
		request.setReadTimeout(30000);
	}
}
