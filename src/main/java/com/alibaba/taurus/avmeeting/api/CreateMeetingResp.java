/*
 * Serializable response from creating a meeting: identifiers, token, host and creator, status,
 * plugins, live data and configuration.
 */
package com.alibaba.taurus.avmeeting.api;

import com.alibaba.dinggov.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class CreateMeetingResp implements Serializable {
    public String clientAppId;
    public String traceId;

    public String meetingCode;
    public String meetingAppId;
    public String meetingToken;
    public String memberUuid;

    public String meetingDomain;
    public String meetingUuid;
    public String meetingId;
    public String initiateType;
    public String meetingName;
    /**
     * Defaults to an empty string rather than null, as liveShareIcon does, when the response
     * leaves it out.
     */
    public String rootOrgName = "";

    public Host host;

    public Creator creator;

    public String meetingStatus;

    public List<MeetingAppItem> plugins;
    public int liveOnlineUserNum = 0;
    public String liveShareIcon = "";

    public MeetingConfigMap configMap;

    /**
     * The nested types also implement Serializable, since Java serialization of the response fails
     * on any non-null field that is not serializable.
     */
    public static class MeetingAppItem implements Serializable{
        public String name;
        public String icon;
        public String mobileUrl;
    }

    /**
     * Only meetingDomain and meetingCode are checked; a response with a token but an empty code
     * still fails.
     */
    public boolean checkValid() {
        return StringUtil.isNotEmpty(meetingDomain) && StringUtil.isNotEmpty(meetingCode);
    }

    public static class Host implements Serializable {
        public String userName;
        public String userId;
    }

    public static class Creator implements Serializable {
        public String userName;
        public String userId;
    }
}
