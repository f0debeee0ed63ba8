/*
 * Wraps one PBSignal in a public field so subscribers to this type receive it.
 */
package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * V2V会议信令的事件
 **/
public class V2VMeetEvent implements RxEvent {

    public PBSignal signal;

    public V2VMeetEvent(PBSignal signal) {
        this.signal = signal;
    }
}
