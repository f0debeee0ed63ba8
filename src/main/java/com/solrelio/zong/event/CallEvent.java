package com.solrelio.zong.event;

/**
 * 通话状态；state 1 starts the call's timing, any other state ends it
 **/
public class CallEvent implements RxEvent {

    public int state;
}
