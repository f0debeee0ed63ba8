/*
 * Carries no data; its type alone is what subscribers match on.
 */
package com.solrelio.zong.event;

/**
 * 解锁屏幕
 **/
public class ScreenOnEvent implements RxEvent {
    public ScreenOnEvent() {
    }
}
