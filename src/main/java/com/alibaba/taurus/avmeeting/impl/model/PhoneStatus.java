/*
 * String constants naming phone and meeting call states: system call waiting, hang-up and answer,
 * being in a call or meeting, and about to place a system call.
 */
package com.alibaba.taurus.avmeeting.impl.model;

public class PhoneStatus {
    //系统来电
    public static final String callWaitingStatus = "system_call_waiting";
    //来电按下挂断
    public static final String callHangupStatus = "system_call_hangup";

    //接听系统电话
    public static final String callAnswerStatus = "system_call_answer";

    public static final String inCallStatus = "av_in_call";

    public static final String inMeetingStatus = "av_in_meeting";

    //视频会议准备去打系统电话
    public static final String gotoSystemCallStatus = "av_goto_system_call";
}
