/*
 * Sends a request for a logged-in user with OAuth2 bearer tokens instead of the base class's Basic
 * header. The constructor serializes the body with Jackson into a JsonHttpContent and hands null
 * content to the base class, so buildPayload yields no body. execute builds a Credential that
 * authenticates to the token endpoint with the application key and secret, loads the stored token
 * under the name Notificare, and sends one request with the Google HTTP client, mapping status and
 * body into a Response. getUserAgent and buildContentTypeHeader from the base class supply
 * headers.
 */
package re.notifica.api;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStoreRefreshListener;
import com.google.api.client.http.BasicAuthentication;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;

import re.notifica.Notificare;
import re.notifica.NotificareError;
import re.notifica.oauth2.OAuth2RequestInitializer;

public class UserRequest extends Request {
	
	/**
	 * Null when no content was given, in which case buildRequest sends no body.
	 */
	protected JsonHttpContent jsonContent;

	public UserRequest(URL url, String method, Boolean secure, Object content, Callback callback) {

		super(url, method, secure, null, callback);

		if (content != null) {
			
			jsonContent = new JsonHttpContent(new JacksonFactory(), content);
			
		}
		
	}
	
	/**
	 * Picks the key and secret the same way as buildAuthorizationHeader, but returns an
	 * interceptor the OAuth2 client applies when calling the token endpoint, such as when
	 * refreshing an access token.
	 */
	protected HttpExecuteInterceptor buildClientAuthentication() {
		
		if(Notificare.shared().getApplicationKey() != null &&
				Notificare.shared().getApplicationSecret() != null) {
			
			return new BasicAuthentication(Notificare.shared().getApplicationKey(), Notificare.shared().getApplicationSecret());
			
		} else {
			
			Properties properties = Notificare.shared().getProperties();
			if(properties.getProperty("production").equals("true")) {
				
				return new BasicAuthentication(properties.getProperty("productionApplicationKey"),
						properties.getProperty("productionApplicationSecret"));
				
			} else {
				
				return new BasicAuthentication(properties.getProperty("developmentApplicationKey"),
						properties.getProperty("developmentApplicationSecret"));
				
			}
			
		}
		
	}
	
	@Override
	public Response execute() {
		
		Response response = new Response();
		
		// The refresh listener writes refreshed tokens back into the credential store under the
		// Notificare key, so later loads pick them up.
		com.google.api.client.auth.oauth2.Credential.Builder credentialBuilder =
				new Credential.Builder(BearerToken.authorizationHeaderAccessMethod())
		        		.setJsonFactory(new JacksonFactory())
		        		.setClientAuthentication(buildClientAuthentication())
		        		.setTransport(new NetHttpTransport())
		        		.setTokenServerUrl(new GenericUrl(Notificare.shared().getPushApiBaseUrl() + "/oauth/token"))
		        		.addRefreshListener(
		        				new CredentialStoreRefreshListener("Notificare",
		        						Notificare.shared().getCredentialStore()))
		        		.setRequestInitializer(new OAuth2RequestInitializer());
		
		Credential credential = credentialBuilder.build();
		
		try {
			
			// load returns false when no credential is stored for that key, which is reported as a
			// 401 "User not logged in" without any network call.
			if(Notificare.shared().getCredentialStore().load("Notificare", credential)) {
				
				HttpRequestFactory requestFactory = new NetHttpTransport().createRequestFactory(credential);
				HttpRequest httpRequest = requestFactory.buildRequest(method, new GenericUrl(url), jsonContent);
				
				// With this off, error statuses come back as an ordinary HttpResponse so their
				// body can be read below instead of raising an exception.
				httpRequest.setThrowExceptionOnExecuteError(false);
				// Keeps the library from appending its own suffix to the User-Agent set below.
				httpRequest.setSuppressUserAgentSuffix(true);
				
				HttpHeaders httpHeaders = new HttpHeaders();
				httpHeaders.setContentType(buildContentTypeHeader());
				httpHeaders.setUserAgent(getUserAgent());
				httpHeaders.set("Accept-Language", Locale.getDefault().getLanguage());
				
				// These headers replace the request's header set; the credential still adds the
				// bearer Authorization header when the request executes.
				httpRequest.setHeaders(httpHeaders);
				
				// Only one attempt is made here; unlike the base class there is no retry loop.
				HttpResponse httpResponse = httpRequest.execute();
				
				try {
					
					response.setResponseCode(httpResponse.getStatusCode());
					
					InputStream responseStream = httpResponse.getContent();
					
					if(responseStream != null) {
						
						response.parseInputStream(responseStream);
						
						// A failed status with a body takes its message from the error field; a
						// failed status with no body leaves only the response code set.
						if(!httpResponse.isSuccessStatusCode()) {
							
							response.setError(new NotificareError(response.getResponseData().getString("error"), httpResponse.getStatusCode()));
							
						}
						
					}
					
				} catch(IOException ioException) {
					
					response.setError(new NotificareError("Network error"));
					
				} catch(JSONException jsonError) {
					
					response.setError(new NotificareError("Invalid JSON response"));
					
				}
				
			} else {
				
				response.setError(new NotificareError("User not logged in", HttpURLConnection.HTTP_UNAUTHORIZED));
				
			}
			
		} catch(IOException ioException) {
			
			// Errors from loading the credential or from building or executing the request arrive
			// here and keep their own message.
			response.setError(new NotificareError(ioException.getMessage()));
			
		} catch(RuntimeException runtimeException) {
			
			response.setError(new NotificareError("Error doing network request: " + runtimeException.getMessage()));
			
		}
		
		return response;
		
	}
	
}
