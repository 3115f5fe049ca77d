// Replacement for the Notificare push library (re.notifica), written for this project.
package re.notifica.api;

import android.os.AsyncTask;

/**
 * Runs one Request off the main thread. AsyncTask delivers onPostExecute on the main looper.
 * The hooks are public because Request.call() overrides them as public.
 */
@SuppressWarnings("deprecation")
public abstract class RequestAsyncTask extends AsyncTask<Request, Void, Response> {

	@Override
	protected Response doInBackground(Request... requests) {
		return requests[0].execute();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Response response) {
	}
}
