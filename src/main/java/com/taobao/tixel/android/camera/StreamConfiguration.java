package com.taobao.tixel.android.camera;

/**
 * The stream configuration that a camera runs with, as CameraClient reports it. Its callers in the
 * build read no member of it.
 */
public class StreamConfiguration {
}
