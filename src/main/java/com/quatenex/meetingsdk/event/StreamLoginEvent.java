package com.quatenex.meetingsdk.event;

/**
 * 流登录成功
 */
public class StreamLoginEvent implements RxEvent {
}
