/*
 * Wraps the four location-share service calls (create, join, upload and leave) as static methods
 * that turn app objects into service models and report through an ApiEventListener. Each method
 * first rejects a null argument by calling onException with code "-1" and then makes no request.
 * The service is fetched from ServiceFactory on every call. Create and join turn the returned
 * session model into a LocationShareSessionObject inside their handler, while upload and leave
 * carry no result data.
 */
package com.alibaba.android.dingtalkim.chat.gis.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.chat.gis.idl.RealtimeLocationIService;
import com.alibaba.android.dingtalkim.chat.gis.idl.model.RealtimeLocationSession;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionObject;
import com.alibaba.android.dingtalkim.chat.gis.object.RLSCreateObject;
import com.alibaba.android.dingtalkim.chat.gis.object.SessionUserObject;
import com.selrovel.idl.client.ServiceFactory;

public class LocationShareRpc {

    /**
     * convertDo hands the reply to fromRealtimeSession, so a null reply becomes a null session
     * object rather than an error.
     */
    public static void createSession(RLSCreateObject createModel, ApiEventListener<LocationShareSessionObject> listener) {
        if (createModel == null) {
            // A null listener is allowed; with a null argument the call then just returns without
            // any report.
            if (listener != null) {
                listener.onException("-1", " createModel is null.");
            }
            return;
        }

        // Overrides convertDo so the raw reply object is turned into a LocationShareSessionObject,
        // matching the listener's type.
        RPCRequsetHandlerExt rpcRequsetHandler = new RPCRequsetHandlerExt(listener) {
            @Override
            public Object convertDo(Object dataObject) {
                return toSessionObject((RealtimeLocationSession)dataObject);
            }

            public LocationShareSessionObject toSessionObject(RealtimeLocationSession d) {
                return LocationShareSessionObject.fromRealtimeSession(d);
            }
        };

        RealtimeLocationIService service = ServiceFactory.get(RealtimeLocationIService.class);
        service.createRealtimeLocationSession(createModel.toModel(), rpcRequsetHandler);
    }

    /**
     * Same flow as createSession, but it sends the user's session identity to join an existing
     * session, and the reply is converted the same way.
     */
    public static void joinSession2(SessionUserObject userObject, ApiEventListener<LocationShareSessionObject> listener) {
        if (userObject == null) {
            if (listener != null) {
                listener.onException("-1", " userObject is null.");
            }
            return;
        }

        RPCRequsetHandlerExt rpcRequsetHandler = new RPCRequsetHandlerExt(listener) {
            @Override
            public Object convertDo(Object dataObject) {
                return toSessionObject((RealtimeLocationSession)dataObject);
            }

            public LocationShareSessionObject toSessionObject(RealtimeLocationSession d) {
                return LocationShareSessionObject.fromRealtimeSession(d);
            }
        };

        RealtimeLocationIService service = ServiceFactory.get(RealtimeLocationIService.class);
        service.joinSession(userObject.toModel(), rpcRequsetHandler);
    }

    /**
     * Sends the user's current position; the handler has no conversion step because the listener
     * expects no data.
     */
    public static void uploadLocation(SessionUserObject userObject, ApiEventListener<Void> listener) {
        if (userObject == null) {
            if (listener != null) {
                listener.onException("-1", " userObject is null.");
            }
            return;
        }

        RPCRequestHandler<Void> rpcRequsetHandler = new RPCRequestHandler<Void>(listener){};

        RealtimeLocationIService service = ServiceFactory.get(RealtimeLocationIService.class);
        service.uploadCurrentLocation(userObject.toModel(), rpcRequsetHandler);
    }

    /**
     * Reports leaving the session, with the same null check and handler shape as uploadLocation.
     */
    public static void leaveSession2(SessionUserObject userObject, ApiEventListener<Void> listener) {
        if (userObject == null) {
            if (listener != null) {
                listener.onException("-1", " userObject is null.");
            }
            return;
        }

        RPCRequestHandler<Void> rpcRequsetHandler = new RPCRequestHandler<Void>(listener){};

        RealtimeLocationIService service = ServiceFactory.get(RealtimeLocationIService.class);
        service.leaveSession(userObject.toModel(), rpcRequsetHandler);
    }
}
