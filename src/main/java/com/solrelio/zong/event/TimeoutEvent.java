package com.solrelio.zong.event;

/**
 * 会议中的网络中断
 **/
public class TimeoutEvent implements RxEvent {
}
