/*
 * Converts a session model received from the service into a mutable app-side object holding
 * session id, conversation id, per-user locations and a data version. fromRealtimeSession is the
 * single entry point, and it hands each user entry to UserLocationObject.fromModel.
 */
package com.alibaba.android.dingtalkim.chat.gis.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.chat.gis.idl.model.RealtimeLocationSession;
import com.alibaba.android.dingtalkim.chat.gis.idl.model.UserLocationModel;

import java.util.ArrayList;
import java.util.List;

public class LocationShareSessionObject {

    public String sessionId;
    public String cid;
    public List<UserLocationObject> userLocations;//当前位置共享的所有用户
    public long dataVersion; //数据版本号

    /**
     * Returns null only for a null session. userLocations stays null when the model's list is
     * null, but becomes an empty list when that list is empty or every entry is null, so callers
     * must handle both cases.
     */
    public static LocationShareSessionObject fromRealtimeSession(RealtimeLocationSession session){
        if (session == null) {
            return null;
        }

        LocationShareSessionObject obj = new LocationShareSessionObject();
        obj.sessionId = session.sessionId;
        obj.cid = session.cid;

        if (session.userLocations != null) {
            // Presized to the source count, and null entries dropped below leave it shorter, e.g.
            // three entries with one null give a list of two.
            obj.userLocations = new ArrayList<>(session.userLocations.size());
            for (UserLocationModel userLocation : session.userLocations) {
                UserLocationObject userLocationObject = UserLocationObject.fromModel(userLocation);
                if (userLocationObject != null) {
                    obj.userLocations.add(userLocationObject);
                }
            }
        }

        obj.dataVersion = ConvertVoUtil.toLong(session.dataVersion);

        return obj;
    }

    @Override
    public String toString() {
        // Builds a debug string; userLocations prints through List.toString, which shows each
        // UserLocationObject by the default Object.toString because that class defines none.
        return "RealtimeLocationSessionObject{" +
                "sessionId='" + sessionId + '\'' +
                ", cid='" + cid + '\'' +
                ", userLocations=" + userLocations +
                ", dataVersion=" + dataVersion +
                '}';
    }
}
