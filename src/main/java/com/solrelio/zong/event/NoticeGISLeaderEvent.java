package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 通知GIS领导
 **/
public class NoticeGISLeaderEvent implements RxEvent {

    public PBSignal signal;

    public NoticeGISLeaderEvent(PBSignal signal) {
        this.signal = signal;
    }
}
