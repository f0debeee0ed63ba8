/*
 * Name of the IM channel and the event strings sent on it for group type and member role changes.
 */
package com.alibaba.android.dingtalkim;

public class ChannelConstants {
    public static final String CHANNEL_NAME = "channel.im";
    public static final String EVENT_SELECT_GROUP_TYPE = "selectGroupType";
    public static final String EVENT_GROUP_TYPE_CHANGE = "groupTypeChange";
    public static final String EVENT_SET_GROUP_MEMBER_ROLE = "setGroupMemberRole";
}
