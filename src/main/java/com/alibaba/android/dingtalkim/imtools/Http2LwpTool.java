/*
 * Sends one form-encoded HTTP GET or POST on the calling thread and reports the outcome through
 * the callback. The parameters are URL-encoded as UTF-8 into a single query string. For GET that
 * string is appended to the URL, and for POST it is written as the request body. The response text
 * is read line by line and passed to onSuccess. Failures are mapped to negative codes passed to
 * onFail, and the streams and connection are released in the finally block on every path.
 */
package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dtencrypt.DTHttpRequestProxy;
import com.alibaba.dingtalk.httpagent.HttpHandler;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Http2LwpTool {
    private final static String TAG = "Http2LwpTool";

    /**
     * Blocks until the whole response is read, so it must not run on a thread that cannot wait. If
     * onSuccess itself throws, the Throwable branch then also calls onFail.
     */
    public static void sendFormRequest(String url, final String method, final Map<String, String> headers, final Map<String, String> params,
                                       final DTHttpRequestProxy.DTHttpRequestCallback callback) {

        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            final StringBuilder paramsStr = new StringBuilder();
            // The comparison is case-sensitive, so "get" or "post" falls into the -601 branch.
            final boolean isGet = "GET".equals(method);
            final boolean isPost = "POST".equals(method);
            String response = "";
            String query = "";

            if (isGet || isPost) {

                if (params != null && !params.isEmpty()) {
                    // Each pair is encoded as key=value followed by '&', and the last '&' is cut
                    // below. For example {a=1, b=x y} becomes a=1&b=x+y& and then a=1&b=x+y. Pair
                    // order follows the map's iteration order.
                    for (Map.Entry<String, String> keyPair : params.entrySet()) {
                        String key = keyPair.getKey();
                        String value = keyPair.getValue();
                        paramsStr.append(URLEncoder.encode(key, "utf-8"));
                        paramsStr.append("=");
                        paramsStr.append(URLEncoder.encode(value, "utf-8"));
                        paramsStr.append("&");
                    }
                    // 去掉末尾的 "&"
                    query = paramsStr.substring(0, paramsStr.length() - 1);
                    // For POST the URL stays unchanged and query is kept for the body.
                    if ("GET".equals(method)) {
                        url = url + "?" + query;
                    }
                }

                // The URL is created with HttpHandler as its stream handler, so that handler
                // supplies the connection instead of the platform default.
                conn = (HttpURLConnection) new URL(null, url, new HttpHandler()).openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod(method);
                if (headers != null && !headers.isEmpty()) {
                    for (Map.Entry<String, String> keyPir : headers.entrySet()) {
                        conn.setRequestProperty(keyPir.getKey(), keyPir.getValue());
                    }
                }
                // This is set after the caller's headers, so it replaces a caller value under the
                // same key.
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

                os = conn.getOutputStream();
                if (isPost) {
                    if (params != null && !params.isEmpty()) {
                        // A body is written only for POST with non-empty params; otherwise the
                        // stream is just flushed.
                        os.write(query.getBytes("utf-8"));
                    }
                }
                os.flush();

                is = conn.getInputStream();
                // The reader uses the platform default charset, and every line gets a trailing
                // "\n". For example a body "a\r\nb" yields "a\nb\n", and an empty body yields "".
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                final BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    response += (line + "\n");
                }

                if (callback != null) {
                    callback.onSuccess(response);
                }


            } else {
                if (callback != null) {
                    // Any method other than exactly GET or POST fails here without opening a
                    // connection.
                    callback.onFail(-601, "method unknown");
                }
            }
        } catch (MalformedURLException e) {
            if (callback != null) {
                // The exception message is appended directly after the text, with no separator.
                callback.onFail(-602, "url malformed" + e.getMessage());
            }
            IMTraceUtils.trace(TAG, new String[]{"MalformedURLException =", e.getMessage()});
        } catch (IOException e) {
            if (callback != null) {
                callback.onFail(-603, "io exception" + e.getMessage());
            }
            IMTraceUtils.trace(TAG, new String[]{"IOException =", e.getMessage()});
        } catch (Throwable e) {
            // Any other throwable, including a NullPointerException from URLEncoder on a null key
            // or value, is reported with the same -601 code as an unknown method.
            if (callback != null) {
                callback.onFail(-601, "method unknown" + e.getMessage());
            }
            IMTraceUtils.trace(TAG, new String[]{"exception =", e.getMessage()});
        } finally {
            // The streams are closed before the connection is disconnected; conn is null if the
            // failure came before it was opened.
            IOUtils.close(is);
            IOUtils.close(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
