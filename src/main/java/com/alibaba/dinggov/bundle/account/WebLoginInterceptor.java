/*
 * Handles scanned paths under the given prefix by reading the qrloginCode query parameter and
 * asking AccountService for the QR code info. On success the callback receives false together with
 * the returned qrloginUrl. On a lookup error, or an exception while parsing or dispatching, it
 * receives the error with a content dialog showing the message.
 */
package com.alibaba.dinggov.bundle.account;

import android.net.Uri;

import com.alibaba.dinggov.bundle.account.model.QrcodeInfoResponse;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.scan.ErrorDialogOption;
import com.alibaba.taurus.scan.interceptor.InterceptorCallback;
import com.alibaba.taurus.scan.interceptor.PathInterceptor;

public class WebLoginInterceptor extends PathInterceptor {

    public static final String LOGIN_PATH = "/qrlogin/appLogin.htm";

    public WebLoginInterceptor(String pathPrefix) {
        super(pathPrefix);
    }

    @Override
    public void interceptWithoutController(String path, final InterceptorCallback callback) {
        try {
            // If the path has no qrloginCode parameter, null is passed on to getQrcodeInfo.
            String loginCode = Uri.parse(path).getQueryParameter("qrloginCode");
            BundlePlatform.getService(AccountService.class).getQrcodeInfo(loginCode,
                    new BaseServiceCallBack() {
                        @Override
                        public void onError(BaseErrorMessage errorMsg) {
                            this.onQrcodeError(errorMsg);
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            this.onQrcodeInfo((QrcodeInfoResponse) obj);
                        }

                        public void onQrcodeError(BaseErrorMessage errorMessage) {
                            // Lookup failures reach the callback with the server message, shown in
                            // a content dialog.
                            callback.onError(new Exception(errorMessage.errorMsg), ErrorDialogOption.Companion.contentDialog(String.valueOf(errorMessage.errorMsg)));
                        }

                        public void onQrcodeInfo(QrcodeInfoResponse response) {
                            callback.onResult(false, response.qrloginUrl);
                        }
                    });
        } catch(Exception e) {
            // String.valueOf turns a null exception message into the text "null", so the dialog is
            // still built.
            callback.onError(e, ErrorDialogOption.Companion.contentDialog(String.valueOf(e.getMessage())));
        }

    }

    @Override
    public int getPriority() {
        // The scan framework sees this interceptor through its priority of 1 and the strategy name
        // below.
        return 1;
    }

    @Override
    public String getStrategy() {
        return "WebLoginInterceptor";
    }
}
