/*
 * Turns the LWP reply to a device-token change into a single callback call posted to the UI
 * thread. A null response becomes the UNKNOWN status, an OK status becomes onSuccess(null), and
 * any other status becomes onException with that status code. With a null callback, the response
 * is ignored.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Response;

public class DeviceTokenReply implements Reply {
    public final Callback callback;

    public DeviceTokenReply(AuthManager authManager, Callback callback) {
        this.callback = callback;
    }

    public void handleResponse(Response response) {
        if (this.callback == null) {
            return;
        }
        if (response == null) {
            CallbackUtils.runOnUiThread(new UnknownStatusRunnable(this));
            return;
        }
        if (response.status() == Constants.Status.OK) {
            CallbackUtils.runOnUiThread(new SuccessRunnable(this));
            return;
        }

        CallbackUtils.runOnUiThread(new FailureRunnable(this, response));
    }

    @Override
    public void on(Object result) {
        handleResponse((Response) result);
    }
}
