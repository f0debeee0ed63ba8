/*
 * Base presenter whose three methods have empty bodies, so a subclass overrides only the ones it
 * needs and the others do nothing.
 */
package com.alibaba.android.dingtalk.userbase.circle;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

public abstract class BaseProjectCircleEntryPresenter {
    public void enterCircle(Activity activity, String circleId, ApiEventListener<CircleEntryEvent> callback) {
    }

    public void enterCircleWithUrl(Activity activity, String circleId, String url) {
    }

    public void release() {
    }
}
