/*
 * Receives screen-share settings updates: an enabled flag plus an error-parameter flag.
 */
package com.alibaba.taurus.avmeeting.impl.callbackproxy;

public interface ScreenShareConfigurationCallback {
    void onShareConfigChanged(boolean enabled, boolean errorParameter);
}
