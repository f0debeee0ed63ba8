/*
 * Lists the split-screen window ids cancelled in one meeting.
 */
package com.alibaba.taurus.avmeeting.api.model;

import java.util.List;

/**
 * 功能描述:分屏取消实体
 */
public class VideoCancelPayload {

    public List<String> canceledWindowIds;
    public String meetingId;
}
