package com.solrelio.zong.event;

/**
 * 流媒体心跳
 **/
public class HeartEvent implements RxEvent {
}
