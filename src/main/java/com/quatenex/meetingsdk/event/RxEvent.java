package com.quatenex.meetingsdk.event;

/**
 * rxbus的基类
 */
public interface RxEvent {
}
