package com.alibaba.taurus.avmeeting.api.model;

/**
 *  Arouter路由容器layer的路由信息
 *
 */
public interface RouteConst {

    /**
     * 主活动
     */
    String CLIENT_URI = "taurus://taurusclient";

    /**
     * 会议列表
     */
    String MEETING_LIST_PATH = "/meeting/meetingList";

    /**
     * 本地直播活动路由
     */
    public static final String LIVE_PATH = "/avmeeting/live";

    /**
     * 本地直播行为路由
     */
    public static final String ACTION_LIVE_PATH = "/action/avmeeting/live";

}
