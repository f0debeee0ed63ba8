/*
 * Builds Apache DefaultHttpClient instances backed by a pooled, thread-safe connection manager.
 * createClient first sets protocol and timeout parameters, then gets plain http schemes from
 * createRegistry and adds https on port 443 using the library's default SSL socket factory.
 * Finally it wraps the parameters and registry in a ThreadSafeClientConnManager. Failures are
 * logged and produce a null client, so callers must check the result.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {

    private static String TAG="HttpClientWithCer";

    /**
     * A registration error is logged and the registry is still returned, possibly without the
     * plain schemes.
     */
    private static SchemeRegistry createRegistry() {
        SchemeRegistry registry = new SchemeRegistry();
        try {
            registry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(),80));
            registry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(),9080));

        } catch (Exception e) {
            NsLog.d(TAG,"error msg "+e.getMessage());
        }
        return registry;
    }

    /**
     * Synchronized on the class, so concurrent callers build clients one at a time. Each call
     * returns a new client with its own connection pool. Null is returned if any step throws.
     */
    public static synchronized DefaultHttpClient createClient(Context context) {
        DefaultHttpClient httpClient = null;
        try {
            BasicHttpParams params = new BasicHttpParams();
            configureParams(params);
            SchemeRegistry registry = createRegistry();
            registry.register(new Scheme("https", HttpClientFactory.createSslSocketFactory(context), 443));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
            httpClient = new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            NsLog.d(TAG,"error msg:"+ e.getMessage());
        }
        return httpClient;
    }

    /**
     * Timeouts are in milliseconds: up to 10 s waiting for a pooled connection, 30 s to connect
     * and 60 s without data on an open socket. The pool allows 40 connections in total and 10 per
     * route, so four routes can each use their full share at once. Expect-continue makes requests
     * with a body send the headers first and wait for the server's 100 reply.
     */
    private static void configureParams(HttpParams params) {
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        ConnManagerParams.setTimeout(params, 10000);
        ConnManagerParams.setMaxTotalConnections(params, 40);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 60000);
    }

    // 使用系统默认的证书校验和主机名校验
    private static SSLSocketFactory createSslSocketFactory() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        return socketFactory;
    }

    /**
     * Returns the same default factory as the no-argument version.
     */
    private static SSLSocketFactory createSslSocketFactory(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        SSLSocketFactory socketFactory = createSslSocketFactory();
        return socketFactory;
    }

}
