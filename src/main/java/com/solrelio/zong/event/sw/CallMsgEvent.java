/*
 * Wraps a PBSignal fixed at construction and exposed read-only through getSignal, plus a message
 * string that starts null and can be set later.
 */
package com.solrelio.zong.event.sw;

import com.solrelio.zong.av.bean.PBSignal;
import com.solrelio.zong.event.RxEvent;

public class CallMsgEvent implements RxEvent {
    private PBSignal signal;
    private String message;

    public CallMsgEvent(PBSignal signal) {
        this.signal = signal;
    }

    public PBSignal getSignal() {
        return signal;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
