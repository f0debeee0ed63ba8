package com.taobao.tixel.api.android.camera;

/**
 * The capture parameters of a camera (CameraClient.getCaptureParameterSetAdapter). Its callers in
 * the build read no member of it.
 */
public interface CaptureParameterSet {
}
