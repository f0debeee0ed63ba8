/*
 * Meeting settings held as strings: recording, live streaming, speaking rules, calls and
 * invitations.
 */
package com.alibaba.taurus.avmeeting.api;

import java.io.Serializable;

public class MeetingConfigMap implements Serializable {
    /**
     * The flags are text, not booleans, so callers compare string values.
     */
    public String meetingRecord; // 是否开启音频录制
    public String meetingToLive; // 是否开启直播

    /**
     * 先进来的人员没有声音
     */
    public String newMemberNoVoice;
    public String enableMeetingRecord; // 是否可以开启/关闭音频录制
    public String enableMeetingToLive; // 是否可以开启/关闭直播
    public String needApplyTalk; // 需要申请发言
    public String allMemberSpeech; // 所有人都可以发言
    public String allNoTalk; // 所有人静音，不能发言

    public String allowCallOthers; // 是否允许拨打电话
    public String allowInviteOthers; // 是否允许拉群

}
