package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 被移出会议
 **/
public class MeetingMemberRemoveEvent implements RxEvent {

    public PBSignal signal;

    public MeetingMemberRemoveEvent(PBSignal signal) {
        this.signal = signal;
    }
}
