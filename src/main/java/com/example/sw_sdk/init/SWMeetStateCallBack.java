/*
 * Single-method callback that implementers use to be told a meeting has ended.
 */
package com.example.sw_sdk.init;

public interface SWMeetStateCallBack {

    void meetOver();

}
