/*
 * Handles a server kick request. The payload is decoded as a UTF-8 message and handed to
 * AuthManager.kickOut. An OK response is then sent through the callback, and only after that is
 * LWP.logout called.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.analytics.TraceUtils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.io.UnsupportedEncodingException;

/**
 * Auth kick receiver
 *
 */
public class AuthKickReceiver implements Receive {

    public AuthManager listener;

    public AuthKickReceiver(AuthManager listener) {
        this.listener = listener;
    }

    @Override
    public void apply(Object input, Callback callback) {
        // Any input that is not a Request fails here with a ClassCastException.
        Request request = (Request) input;
        handleKick(request, callback);
    }

    public void handleKick(Request request, Callback<Response> callback) {
        TraceUtils.logTrace("[TAG] Auth kick", "[Auth] receive kick", "auth");

        String kickMsg = null;
        try {
            // If decoding fails, kickMsg stays null and kickOut still runs with null.
            kickMsg = new String(request.payload(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        listener.kickOut(kickMsg);

        callback.apply(Response.response(request, Constants.Status.OK).build());
        LWP.logout();
    }

}
