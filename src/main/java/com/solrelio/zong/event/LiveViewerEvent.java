package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 直播观看者变化
 **/
public class LiveViewerEvent implements RxEvent {

    public PBSignal signal;

    public LiveViewerEvent(PBSignal signal) {
        this.signal = signal;
    }
}
