/*
 * Decides what a WebView does on a certificate error, using two remote config values read through
 * ConfigService. A URL matching any regular expression in tenant_config's ssl_error_white_list
 * proceeds. Other URLs are cancelled, unless the app_config switch mpaas_h5_received_ssl_error is
 * true, in which case a dialog lets the user continue or close. Closing loads the shared page
 * built by H5ErrorPageViewImpl, and with no ConfigService the load is always cancelled.
 */
package com.alibaba.taurus.web.core.provider;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.model.WebLogger;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.List;
import java.util.regex.Pattern;

public class H5ReceivedSslErrorHandlerImpl implements H5ReceivedSslErrorHandler {

    private static final String TAG = "H5ReceivedSslErrorHandlerImpl";

    private static final String SSL_ERROR_SWITCH_KEY = "mpaas_h5_received_ssl_error";

    private static final String SSL_WHITE_LIST_KEY = "ssl_error_white_list";

    @Override
    public void onReceivedSslError(APWebView apWebView, APSslErrorHandler apSslErrorHandler, SslError sslError) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService == null) {
            apSslErrorHandler.cancel();
        } else {
            // The switch defaults to "false"; any text other than "true" in any letter case parses
            // to false.
            String sslErrorSwitch = configService.getStringConfigWithFallback("app_config", SSL_ERROR_SWITCH_KEY, "false");
            // Both branches proceed on a whitelisted URL; the switch only changes the outcome for
            // other URLs, a dialog when true and a silent cancel when false.
            if (Boolean.parseBoolean(sslErrorSwitch)) {
                if (isWhiteListedUrl(sslError.getUrl())) {
                    apSslErrorHandler.proceed();
                } else {
                    showSslErrorDialog(apWebView, apSslErrorHandler);
                }

            } else {
                if (isWhiteListedUrl(sslError.getUrl())) {
                    apSslErrorHandler.proceed();
                } else {
                    apSslErrorHandler.cancel();
                }
            }
        }
    }

    /**
     * Any throwable while building or showing the dialog is only logged, and the handler then gets
     * neither proceed nor cancel from this method.
     */
    private void showSslErrorDialog(APWebView apWebView, APSslErrorHandler apSslErrorHandler) {
        try {
            // The dialog cannot be cancelled by back or by touching outside, so it closes only
            // through one of its two buttons.
            new MyAlertDialog.Builder(apWebView.getView().getContext())
                    .setTitle(DinggovAppContext.getApplication().getString(R.string.web_ssl_error_title))
                    .setMessage(DinggovAppContext.getApplication().getString(R.string.web_ssl_error_content))
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton(DinggovAppContext.getApplication().getString(R.string.web_title_close), (d, w) -> loadSslErrorPage(apWebView, d, w))
                    .setPositiveButton(DinggovAppContext.getApplication().getString(R.string.web_ssl_error_continue), (d, w) -> proceedOnSslError(apSslErrorHandler, d, w))
                    .create()
                    .show();


        } catch (Throwable e) {
            WebLogger.infoWithThrowable(TAG, "onReceivedSslError", e);
        }
    }

    /**
     * Builds the page with error code 0, which getErrorPagePath maps to the default network error
     * page, and with "SSL ERROR" as its description. It loads the page over the current URL and
     * dismisses the dialog without answering the handler.
     */
    private static void loadSslErrorPage(APWebView apWebView, DialogInterface dialogInterface, int which) {
        String errPage = H5ErrorPageViewImpl.buildErrorPage(apWebView.getView().getContext(), apWebView.getUrl(), 0, "SSL ERROR");
        if (!TextUtils.isEmpty(errPage)) {
            apWebView.loadDataWithBaseURL(apWebView.getUrl(), errPage, H5ErrorPageViewImpl.HTML_MIME_TYPE, H5ErrorPageViewImpl.UTF8_ENCODING, DinggovAppContext.getApplication().getString(R.string.web_ssl_error_content));
        }
        dialogInterface.dismiss();
    }

    /**
     * Dismisses the dialog first, then lets the load continue despite the certificate error.
     */
    private static void proceedOnSslError(APSslErrorHandler apSslErrorHandler, DialogInterface dialogInterface, int code) {
        dialogInterface.dismiss();
        apSslErrorHandler.proceed();
    }

    private boolean isWhiteListedUrl(String url) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);

        if (configService != null) {
            String sslStr = configService.getStringConfigWithFallback("tenant_config", SSL_WHITE_LIST_KEY, "");
            WebLogger.debug(TAG, "sslerror white List: " + sslStr);

            List<String> sslList;
            if(!TextUtils.isEmpty(sslStr)) {
                try {
                    sslList = JSON.parseArray(sslStr, String.class);
                    for (String sslConfig: sslList) {
                        if (Pattern.matches(sslConfig, url)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // A malformed array, an invalid pattern or a null URL ends here and counts as
                    // not whitelisted; patterns after the failing one are not tried.
                    e.printStackTrace();
                    WebLogger.debug(TAG, "sslerror_white parse error: " + e.getMessage());
                }
            }
        }
        return false;
    }
}
