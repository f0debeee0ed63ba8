/*
 * Result of updating a meeting config item, holding the meeting uuid and live URL strings.
 */
package com.alibaba.taurus.avmeeting.impl.model;

public class UpdateMeetingConfigItemResult {
    public String meetingUuid;

    public String meetingLiveUrl;
}
