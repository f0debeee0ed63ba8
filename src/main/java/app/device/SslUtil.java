/*
 * Replaces the process-wide default socket factory of HttpsURLConnection with one taken from a
 * fresh TLS context.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.security.KeyManagementException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * SSL 初始化，使用系统默认的证书校验
 */
public class SslUtil {

    private static SSLContext initSslContext(SSLContext sslContext) throws KeyManagementException {
        // Null key and trust managers make the context use the platform defaults, so server
        // certificates are checked against the system trust store.
        sslContext.init(null, null, new SecureRandom());
        return sslContext;
    }
    public static void installTrustAllSsl(Context ctx){
        try {
            // 使用系统默认的证书校验初始化 ssl
            SSLContext sslContext = SSLContext.getInstance("TLS");
            SSLContext newContext = initSslContext(sslContext);
            // Applies to every HttpsURLConnection created afterwards that does not set its own
            // factory; if an exception occurs, the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(newContext.getSocketFactory());
        } catch (Exception e) {
            NsLog.d("SslUtil", "error msg: " + e.getMessage());
        }
    }
}
