package com.taobao.tixel.api.android.camera;

import android.view.SurfaceHolder;

import com.taobao.taopai.media.ImageDescription;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.api.media.ImageCaptureObserver;

import java.util.List;

/**
 * Contract for a camera session: outputs and observers are configured, then start and stop are
 * called. State changes and errors arrive through Callback.
 */
public interface CameraClient {

  interface Callback {
    void onError(CameraClient client, int errorCode, Exception exception);

    /**
     * called when the camera is ready.
     */
    void onOpen(CameraClient client);

    void onPreviewStart(CameraClient client);

    /**
     * called when the camera is unavailable.
     */
    void onStop(CameraClient client);

    void onConfigure(CameraClient client);
  }

  interface AutoFocusCallback {
    /**
     * Reports the result of one autoFocus request; client is the camera that ran it.
     */
    void onAutoFocus(boolean success, CameraClient client);
  }

  void setCallback(Callback callback);

  /**
   * adds an output.
   */
  void addOutputTarget(SurfaceHolder surfaceHolder);

  @Deprecated
  void setVideoStrategy(VideoStrategy videoStrategy);

  @Deprecated
  void setRecordingHint(boolean recordingHint);

  @Deprecated
  void setPictureStrategy(PictureStrategy pictureStrategy);

  /**
   * The display rotation, in degrees.
   */
  void setDisplayRotation(int degree);

  void setPreviewCaptureObserver(PreviewReceiver receiver);

  void setPictureCaptureObserver(ImageCaptureObserver observer);

  void setFaceDetectObserver(FaceDetectObserver observer);

  @Deprecated
  void addCameraPreviewReceiver(PreviewReceiver previewReceiver);

  StreamConfiguration getActiveStreamConfiguration();

  CaptureParameterSet getCaptureParameterSetAdapter();

  CameraCharacteristicSet getActiveCameraCharacteristicSet();

  ImageDescription getPreviewImageDescription();

  ImageDescription getPictureImageDescription();

  /**
   * true zooms in, false zooms out.
   */
  void zoom(boolean in);

  void takePicture();

  void takePicture(int flags);

  @Deprecated
  void setFlashlight(boolean flag);

  @Deprecated
  boolean hasFlashlight();

  @Deprecated
  boolean getFlashlight();

  /**
   * Flash control that is not deprecated, taking an auto-exposure mode and a flash mode as int
   * codes.
   */
  void setFlashlight(int aeMode, int mode);

  /**
   * Facing is an int code; getAllCameraLensFacing lists the codes present on this device.
   */
  void setFacing(int facing);

  int getFacing();

  /**
   * front, back
   */
  List<Integer> getAllCameraLensFacing();

  boolean hasFrontFacingCamera();

  /**
   * Platform camera coordinate 2d [-1(left) .. 1(right)] x [-1(top) .. 1(bottom)]
   */
  void autoFocus(float focusX, float focusY, float radius, AutoFocusCallback callback);

  /**
   * start preview
   */
  void startPreview();

  /**
   * stop preview
   */
  void stopPreview();

  /**
   * get camera status true: focus found false : not found
   */
  boolean isAutoFocusActive();

  /**
   * Get the actual preview display width.
   *
   * @see #getPreviewDisplayHeight
   */
  @Deprecated
  int getPreviewDisplayWidth();

  /**
   * Get the actual preview display height.
   *
   * @see #getPreviewDisplayWidth
   */
  @Deprecated
  int getPreviewDisplayHeight();

  void start();

  void stop();

  void setPermissionGranted(boolean permissionGranted);

  /**
   * enable/disable the shutter sound.
   */
  void enableShutterSound(boolean enable);
}
