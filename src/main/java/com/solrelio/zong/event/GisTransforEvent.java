package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * GIS转发的信令
 **/
public class GisTransforEvent implements RxEvent {

    public PBSignal signal;

    public GisTransforEvent(PBSignal signal) {
        this.signal = signal;
    }
}
