/*
 * Screen-capture extension. forbidScreenCapture sets or clears the window's FLAG_SECURE as the
 * caller asks and records the first request for each activity class in EMMFlagUtils.
 * resetScreenCapture sets or clears the same flag from the prohibit-screenshots policy value in
 * StrategyResolution.
 */
package com.jaltatix.bundle.extension;

import android.app.Activity;
import android.view.WindowManager;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityCapture;
import com.jaltatix.bundle.EMMFlagUtils;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.stategy.utils.StrategyResolution;

/**
 * 禁止截屏，录屏
 */
@RegisterPlugin(groups = com.jaltatix.bundle.MainBundle.BUNDLE_ID, value = "jaltatix_security_capture_impl")
public class EMMEpSecurityCaptureImpl extends EpSecurityCapture {

    private static final String TAG = EMMEpSecurityCaptureImpl.class.getSimpleName();

    @Override
    public boolean enable() {
        return super.enable();
    }

    @Override
    public boolean forbidScreenCapture(Activity activity, boolean enable) {
        EmmLogUtils.e(TAG, "forbidScreenCapture  activity : " + activity.getClass().getSimpleName() + "   enable : " + enable);
        // Only the first value for each simple class name is stored, and later calls do not
        // overwrite it. For example, true and then false for the same activity class leaves true
        // in the map, while the window follows the latest call.
        if (!EMMFlagUtils.getForbidScreenActivity().containsKey(activity.getClass().getSimpleName())) {
            EMMFlagUtils.getForbidScreenActivity().put(activity.getClass().getSimpleName(), enable);
        }

        if (enable) {
            // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        }
        // Returns true in both branches.
        return true;
    }

    @Override
    public boolean resetScreenCapture(Activity activity) {
        EmmLogUtils.e(TAG, "resetScreenCapture  activity: " + activity.getClass().getSimpleName());
        // When the policy value is null, the window flags are left untouched. A value of 1 forbids
        // capture, and any other value clears the flag, so 0 and 2 both allow capture.
        if (StrategyResolution.getProhibitScreenshots() != null) {
            if (StrategyResolution.getProhibitScreenshots() == 1) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        return true;
    }
}
