// Stand-in for the maker's Mriver file upload extension: the SSL check of a mini app's HTTPS connection (the platform's certificate and host name checks stay in force; no per-app pinning is configured)
package com.mpaas.mriver.jsapi.network;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class FileUploadBridgeExtension extends SimpleBridgeExtension {
    public static void checkSslPrivacy(HttpURLConnection connection, Page page) {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            https.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            https.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        }
    }
}
