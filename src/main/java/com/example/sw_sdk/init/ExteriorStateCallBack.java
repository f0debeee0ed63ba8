/*
 * Callback whose meeting-over hook does nothing unless an implementer overrides it.
 */
package com.example.sw_sdk.init;

public interface ExteriorStateCallBack {
    default void onMeetingOver(){};
}
