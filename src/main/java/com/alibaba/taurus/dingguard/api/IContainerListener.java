/*
 * Told when a container Activity is created and of later string events; registered through
 * DingguardBizService.
 */
package com.alibaba.taurus.dingguard.api;

import android.app.Activity;

public interface IContainerListener {

    public void onContainerCreated(Activity container);

    public void onContainerEvent(Activity container, String event);
}
