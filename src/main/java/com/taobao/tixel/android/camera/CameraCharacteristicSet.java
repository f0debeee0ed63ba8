package com.taobao.tixel.android.camera;

/**
 * The characteristics of the active camera, as CameraClient reports them. Its callers in the build
 * read no member of it.
 */
public interface CameraCharacteristicSet {
}
