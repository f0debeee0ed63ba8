package com.taobao.tixel.api.android.camera;

/**
 * Receives the faces a camera detects (CameraClient.setFaceDetectObserver). Nothing in the build
 * calls a method of it.
 */
public interface FaceDetectObserver {
}
