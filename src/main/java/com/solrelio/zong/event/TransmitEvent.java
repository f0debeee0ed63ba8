/*
 * Wraps one PBSignal in a public field so subscribers to this type receive it.
 */
package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 通知透明传输的事件
 **/
public class TransmitEvent implements RxEvent {

    public PBSignal signal;

    public TransmitEvent(PBSignal signal) {
        this.signal = signal;
    }
}
