package com.solrelio.zong.event;

/**
 * 直播推流失败
 **/
public class LivePublishFailedEvent implements RxEvent {
}
