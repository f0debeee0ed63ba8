package com.taobao.tixel.api.media;

/**
 * Receives the pictures a camera takes (CameraClient.setPictureCaptureObserver). Nothing in the
 * build calls a method of it.
 */
public interface ImageCaptureObserver {
}
