package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 对方取消呼叫
 **/
public class CallCancelEvent implements RxEvent {

    public PBSignal signal;

    public CallCancelEvent(PBSignal signal) {
        this.signal = signal;
    }
}
