package com.alibaba.dingtalk.httpagent;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The stream handler that the IM tools give their http and https URLs. The request goes out
 * through the platform's own connection for the URL's protocol, so callers get the usual
 * HttpURLConnection (or HttpsURLConnection) with its methods, headers and streams.
 */
public class HttpHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL(url.toExternalForm()).openConnection();
    }
}
