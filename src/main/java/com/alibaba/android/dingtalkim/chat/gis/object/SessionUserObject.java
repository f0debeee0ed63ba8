/*
 * Identifies the current user's place in a session (session id, conversation id and an optional
 * location) for the join, upload and leave requests, and converts it into the service model.
 */
package com.alibaba.android.dingtalkim.chat.gis.object;

import com.alibaba.android.dingtalkim.chat.gis.idl.model.SessionUserModel;

public class SessionUserObject {

    public String sessionId;
    public String cid;
    public RLSLocationObject userLocation;//含位置、方向

    public SessionUserObject(String sessionId, String conversationId, RLSLocationObject userLocation) {
        this.sessionId = sessionId;
        this.cid = conversationId;
        this.userLocation = userLocation;
    }

    /**
     * When userLocation is null, the model's userLocation is left unset rather than filled with an
     * empty location.
     */
    public SessionUserModel toModel() {
        SessionUserModel model = new SessionUserModel();
        model.sessionId = this.sessionId;
        if (this.userLocation != null) {
            model.userLocation = this.userLocation.toModel();
        }
        model.cid = this.cid;
        return model;
    }
}
