/*
 * Template for a single blocking HTTP request. connect opens the URL, sets 30-second connect and
 * read timeouts and a GET default, lets the subclass adjust the connection through configure, and
 * then passes the status code to handleResponse. Failures caught in connect become
 * ErrorCodeException with code 108, and an opened connection is disconnected when the method
 * finishes.
 */
package app.device;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public abstract class BaseHttpRequest {
    private static final String TAG;

    protected abstract void configure(HttpURLConnection urlConnection);

    static {
        TAG = "e";
    }

    protected abstract void handleResponse(HttpURLConnection urlConnection, int responseCode) throws ErrorCodeException;

    protected void connect(String urlPath) throws ErrorCodeException {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlPath);
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("GET");
                // configure runs after the defaults, so a subclass can override the method or the
                // timeouts, but only until getResponseCode sends the request.
                configure(connection);
                int responseCode = connection.getResponseCode();
                NdLog.d(TAG, new StringBuilder()
                        .append(getThreadInfo())
                        .append("   initConnection   responseCode:")
                        .append(responseCode)
                        .toString());
                // The finally block disconnects as soon as this returns, so handleResponse must
                // read the whole body itself.
                handleResponse(connection, responseCode);
            } catch (ProtocolException e) {
                // ProtocolException is a subclass of IOException, so it must be caught first to
                // keep its own message.
                throw new ErrorCodeException(108, "Protocol error", e);
            } catch (IOException e) {
                throw new ErrorCodeException(108, "IO error", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (MalformedURLException e2) {
            throw new ErrorCodeException(108, "Bad url.", e2);
        }
    }

    protected String getThreadInfo() {
        return new StringBuilder()
                .append("Thread Name:")
                .append(Thread.currentThread().getName())
                .toString();
    }
}
