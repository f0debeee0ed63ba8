package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 通话结束
 **/
public class CallClosureEvent implements RxEvent {

    public PBSignal signal;

    public CallClosureEvent(PBSignal signal) {
        this.signal = signal;
    }
}
