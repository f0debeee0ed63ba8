package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 直播推流停止
 **/
public class LivePublishStopEvent implements RxEvent {

    public PBSignal signal;

    public LivePublishStopEvent(PBSignal signal) {
        this.signal = signal;
    }
}
