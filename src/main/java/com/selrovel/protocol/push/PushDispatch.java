package com.selrovel.protocol.push;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.multiprocess.MultiProcessAgent;

/**
 * Hands a request that the server pushed, and that came over from the process holding the link,
 * to the receiver subscribed to its path; the receiver's answer goes back through the agent.
 */
public final class PushDispatch {

    private static volatile MultiProcessAgent sAgent;

    private PushDispatch() {
    }

    public static void setAgent(MultiProcessAgent agent) {
        sAgent = agent;
    }

    public static void dispatch(com.selrovel.protocol.core.Request request) {
        if (request == null) {
            return;
        }
        LWP.dispatch(request, new Callback<Response>() {
            @Override
            public void apply(Response response) {
                MultiProcessAgent agent = sAgent;
                if (agent != null && response != null) {
                    agent.onResponse(response);
                }
            }
        });
    }
}
