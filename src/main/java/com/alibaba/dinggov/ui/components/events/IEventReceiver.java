/*
 * Callback that receives an Event; it returns nothing, so it cannot report the event handled.
 */
package com.alibaba.dinggov.ui.components.events;

public interface IEventReceiver {
    void onReceiveEvent(Event event);
}
