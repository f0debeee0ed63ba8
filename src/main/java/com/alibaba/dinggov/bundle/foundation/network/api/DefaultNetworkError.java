/*
 * Error message filled from the default error code and tip resources, or from a given integer code
 * with the default tip, read from resources when the object is built.
 */
package com.alibaba.dinggov.bundle.foundation.network.api;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.network.R;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;

/**
 * Default Network Error Class
 */

public class DefaultNetworkError extends BaseErrorMessage {

    public DefaultNetworkError() {
        this.errorCode =
                DinggovAppContext.getApplication().getString(R.string.response_code_error_default);
        this.errorMsg =
                DinggovAppContext.getApplication().getString(R.string.response_tip_error_default);
    }

    public DefaultNetworkError(int errorCode) {
        // The integer becomes text as is, for example -101 gives errorCode "-101".
        this.errorCode = String.valueOf(errorCode);
        this.errorMsg =
                DinggovAppContext.getApplication().getString(R.string.response_tip_error_default);
    }

}
