package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 举手的应答
 **/
public class RaiseHandsRsqEvent implements RxEvent {

    public PBSignal signal;

    public RaiseHandsRsqEvent(PBSignal signal) {
        this.signal = signal;
    }
}
