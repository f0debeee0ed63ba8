/*
 * Answers WebView permission requests by asking for CAMERA and RECORD_AUDIO separately. It then
 * grants the capture resources the user allowed, together with any other resources the page asked
 * for. The app_config switch mpaas_permission_request, default "true", turns this on; when the
 * switch is off, when ConfigService is missing, or when anything throws, the whole request is
 * granted as asked. Every prompt reports to onCaptureResult, which shares a granted list and a
 * pending counter across callbacks and answers the request once, when the last prompt returns.
 */
package com.alibaba.taurus.web.core.provider;

import android.Manifest;
import android.content.Context;
import android.webkit.PermissionRequest;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.android.AndroidWebChromeClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MpaasWebChromeClient extends AndroidWebChromeClient {

    public MpaasWebChromeClient(APWebView apWebView, APWebChromeClient adapterChromeClient) {
        super(apWebView, adapterChromeClient);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        try {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService == null) {
                request.grant(request.getResources());
                return;
            }

            // Only the text "true", in any letter case, enables the prompts; any other value
            // grants the request unchanged.
            String requestPermission = configService.getStringConfigWithFallback("app_config", "mpaas_permission_request", "true");

            if (Boolean.parseBoolean(requestPermission) && request.getResources().length > 0) {

                WeakReference activity = AppStateTracker.getInstance().getTopActivity();

                List<String> granted = new ArrayList<>();
                // A one-element array so the callbacks can decrement a shared counter; it counts
                // the capture resources in the request, for example 2 for video plus audio.
                int[] pending = {0};
                for (String permission : request.getResources()) {
                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(permission)
                            || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(permission)) {
                        pending[0]++;
                    } else {
                        // Non-capture resources are granted along with the prompt outcome; the
                        // request is denied only if this list is still empty after every prompt.
                        granted.add(permission);
                    }
                }
                // With no capture resource there is nothing to prompt for, so the request is
                // granted in full.
                if (pending[0] == 0) {
                    request.grant(request.getResources());
                    return;
                }

                for (String permission : request.getResources()) {

                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(permission)) {
                        // Unlike CustomH5WebChromeClient, video asks for CAMERA alone, and audio
                        // gets its own prompt even when video is also requested.
                        PermissionUtil.request((Context) activity.get(), new String[]{Manifest.permission.CAMERA})
                                .onGranted(() -> onCaptureResult(request, granted, pending, PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                                .onDenied(() -> onCaptureResult(request, granted, pending, null))
                                .start();
                    }
                    if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(permission)) {
                        PermissionUtil.request((Context) activity.get(), new String[]{Manifest.permission.RECORD_AUDIO})
                                .onGranted(() -> onCaptureResult(request, granted, pending, PermissionRequest.RESOURCE_AUDIO_CAPTURE))
                                .onDenied(() -> onCaptureResult(request, granted, pending, null))
                                .start();
                    }
                }
            } else {
                request.grant(request.getResources());
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.grant(request.getResources());
        }
    }

    /**
     * Called once per prompt and synchronized on the shared list. For {VIDEO_CAPTURE,
     * AUDIO_CAPTURE}, pending starts at 2: a camera grant adds VIDEO_CAPTURE and leaves 1, so it
     * returns; an audio denial brings it to 0, and only VIDEO_CAPTURE is granted. Two denials
     * leave the list empty and deny the request.
     */
    private static void onCaptureResult(PermissionRequest request, List<String> granted, int[] pending, String resource) {
        synchronized (granted) {
            if (resource != null) {
                granted.add(resource);
            }
            // Decrementing before the test means the call that brings pending to 0 is the only one
            // that answers the request.
            if (--pending[0] > 0) {
                return;
            }
            if (granted.isEmpty()) {
                request.deny();
            } else {
                request.grant(granted.toArray(new String[0]));
            }
        }
    }
}
