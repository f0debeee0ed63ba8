/*
 * Sends a byte body to one of two endpoints parsed in the constructor, through one shared
 * HttpClientWrapper. postToMam and postToUser set that wrapper's URL and body, then run the
 * request on a new background thread. getResponse returns whatever the wrapper currently holds, so
 * two overlapping posts share the same wrapper state.
 */
package app.device;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.HttpClient;

public class HttpHandler2 {
	private static final String LOG_TAG = "hg";
	private HttpClientWrapper connection = null;
	private String mamUrl = null;
	private URL mamEndpoint;
	private URL userEndpoint;
	private String userUrl = null;

	public HttpHandler2(HttpClient client, String userUrl, String mamUrl) {
		if (client == null) {
			AppLogger.d(LOG_TAG, String.format("%spara httpClient is null!", "HttpHandler -- "));
		}		
		if (userUrl == null || userUrl.isEmpty()) {
			AppLogger.d(LOG_TAG, String.format("%spara userUrl is null or empty!", "HttpHandler -- "));
		}
		if (mamUrl == null || mamUrl.isEmpty()) {
			AppLogger.d(LOG_TAG, String.format("%spara mamUrl is null or empty!", "HttpHandler -- "));
		}
		connection = new HttpClientWrapper(client);
		this.userUrl = userUrl;
		this.mamUrl = mamUrl;
		// userEndpoint is parsed first, so a malformed userUrl leaves both endpoints null; a
		// malformed mamUrl leaves only mamEndpoint null.
		try {
			userEndpoint = new URL(userUrl);
			mamEndpoint = new URL(mamUrl);
		} catch (MalformedURLException ex) {
			AppLogger.e(LOG_TAG, "exception:" + ex);
		}
	}

	/**
	 * prepare runs on the calling thread and execute on a new thread. The method returns 1 at
	 * once, without waiting for the request.
	 */
	private int connectAndStart() {
		connection.prepare();
		new Thread() {
			@Override
			public void run() {
				connection.execute();
			}
		}.start();
		AppLogger.d(LOG_TAG, String.format("%sreturn %d.", "connect -- ", Integer.valueOf(1)));
		return 1;
	}

	/**
	 * contentType appears only in the log line; the wrapper receives only the URL and the body.
	 */
	private int sendRequest(byte[] bs, URL url, String contentType) {
		AppLogger.d(LOG_TAG,
				String.format("%sconnect to: %s, contentType: %s", "sendServerRequest -- ", url != null ? url.toString() : "", contentType));
		connection.setUrl(url);
		connection.setBody(bs);
		return connectAndStart();
	}

	public int postToMam(byte[] bs) {
		return sendRequest(bs, mamEndpoint, "text/plain");
	}

	public void setEnabled(boolean enabled) {
		connection.setEnabled(enabled);
	}

	public int postToUser(byte[] bs) {
		return sendRequest(bs, userEndpoint, null);
	}

	public HttpResponse2 getResponse() {
		return connection.getResponse();
	}

	public String getUserUrl() {
		return userUrl;
	}
}
