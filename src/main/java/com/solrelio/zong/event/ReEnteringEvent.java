package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 重新进入会议
 **/
public class ReEnteringEvent implements RxEvent {

    public PBSignal signal;

    public ReEnteringEvent(PBSignal signal) {
        this.signal = signal;
    }
}
