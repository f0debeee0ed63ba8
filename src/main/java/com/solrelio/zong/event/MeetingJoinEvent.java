package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 邀请加入会议
 **/
public class MeetingJoinEvent implements RxEvent {

    public PBSignal signal;

    public MeetingJoinEvent(PBSignal signal) {
        this.signal = signal;
    }
}
