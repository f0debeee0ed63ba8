/*
 * Applies a masking binding from DingguardBizService to an activity's content view, keyed by one
 * of the MaskType strings. The bind is posted to the view's message queue, so it runs on the UI
 * thread after the work already queued there.
 */
package com.alibaba.taurus.user.kit.utils;

import android.app.Activity;
import android.view.View;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingguard.api.DingguardBizService;

public class MaskHelper {

    public interface MaskType {
        public String CONTACT_LIST = "contactList";
        public String CONTACT_DETAIL = "contactDetail";
    }

    /**
     * Nothing is posted for a null or finishing activity or a null view. If the service is absent
     * when the runnable runs, the call does nothing.
     */
    public static void applyMask(final Activity activity, final View contentView, final String maskType) {
        if (activity == null || activity.isFinishing() || contentView == null) {
            return;
        }
        contentView.post(new Runnable() {
            @Override
            public void run() {
                DingguardBizService svr = BundlePlatform.getService(DingguardBizService.class);
                if (svr != null) {
                    svr.bindView(activity, contentView, maskType);
                }
            }
        });
    }
}
