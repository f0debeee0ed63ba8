package com.alibaba.android.dingtalkim.chat.gis.idl;

import com.alibaba.android.dingtalkim.chat.gis.idl.model.RLSCreateModel;
import com.alibaba.android.dingtalkim.chat.gis.idl.model.RealtimeLocationSession;
import com.alibaba.android.dingtalkim.chat.gis.idl.model.SessionUserModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's real-time location sharing calls of a conversation. */
public interface RealtimeLocationIService {

    void createRealtimeLocationSession(RLSCreateModel model, RequestHandler<RealtimeLocationSession> handler);

    void joinSession(SessionUserModel model, RequestHandler<RealtimeLocationSession> handler);

    void uploadCurrentLocation(SessionUserModel model, RequestHandler<Void> handler);

    void leaveSession(SessionUserModel model, RequestHandler<Void> handler);
}
