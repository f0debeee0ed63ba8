/*
 * Error message whose code and text both come from the server-error string resources, read in the
 * constructor each time an object is built.
 */
package com.alibaba.dinggov.bundle.foundation.network.api;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.network.R;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;

/**
 * Server Data Error Class
 */

public class ServerDataError extends BaseErrorMessage {

    public ServerDataError() {
        this.errorCode =
                DinggovAppContext.getApplication().getString(R.string.response_code_error_server);
        this.errorMsg =
                DinggovAppContext.getApplication().getString(R.string.response_tip_error_server);
    }

}
