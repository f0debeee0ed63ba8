/*
 * Answers a web page's camera and microphone requests by asking for the matching Android runtime
 * permissions through PermissionUtil, then granting or denying the WebView request from the prompt
 * callbacks. Only an instance built with an H5PageImpl handles requests; the no-argument
 * constructor leaves h5Page null, so onPermissionRequest returns without answering. A video
 * request asks for CAMERA plus RECORD_AUDIO when audio is also wanted, and the audio-only path
 * runs only when no video was requested, so one combined prompt covers both.
 */
package com.alibaba.taurus.web.core.provider;

import android.Manifest;
import android.content.Context;
import android.webkit.PermissionRequest;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class CustomH5WebChromeClient extends H5WebChromeClient {

    private static final String TAG = "CustomH5WebChromeClient";
    /**
     * Set only by the one-argument constructor; a null value, or a page without an activity, makes
     * onPermissionRequest do nothing.
     */
    private H5PageImpl h5Page;

    public CustomH5WebChromeClient() {
        super();
    }


    public CustomH5WebChromeClient(H5PageImpl h5Page) {
        super(h5Page);
        this.h5Page = h5Page;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (h5Page == null || h5Page.getActivity() == null) {
            return;
        }

        // With an empty resource list the else branch grants that same empty list back, which
        // grants nothing.
        if (request.getResources().length > 0) {

            // The prompt is started from the tracker's top activity, not from h5Page's activity.
            WeakReference activity = AppStateTracker.getInstance().getTopActivity();
            boolean wantsVideo = Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
            boolean wantsAudio = Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE);

            for (String permission : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(permission)) {
                    PermissionUtil.request((Context) activity.get(), wantsAudio
                            ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                            : new String[]{Manifest.permission.CAMERA})
                            .onGranted(() -> grantVideoCapture(request))
                            .onDenied(request::deny)
                            .start();
                }
                // Skipped when video is also wanted, because the video branch already asked for
                // RECORD_AUDIO and grants both resources together; for resources {VIDEO_CAPTURE,
                // AUDIO_CAPTURE} only one prompt, for CAMERA and RECORD_AUDIO, is started.
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(permission) && !wantsVideo) {
                    PermissionUtil.request((Context) activity.get(), new String[]{Manifest.permission.RECORD_AUDIO})
                            .onGranted(() -> grantAudioCapture(request))
                            .onDenied(request::deny)
                            .start();
                }
            }
            // A request holding only other resources, neither video nor audio capture, is denied
            // outright.
            if (!wantsVideo && !wantsAudio) {
                request.deny();
            }
        } else {
            request.grant(request.getResources());
        }
    }

    /**
     * Grants audio alongside video when the page asked for both, matching the combined CAMERA plus
     * RECORD_AUDIO prompt that led here.
     */
    private static void grantVideoCapture(PermissionRequest request) {
        if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE});
        } else {
            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
        }
    }

    private static void grantAudioCapture(PermissionRequest request) {
        request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        MpaasLogger.logInfo(TAG, "onPermissionRequestCanceled: " + request.getResources());
    }
}
