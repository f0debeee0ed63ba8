/*
 * Handles a kick request whose payload is a NoPwdTokenModel. The "dt" header selects the Cast used
 * to read it, and a non-empty tempToken is saved with the kick message through AuthStorage. Then
 * AuthManager.kickOut runs, an OK reply is sent, and LWP.logout is called.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.idl.auth.models.NoPwdTokenModel;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

/**
 * Auth kick receiver
 *
 */
public class NoPwdKickReceiver implements Receive {

    public AuthManager listener;

    public NoPwdKickReceiver(AuthManager listener) {
        this.listener = listener;
    }

    @Override
    public void apply(Object input, Callback callback) {
        Request request = (Request) input;
        handleKick(request, callback);
    }

    public void handleKick(Request request, Callback<Response> callback) {
        TraceUtils.logTrace("[TAG]NoPwd Auth kick", "[Auth]NoPwd receive kick", "auth");

        String kickMsg = null;
        String dtValue = request.header("dt");
        // The payload and NoPwdTokenModel.class go to the a method of the Cast that CastFactory.a
        // returns for the dt value. An exception there, including one from a null Cast, is caught
        // and leaves kickMsg as it was.
        Cast cast = CastFactory.a(dtValue);
        try {
            NoPwdTokenModel kickNoPwdTokenModel = (NoPwdTokenModel) cast.a(request.payload(), NoPwdTokenModel.class);
            if (kickNoPwdTokenModel != null) {
                kickMsg = kickNoPwdTokenModel.kickMsg;
                TraceLogger.i("[KickOutHandlerV2] kickMsg %s", kickMsg);

                // Kick info is stored only when a temp token came with it; otherwise any earlier
                // kick info stays.
                if (!TextUtils.isEmpty(kickNoPwdTokenModel.tempToken)) {
                    AuthStorage.getInstance().saveKickInfo(kickNoPwdTokenModel.tempToken, kickNoPwdTokenModel.kickMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, then with a null message.
        listener.kickOut(kickMsg);

        callback.apply(Response.response(request, Constants.Status.OK).build());
        LWP.logout();
    }

}
