/*
 * Implements DingguardBizService by forwarding every call to the SecurityCoreManager singleton, so
 * this class holds no state of its own. Several interface methods map onto service-type toggles.
 * refresh and stop turn CAMERA on and reset it, setEnabled and reset toggle MICROPHONE, and
 * setDebug toggles OPEN_THIRD_APP. attachActivity and detachActivity pair up screenshot blocking
 * for one activity, while destroy applies the detach step to whichever activity AppStateTracker
 * reports on top. The two event methods do nothing.
 */
package com.alibaba.taurus.security.core;

import android.app.Activity;
import android.view.View;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingguard.api.IContainerListener;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityExtension;

public class SecurityBizServiceImpl implements DingguardBizService {



    @Override
    public boolean isAllowed(String word) {
        // Returns false when no sensitive-word extension was chosen in initEnv; otherwise it
        // returns that extension's verdict.
        return SecurityCoreManager.getInstance().checkSensitiveWord(word);
    }

    @Override
    public void bindView(Activity activity, View rootView, String config) {
        SecurityCoreManager.getInstance().drawWaterMask(activity, rootView, config);
    }

    @Override
    public void refresh() {
        // Enables the CAMERA service type on the base extension; the boolean that setServiceType
        // returns is dropped here and in the other toggles.
        SecurityCoreManager.getInstance().setServiceType(EpSecurityExtension.SecurityServiceType.CAMERA, true);
    }

    @Override
    public void stop() {
        SecurityCoreManager.getInstance().resetServiceType(EpSecurityExtension.SecurityServiceType.CAMERA);
    }

    @Override
    public void setEnabled(boolean enable) {
        SecurityCoreManager.getInstance().setServiceType(EpSecurityExtension.SecurityServiceType.MICROPHONE,enable);
    }

    @Override
    public void reset() {
        SecurityCoreManager.getInstance().resetServiceType(EpSecurityExtension.SecurityServiceType.MICROPHONE);
    }

    @Override
    public void attachActivity(Activity activity) {
        // Always passes true, so attaching asks the capture extension to forbid screen capture for
        // this activity; detachActivity undoes it through resetForbidScreenShot.
        SecurityCoreManager.getInstance().requestForbidScreenShot(activity,true);
    }

    @Override
    public void showPage(Activity activity, String url, int state) {
        // A state of 0 takes the H5 container path and 1 takes the native-page path; any other
        // value only records the url.
        SecurityCoreManager.getInstance().requestH5ForbidPolicy(activity, url, state);

    }

    @Override
    public void destroy() {
        // The tracker's top-activity holder and the activity it yields can each be null, so both
        // are checked before detaching.
        Activity activity = null;
        if (AppStateTracker.getInstance().getTopActivity() != null) {
            activity = AppStateTracker.getInstance().getTopActivity().get();
        }
        if (activity != null) {
            detachActivity(activity);
        }

    }

    @Override
    public void detachActivity(Activity activity) {
        SecurityCoreManager.getInstance().resetForbidScreenShot(activity);
    }

    @Override
    public void setMode(int mode) {
        SecurityCoreManager.getInstance().requestForbidScreenShotPolicy(mode);
    }

    @Override
    public String resolveUrl(String config) {
        // Yields an empty string when there is no watermark extension or it returns no config; the
        // manager does not read config.
        String h5WaterMarkConfig = SecurityCoreManager.getInstance().getH5WaterMarkConfig(config);
        return h5WaterMarkConfig;
    }


    @Override
    public String encodeValue(String config) {
        return SecurityCoreManager.getInstance().getH5WaterMarkConfigV2(config);
    }

    @Override
    public void setDebug(boolean isDebug) {
        // The debug flag is forwarded as the enable value for the OPEN_THIRD_APP service type.
        SecurityCoreManager.getInstance().setServiceType(EpSecurityExtension.SecurityServiceType.OPEN_THIRD_APP, isDebug);
    }

    @Override
    public void addContainerListener(IContainerListener listener) {
        SecurityCoreManager.getInstance().addContainerListener(listener);
    }

    @Override
    public void removeContainerListener(IContainerListener listener) {
        SecurityCoreManager.getInstance().removeContainerListener(listener);
    }

    @Override
    public void reportEvent(String eventId, String bid, String action) {
        // do nothing
    }

    @Override
    public void logEvent(String eventId, String bid, String action) {
        // do nothing
    }

}
