/*
 * Carries no data; the explicit no-argument constructor builds the marker instance.
 */
package com.solrelio.zong.event;

/**
 * 用户登出
 **/
public class V2VEnLogoutEvent implements RxEvent {

    public V2VEnLogoutEvent() {
    }

}
