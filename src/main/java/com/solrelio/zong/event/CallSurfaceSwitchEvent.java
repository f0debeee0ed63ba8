package com.solrelio.zong.event;

/**
 * 通话画面切换；state is true when the feeds are swapped
 **/
public class CallSurfaceSwitchEvent implements RxEvent {

    public boolean state;
}
