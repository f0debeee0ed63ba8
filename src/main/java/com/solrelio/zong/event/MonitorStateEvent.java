package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 监控流状态
 **/
public class MonitorStateEvent implements RxEvent {

    public PBSignal signal;

    public MonitorStateEvent(PBSignal signal) {
        this.signal = signal;
    }
}
