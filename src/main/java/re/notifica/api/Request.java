/*
 * Sends one JSON HTTP request with retries and wraps the outcome in a Response. The constructor
 * stores target, method, body, headers and callback; execute then loops, opening a connection,
 * setting default headers, the caller's headers and optionally a Basic Authorization header,
 * writing the body for POST and PUT, and reading either the reply or the error stream.
 * Unknown-host and socket failures sleep in waitForRetry, whose growing delay is kept in the
 * retryTimeout field. call runs the request through a RequestAsyncTask and reports to the Callback
 * before and after.
 */
package re.notifica.api;

import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import re.notifica.Notificare;
import re.notifica.NotificareError;
import re.notifica.util.Log;

public class Request {
	
	/**
	 * After the first attempt, up to maxRetries retries follow, so the default allows six attempts
	 * in total; delays are in milliseconds, starting at one second, multiplied by two each retry
	 * and capped at thirty seconds.
	 */
	private static final int DEFAULT_MAX_RETRIES = 5;
	private static final int DEFAULT_RETRY_TIMEOUT = 1000;
	private static final int DEFAULT_MAX_RETRY_TIMEOUT = 1000 * 30;
	private static final int DEFAULT_RETRY_BACKOFF_FACTOR = 2;
	
	private static final String TAG = "NotificareApiRequest";
	
	protected URL url;
	protected String method;
	protected JSONObject content;
	protected Map<String, String> headers;
	protected Callback callback;
	protected Boolean secure;
	protected RequestAsyncTask requestAsyncTask;
	protected int maxRetries = DEFAULT_MAX_RETRIES;
	protected int retryTimeout = DEFAULT_RETRY_TIMEOUT;
	protected int maxRetryTimeout = DEFAULT_MAX_RETRY_TIMEOUT;
	protected int retryBackoffFactor = DEFAULT_RETRY_BACKOFF_FACTOR;
	/**
	 * Counts attempts made so far; it is a field, not a local, so its value carries over between
	 * calls to execute on the same object.
	 */
	protected int attempt = 0;
	
	/**
	 * The given headers map is kept by reference, so addHeaders and setHeader write into the
	 * caller's map; with a null map those two methods throw, while execute just skips headers.
	 */
	public Request(URL url, String method, Boolean secure, JSONObject content, Map<String, String> headers, Callback callback) {
		
		this.url = url;
		this.method = method;
		this.secure = secure;
		this.content = content;
		this.headers = headers;
		this.callback = callback;
		
        // disable connection reuse on pre-Froyo devices
        disableConnectionReuseIfNecessary();

	}
	
	public Request(URL url, String method, Boolean secure, JSONObject content, Callback callback) {
		
		// Supplies a fresh mutable map so headers can be added later.
		this(url, method, secure, content, new HashMap<String, String>(), callback);
		
	}
	
	public void setHeaders(Map<String, String> newHeaders) {
		
		headers = newHeaders;
		
	}
	
	public void addHeaders(Map<String, String> newHeaders) {
		
		headers.putAll(newHeaders);
		
	}
	
	public void setHeader(String header, String value) {
		
		headers.put(header, value);
		
	}
	
	/**
	 * Negative values are clamped to zero, which still allows one attempt in execute.
	 */
	public void setMaxRetries(int maxRetries) {
		
		if(maxRetries < 0) {
			
			maxRetries = 0;
			
		}
		
		this.maxRetries = maxRetries;
		
	}
	
    /**
     * Only unknown-host and socket errors count as transient; SocketException covers subclasses
     * such as a refused connection, but a SocketTimeoutException is not one, so a timeout is
     * reported as a network error without retrying.
     */
    private boolean isRecoverableException(Exception e) {
    	
    	if(UnknownHostException.class.isInstance(e) ||
    	   SocketException.class.isInstance(e)) {
    		
    		return true;
    		
    	}
    	
		return false;
		
    }
	
	/**
	 * Blocks the calling thread for the current delay, then grows it for the next wait up to the
	 * cap: with the defaults the waits are 1000, 2000, 4000, 8000 and 16000 ms, then 30000 ms
	 * instead of 32000.
	 */
	protected void waitForRetry() {
		
		SystemClock.sleep(retryTimeout);
		
        // Increase the backoff time
		retryTimeout *= retryBackoffFactor;
		if (retryTimeout > maxRetryTimeout) {
			
			retryTimeout = maxRetryTimeout;
			
		}
		
	}
	
