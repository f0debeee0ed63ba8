package com.solrelio.zong.event;

/**
 * 直播推流成功
 **/
public class LivePublishSucessEvent implements RxEvent {
}
