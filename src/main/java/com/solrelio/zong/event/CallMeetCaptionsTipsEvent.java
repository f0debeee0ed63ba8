package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 会议字幕提示
 **/
public class CallMeetCaptionsTipsEvent implements RxEvent {

    public PBSignal signal;

    public CallMeetCaptionsTipsEvent(PBSignal signal) {
        this.signal = signal;
    }
}
