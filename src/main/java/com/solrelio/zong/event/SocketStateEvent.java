/*
 * Carries one public connected flag, set at construction and still writable afterwards.
 */
package com.solrelio.zong.event;

/**
 * Socket的状态
 **/
public class SocketStateEvent implements RxEvent {

    public boolean connected;

    public SocketStateEvent(boolean connected) {
        this.connected = connected;
    }
}
