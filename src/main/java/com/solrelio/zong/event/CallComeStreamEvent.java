package com.solrelio.zong.event;

/**
 * 通话的媒体流到达
 **/
public class CallComeStreamEvent implements RxEvent {
}
