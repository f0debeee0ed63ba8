package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 申请发言权；state is the signal that carries the request.
 **/
public class HandsUpToSpeakEvent implements RxEvent {

    private final PBSignal state;

    public HandsUpToSpeakEvent(PBSignal state) {
        this.state = state;
    }

    public PBSignal getState() {
        return state;
    }
}
