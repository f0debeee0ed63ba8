/*
 * Plain data holder for a meeting live stream, with no behavior. It holds identifiers, owner,
 * title, timing and counts, the status, and the pull URLs grouped by protocol (rtmp, flv, hls).
 * Each protocol has a list of quality variants. Status values are int constants in LiveStatus, and
 * quality names are string constants in QualityType.
 */
package com.alibaba.taurus.avmeeting.live.model;

import java.util.List;

public class MeetingLiveInfo {
    public String bizId;
    public String bizType;
    public int accountId;
    public String userId;
    public String userName;
    public String tenantId;
    public String gmtCreate;
    /**
     * Package-private, unlike the other fields, so only code in this package can reach it.
     */
    String gmtModified;
    public String deleted;
    public String title;
    public String liveUuid;
    public String coverImg;
    public String meetingCode;
    public String startTime;
    public int id;
    /**
     * Holds one of the LiveStatus codes, for example 3 when the live stream has ended.
     */
    public int status;
    public int subscribeNum;

    /**
     * 访问量
     */
    public int watchNum;
    public String url;
    public StreamType pullStreams;

    public static class StreamType {
        public List<PullInfo> rtmp;
        public List<PullInfo> flv;
        public List<PullInfo> hls;
    }

    /**
     * Wraps a single StreamType, so a payload that nests the protocol lists under a pullStreams
     * key maps onto it.
     */
    public static class PullStreams {
        public StreamType pullStreams;
    }

    public static class PullInfo {
        public String name;
        public String enName; // lhd/lsd/lud/lld
        public String url;
        public String pcDesktopUrl;
        public boolean isDefault;
        public String code;
    }

    /**
     * 直播状态
     */
    public @interface LiveStatus {
        // 继续直播
        int LIVE_GOON = 1;
        // 暂停直播
        int LIVE_PAUSE = 2;
        // 直播结束
        int LIVE_END = 3;
        // 即将直播
        int LIVE_ADVANCE = 9;
    }

    public @interface QualityType {
        String lhd = "lhd";
        String lsd = "lsd";
        String lud = "lud";
        String lld = "lld";
    }
}
