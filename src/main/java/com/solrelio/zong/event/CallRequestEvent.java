package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 收到呼叫请求
 **/
public class CallRequestEvent implements RxEvent {

    public PBSignal signal;

    public CallRequestEvent(PBSignal signal) {
        this.signal = signal;
    }
}
