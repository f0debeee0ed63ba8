package com.solrelio.zong.event;

/**
 * 直播推流的消息；type 1, 2 or 3 by the signal that carried it, and only type 3 reaches the listener
 **/
public class LivePublishMsgEvent implements RxEvent {

    public int type;

    public String message;

    public LivePublishMsgEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
