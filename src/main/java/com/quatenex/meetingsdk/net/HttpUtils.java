package com.quatenex.meetingsdk.net;

import android.content.Context;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS for the meeting server's client: a socket factory over the platform's trusted certificates,
 * or null when TLS cannot be set up, so the client keeps its default.
 */
public class HttpUtils {

    public static SSLSocketFactory getSocketFactory(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}
