/*
 * Abstract open-auth task built from an Activity: isSupported reports whether a scene is handled,
 * and execute runs it for a user and reports through DTOpenAuthCallback.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;

import java.util.Map;

public abstract class DTOpenAuthTask {
    public DTOpenAuthTask(Activity activity) {
    }

    public abstract void execute(String userId, int scene, Map<String, String> params, DTOpenAuthCallback authCallback, boolean showLoading);

    public abstract boolean isSupported(int scene);
}
