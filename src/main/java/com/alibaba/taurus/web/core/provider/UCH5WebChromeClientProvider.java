/*
 * Gives the UC web view a chrome client that answers page requests for camera and microphone
 * access. onPermissionRequest first checks a WebRTC switch, then maps each capture resource to an
 * Android runtime permission and asks for those on the current top activity through
 * PermissionUtil. The user's answer comes back through the granted and denied callbacks, which
 * grant every resource of the original request or deny it. No custom web view client is supplied.
 */
package com.alibaba.taurus.web.core.provider;

import android.Manifest;
import android.app.Activity;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.mpaas.core.R;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulauc.impl.UCWebChromeClient;
import com.alipay.mobile.nebulauc.impl.UCWebViewClient;
import com.alipay.mobile.nebulauc.provider.H5UCClientCustomProvider;
import com.uc.webview.export.PermissionRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UCH5WebChromeClientProvider implements H5UCClientCustomProvider {
    private static final String TAG = "UCH5WebChromeClientProvider";
    @Override
    public UCWebChromeClient createWebViewChromeClient(APWebView apWebView, APWebChromeClient apWebChromeClient) {
        return new UCWebChromeClient(apWebView, apWebChromeClient) {
            // Key read from the app_config group to switch WebRTC permission handling on.
            public static final String IS_SUPPORT_WEBRTC = "is_support_webrtc";

            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                MpaasLogger.logInfo("MRiverUCPer", "onPermissionRequest-------");
                MpaasLogger.logInfo(TAG, "isWebRtcSupport: " + isWebRtcSupport());
                // With the switch off, this method returns without granting or denying the
                // request.
                if (!isWebRtcSupport()) {
                    return;
                }
                // A request whose resource list is null or empty is granted at once, with no
                // prompt and no activity check.
                if (permissionRequest.getResources() != null && permissionRequest.getResources().length > 0) {
                    MpaasLogger.logInfo(TAG, "onPermissionRequest: " + JSON.toJSONString(permissionRequest.getResources()));
                } else {
                    permissionRequest.grant(permissionRequest.getResources());
                    return;
                }
                // The prompt needs a live activity; if the tracked top activity has been collected
                // or destroyed, the request is denied without asking.
                WeakReference<Activity> topActivity = AppStateTracker.getInstance().getTopActivity();
                if (topActivity.get() == null || topActivity.get().isDestroyed()) {
                    MpaasLogger.logInfo(TAG, "onPermissionRequest: top activity is finished");
                    permissionRequest.deny(false);
                    return;
                }
                // Each capture resource adds its runtime permission and one prompt covers them all,
                // so the request is answered once. A request with no capture resource is denied.
                List<String> permissions = new ArrayList<>();
                for (int i = 0; i < permissionRequest.getResources().length; i++) {
                    String permission = permissionRequest.getResources()[i];
                    if ("android.webkit.resource.VIDEO_CAPTURE".equals(permission)) {
                        permissions.add(Manifest.permission.CAMERA);
                    } else if ("android.webkit.resource.AUDIO_CAPTURE".equals(permission)) {
                        permissions.add(Manifest.permission.RECORD_AUDIO);
                    }
                }
                if (!permissions.isEmpty()) {
                    checkPermission(topActivity.get(), permissions.toArray(new String[0]), permissionRequest);
                } else {
                    permissionRequest.deny(false);
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
                MpaasLogger.logInfo("MRiverUCPer", "onPermissionRequestCanceled");
            }

            // The flavor setting is only a default: when ConfigService is present its app_config
            // value wins, and when it is absent the result is false even if the flavor enables
            // WebRTC.
            private boolean isWebRtcSupport() {
                boolean isSupportWebRtc = FlavorConfigUtils.getBooleanConfig(R.string.is_support_webrtc, false);
                ConfigService configService = BundlePlatform.getService(ConfigService.class);
                if (configService != null) {
                    String appConfigGroupId = "app_config";
                    isSupportWebRtc = configService.getBooleanConfigOrDefault(appConfigGroupId, IS_SUPPORT_WEBRTC, isSupportWebRtc);
                    MpaasLogger.logInfo(TAG, "isWebRtcSupport: " + isSupportWebRtc);
                    return isSupportWebRtc;
                }
                return false;
            }

            // Starts the permission prompt; the request is answered only from the callback
            // PermissionUtil invokes, not before.
            private void checkPermission(Activity activity, String[] permissions, PermissionRequest permissionRequest) {
                PermissionUtil
                        .with(activity, permissions)
                        .onGranted(() -> grantRequest(permissionRequest))
                        .onDenied(() -> denyRequest(permissionRequest, permissions, activity))
                        .request();
            }

            // Denies the web request, logs the refused permissions, then passes them with the
            // activity to PermissionCompat.handleNeverAsk.
            private static void denyRequest(PermissionRequest permissionRequest, String[] permissions, Activity activity) {
                permissionRequest.deny(false);
                MpaasLogger.logInfo(TAG, "onPermissionRequest:==user deny:" + Arrays.toString(permissions));
                PermissionCompat.handleNeverAsk(activity, permissions);
            }

            // Grants all resources the page asked for, not only the mapped ones: a request for
            // video capture plus an unmapped resource prompts only for CAMERA, yet both are
            // granted once CAMERA is allowed.
            private static void grantRequest(PermissionRequest permissionRequest2) {
                permissionRequest2.grant(permissionRequest2.getResources());
            }
        };
    }

    /**
     * Returning null supplies no custom UC web view client.
     */
    @Override
    public UCWebViewClient createWebViewClient(APWebView apWebView, APWebViewClient apWebViewClient) {
        return null;
    }
}
