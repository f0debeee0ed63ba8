package com.taobao.tixel.api.android.camera;

/**
 * Chooses the video settings of a camera, as PictureStrategy does for pictures
 * (CameraClient.setVideoStrategy). Nothing in the build calls a method of it.
 */
@Deprecated
public abstract class VideoStrategy {
}