	/**
	 * Disables HTTP keep-alive on pre-Froyo devices
	 */
	private void disableConnectionReuseIfNecessary() {
		
	    // The system property is process-wide, so on such devices every HTTP connection in the app
	    // loses keep-alive, not only this request's.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
	        System.setProperty("http.keepAlive", "false");
	    }
	    
	}
	
	protected String getUserAgent() {
		
		Notificare notificare = Notificare.shared();
		
        // Produces app-name/app-version Notificare/sdk-version Android/release, all read from the
        // shared Notificare instance at send time.
        return notificare.getApplicationName() + "/" + notificare.getAppVersionName() +
				" Notificare/" + notificare.getSDKVersionName() +
				" Android/" + Build.VERSION.RELEASE;
        
	}
	
	protected String buildAuthorizationHeader() {
		
		String applicationKey;
		String applicationSecret;
		
		// A key and secret set at runtime take precedence; only when either is null does it fall
		// back to the bundled properties, where the production flag picks which pair is used.
		if(Notificare.shared().getApplicationKey() != null &&
				Notificare.shared().getApplicationSecret() != null) {
			
			applicationKey = Notificare.shared().getApplicationKey();
			applicationSecret = Notificare.shared().getApplicationSecret();
			
		} else {
			
			Properties properties = Notificare.shared().getProperties();
			if(properties.getProperty("production").equals("true")) {
				
				applicationKey = properties.getProperty("productionApplicationKey");
				applicationSecret = properties.getProperty("productionApplicationSecret");
				
			} else {
				
				applicationKey = properties.getProperty("developmentApplicationKey");
				applicationSecret = properties.getProperty("developmentApplicationSecret");
				
			}
			
		}
		
		// NO_WRAP keeps the Base64 output on one line, since a line break inside a header value
		// would break the request.
		return "Basic " + Base64.encodeToString((applicationKey + ":" + applicationSecret).getBytes(), Base64.NO_WRAP);
		
	}
	
	protected String buildContentTypeHeader() {
		
		return "application/json";
		
	}
	
	/**
	 * Serializes the JSON body with the platform default charset (UTF-8 on Android) and logs it at
	 * debug level; null content yields null, which execute treats as no body.
	 */
	protected byte[] buildPayload() {
		
		if(content != null) {
			
			String rawPayload = this.content.toString();
			Log.d(TAG, rawPayload);
			return rawPayload.getBytes();
			
		}
		
		return null;
		
	}
	
	protected HttpURLConnection openConnection() throws IOException {
		
		if(url.getProtocol().equals("https")) {
			
			return (HttpsURLConnection)url.openConnection();
			
		}
		
		return (HttpURLConnection)url.openConnection();
		
	}
	
	/**
	 * Always returns a Response and reports failures through setError rather than exceptions. Each
	 * pass clears retry, so the loop goes on only when a recoverable error sets it again and the
	 * attempt count is still within maxRetries.
	 */
	public Response execute() {
		
		Response response = new Response();
		
		boolean retry = true;
		
		int currentAttempt = attempt;
		
		while(retry && attempt <= maxRetries) {
			
			retry = false;
			currentAttempt++;
			
			HttpURLConnection urlConnection = null;
			
			try {
				
				try {
					
					attempt = currentAttempt;
					
					Log.d(TAG, "request " + method + " " + url.toString() + ": attempt " + attempt);
					
					urlConnection = openConnection();
					urlConnection.setConnectTimeout(10000);
					urlConnection.setRequestProperty("Connection", "close");
					urlConnection.setRequestProperty("User-Agent", getUserAgent());
					urlConnection.setRequestProperty("Content-Type", buildContentTypeHeader());
					urlConnection.setRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
					
					// Caller headers are applied after the defaults, so one with the same name,
					// such as Content-Type, replaces the default value.
					if(headers != null && headers.size() > 0) {
						
						for(String header : headers.keySet()) {
							
							urlConnection.setRequestProperty(header, headers.get(header));
							
						}
						
					}
					
					urlConnection.setRequestMethod(method);
					
					// Set after the caller's headers, so it overrides any Authorization value they
					// supplied.
					if(secure) {
						
						urlConnection.setRequestProperty("Authorization", buildAuthorizationHeader());
						
					}
					
					// Only POST and PUT send a body; for other methods the content is ignored.
					if("POST".equals(method) || "PUT".equals(method)) {
						
						byte[] payload = buildPayload();
						if(payload != null && payload.length > 0) {
							
							urlConnection.setDoOutput(true);
							urlConnection.setUseCaches(false);
							// Fixed-length streaming has to be set before getOutputStream and
							// sends a Content-Length of exactly payload.length bytes.
							urlConnection.setFixedLengthStreamingMode(payload.length);
							urlConnection.getOutputStream().write(payload);
							
						}
						
					}
					
				} catch(IOException ioException) {
					
					// the request could not be sent, there is no response to inspect
					if(isRecoverableException(ioException)) {
						
						retry = true;
						waitForRetry();
						
					} else {
						
						response.setError(new NotificareError("Network error"));
						
					}
					
					// Skips the response-reading block; the finally below still disconnects, and
					// the loop test decides whether another attempt runs.
					continue;
					
				}
				
				try {
					
					// For error statuses getResponseCode returns normally but getInputStream
					// throws, which moves handling to the error stream below; the code is recorded
					// first so those paths can use it.
					response.setResponseCode(urlConnection.getResponseCode());
					
					InputStream responseStream = urlConnection.getInputStream();
					
					if(responseStream != null) {
						
						response.parseInputStream(responseStream);
						
					}
					
				} catch(IOException ioException) {
					
					try {
						
						InputStream errorStream = urlConnection.getErrorStream();
						
						if(errorStream != null) {
							
							response.parseInputStream(errorStream);
							
							// The message comes from the error field of the parsed body; if that
							// field is missing, getString throws a JSONException, handled below.
							response.setError(new NotificareError(response.getResponseData().getString("error"), response.getResponseCode()));
							
						} else {
							
							if(isRecoverableException(ioException)) {
								
								retry = true;
								waitForRetry();
								
							} else {
								
								response.setError(new NotificareError("Network error"));
								
							}
							
						}
						
					} catch(JSONException jsonError) {
						
						// A 401 without a readable error field gets a hint about the application
						// keys; any other code is put in the message, e.g. "response code was
						// 500".
						if(response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
							
							response.setError(new NotificareError("Authentication error, please check your keys"));
							
						} else {
							
							response.setError(new NotificareError("Invalid JSON response, response code was " + response.getResponseCode()));
							
						}
						
					} catch(IOException errorStreamException) {
						
						if(isRecoverableException(errorStreamException)) {
							
							retry = true;
							waitForRetry();
							
						} else {
							
							response.setError(new NotificareError("Network error"));
							
						}
						
					}
					
				}
				
			} catch(RuntimeException runtimeException) {
				
				// Runtime failures are not retried: retry was cleared at the top of the pass, so
				// the loop ends here.
				response.setError(new NotificareError("Error doing network request: " + runtimeException.getMessage()));
				
			} finally {
				
				// Runs on every path, including the continue above, so each attempt opens and
				// closes its own connection.
				if (urlConnection != null) urlConnection.disconnect();
				
			}
			
		}
		
		// Reached when the last allowed attempt still hit a recoverable error: with the defaults,
		// six such failures leave attempt at 6, above 5.
		if(retry && attempt > maxRetries) {
			
			response.setError(new NotificareError("Network request failed after maximum retries"));
			
		}
		
		return response;
		
	}
	
	public void call() {
		
		// The field holds the running task and is cleared in onPostExecute; onStart and
		// onCompleted are skipped when no callback was given.
		requestAsyncTask = new RequestAsyncTask() {
			
			@Override
			public void onPreExecute() {
				
				if(callback != null) {
					
					callback.onStart();
					
				}
				
			}

			@Override
			public void onPostExecute(Response response) {

				if(callback != null) {
					
					callback.onCompleted(response);
					
				}
				
				requestAsyncTask = null;

			}
			
		};
		
		requestAsyncTask.execute(this);
		
	}

}
