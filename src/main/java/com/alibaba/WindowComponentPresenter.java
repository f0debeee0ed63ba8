/*
 * Presenter for the notification window. markRead asks the DingService to finish a ding for a
 * user; on success it broadcasts a read-status message for that ding id, and on error it logs the
 * code and message. showNotification hands the window id and type to
 * NotificationUtil.dismissWindow.
 */
package com.alibaba;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.ding.readinfo.DingMsgReadStatusChangedMessage;
import com.alibaba.taurus.im.DingService;
import com.alibaba.utils.NotificationUtil;

public class WindowComponentPresenter {
    private static final String TAG = "WindowComponentPresenter";

    public WindowComponentPresenter() {
    }

    public void markRead(final String dingId, final String userId) {
        DingService dingService = BundlePlatform.getService(DingService.class);
        // If the service is unavailable the call does nothing: no callback, message or log.
        if (dingService != null) {
            dingService.finishDing(dingId, userId, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage o) {
                    this.handleError(o);
                }

                @Override
                public void onSuccess(Object o) {
                    // The Boolean result is only cast, not checked, so every success callback
                    // broadcasts the status change.
                    this.handleSuccess((Boolean) o);
                }

                public void handleError(BaseErrorMessage baseErrorMessage) {
                    GDLogUtil.error("TaurusIm", WindowComponentPresenter.TAG, "markRead:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
                }

                public void handleSuccess(Boolean result) {
                    // dingId is captured from markRead's final parameter.
                    BundlePlatform.sendMessage(new DingMsgReadStatusChangedMessage(dingId));
                }
            });
        }
    }

    public void showNotification(String windowId, String type) {
        NotificationUtil.dismissWindow(windowId, type);
    }
}
