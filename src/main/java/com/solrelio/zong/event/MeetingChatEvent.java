package com.solrelio.zong.event;

import com.solrelio.zong.av.bean.PBSignal;

/**
 * 会议聊天消息
 **/
public class MeetingChatEvent implements RxEvent {

    public PBSignal signal;

    public MeetingChatEvent(PBSignal signal) {
        this.signal = signal;
    }
}
