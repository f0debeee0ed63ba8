/*
 * Renders a local HTML error page into a WebView when a page fails to load. buildErrorPage reads
 * an HTML template from the app assets, with getErrorPagePath choosing the path per error code and
 * getCachedErrorPage keeping each template in errorPageCache. It then injects a head script
 * defining window.g_config with a title, description, button text and the failing URL as the
 * button link. errorPageCallback loads the result over the failing URL, and buildErrorPage is
 * public and static so the SSL error handler reuses it.
 */
package com.alibaba.taurus.web.core.provider;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.core.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.webview.APWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class H5ErrorPageViewImpl implements H5ErrorPageView {

    private static final String TAG = "H5ErrorPageViewImpl";

    private static final String SCHEME_FILE = "file";

    private static final String CONFIG_DIR = "config";

    private static final String BLANK_PAGE_URL = "about:blank";
    public static final String HTML_MIME_TYPE = "text/html";
    public static final String UTF8_ENCODING = "utf-8";

    private static final String NETWORK_ERROR_PAGE_NAME = "network_error.html";
    private static final String ASSET_PATH_PREFIX =
            File.separator + File.separator + File.separator + "android_asset";

    private static final String ERROR_PAGE_DIR =
            "taurus" + File.separator + "web" + File.separator + "error";

    /**
     * Only 404 is listed, and getErrorPagePath returns the same network error page for every other
     * code, so every code resolves to one asset file.
     */
    private static Map<Integer, String> errorPagePaths = new HashMap<Integer, String>() {{
        put(404, ERROR_PAGE_DIR + File.separator + NETWORK_ERROR_PAGE_NAME);
    }};

    @Override
    public boolean enableShowErrorPage() {
        return true;
    }

    /**
     * Static and never cleared; keyed by error code, so codes 404 and 0 each hold their own copy
     * of the same template text.
     */
    public static Map<Integer, String> errorPageCache = new HashMap<>(2);

    @Override
    public void errorPageCallback(
            H5Page h5Page, APWebView apWebView, String failingUrl, int errorCode, String description, String errType) {
        try {
            if (apWebView.getCertificate() != null) {
                MpaasLogger.logError(TAG, apWebView.getCertificate().toString());
            }
            String loadUrl = failingUrl;
            // errType is not used; only the code and description shape the page.
            String errorPage = buildErrorPage(h5Page.getContext().getContext(), loadUrl, errorCode, description);

            // A null or empty page, from a missing or empty asset, leaves the WebView showing
            // whatever it had.
            if (!TextUtils.isEmpty(errorPage)) {
                // The failing URL serves as both base URL and history URL, so the error page sits
                // in the history at the address that failed.
                apWebView.loadDataWithBaseURL(loadUrl, errorPage, HTML_MIME_TYPE, UTF8_ENCODING, failingUrl);
            }
        } catch (Exception e) {
            // Any exception, for example from a page without a context, is only logged and no
            // error page is shown.
            MpaasLogger.logError(TAG, e.getMessage());
        }
    }

    public static String getErrorPagePath(int errorCode) {
        if (errorPagePaths.containsKey(errorCode)) {
            return errorPagePaths.get(errorCode);
        }

        return ERROR_PAGE_DIR + File.separator + NETWORK_ERROR_PAGE_NAME;
    }


    public static String getCachedErrorPage(int errorCode) {
        // Only non-empty reads are stored, so a failed or empty read is tried again on the next
        // call for that code.
        if (errorPageCache.containsKey(errorCode)) {
            return errorPageCache.get(errorCode);
        }

        String errorPagePath = getErrorPagePath(errorCode);

        if (!TextUtils.isEmpty(errorPagePath)) {
            String errPage = readAssetFile(errorPagePath);
            if (!TextUtils.isEmpty(errPage)) {
                errorPageCache.put(errorCode, errPage);
                return errPage;
            }
        }

        return null;
    }

    /**
     * Reads the asset line by line and rejoins with '\n', so every line including the last ends in
     * a newline. Returns null if opening or reading throws. No charset is passed to
     * InputStreamReader, so the platform default decodes the bytes.
     */
    public static String readAssetFile(final String filePath) {
        long startTime = System.currentTimeMillis();
        String result = null;
        InputStream in = null;
        try {
            in = LauncherApplicationAgent.getInstance().getApplicationContext().getAssets().open(filePath);
            InputStreamReader inputReader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            result = sb.toString();
        } catch (IOException e) {
            MpaasLogger.logError("readFileFromAssets fail", e.toString());
        } finally {
            // Closing the underlying stream is enough here; the reader wrappers hold no other
            // resource.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    MpaasLogger.logError("close InputStream fail", e.toString());
                }
            }
        }
        // The elapsed time is logged on failure too, after the finally block.
        MpaasLogger.logInfo("read file elapse ", (System.currentTimeMillis() - startTime) + "ms");
        return result;
    }

    /**
     * Returns null when no template is available; otherwise it parses the template with Jsoup,
     * appends the config script to head and returns the serialised document.
     */
    public static String buildErrorPage(Context context, String failingUrl, int errorCode, String description) {
        String htmlString = getCachedErrorPage(errorCode);
        if (TextUtils.isEmpty(htmlString)) {
            return null;
        }

        Document document = Jsoup.parse(htmlString);
        Element script = document.createElement("script");
        String config = String.format("const config = {\n" +
                        "title: '%1$s',\n" +
                        "desc: '%2$s',\n" +
                        "buttonText: ['%3$s'],\n" +
                        "buttonLink: ['%4$s'],\n" +
                        "};\n",
                context.getString(R.string.web_error_page_load_url_error),
                escapeJsString(TextUtils.isEmpty(description) ? context.getString(R.string.web_error_page_network_error_desc) : description),
                context.getString(R.string.web_error_page_refresh),
                escapeJsString(failingUrl)) +
                "window.g_config = config";
        // A DataNode is written into the script without HTML entity escaping, which is why
        // escapeJsString rewrites '<' itself.
        script.appendChild(new org.jsoup.nodes.DataNode(config));
        document.head().appendChild(script);
        return document.toString();
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        // Null passes through, and String.format then prints the word null inside the quotes.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int index = 0; index < value.length(); index++) {
            char ch = value.charAt(index);
            switch (ch) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                    sb.append("\\u003c");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }
}
