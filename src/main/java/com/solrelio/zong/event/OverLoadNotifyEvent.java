package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 服务器过载通知
 **/
public class OverLoadNotifyEvent implements RxEvent {

    public PBSignal signal;

    public OverLoadNotifyEvent(PBSignal signal) {
        this.signal = signal;
    }
}
