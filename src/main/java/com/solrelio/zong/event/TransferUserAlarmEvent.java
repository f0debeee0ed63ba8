/*
 * Wraps one PBSignal in a public field so subscribers to this type receive it.
 */
package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 用户报警
 **/
public class TransferUserAlarmEvent implements RxEvent {

    public PBSignal signal;

    public TransferUserAlarmEvent(PBSignal signal) {
        this.signal = signal;
    }
}
