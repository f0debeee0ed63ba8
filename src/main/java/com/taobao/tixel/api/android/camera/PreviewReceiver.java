package com.taobao.tixel.api.android.camera;

/**
 * Receives the preview frames of a camera (CameraClient.setPreviewCaptureObserver). Nothing in the
 * build calls a method of it.
 */
public interface PreviewReceiver {
}
