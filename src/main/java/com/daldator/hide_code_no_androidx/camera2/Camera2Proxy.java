package com.daldator.hide_code_no_androidx.camera2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;
import android.view.Surface;

import java.util.Collections;

/**
 * The scan screen's back camera (Camera2): a continuous-focus preview into the given surface,
 * the torch, tap-free focus on a point, and a step-wise digital zoom once the QR code is read and
 * the user moves in on the trace code.
 */
public class Camera2Proxy {
    private static final String TAG = "Camera2Proxy";
    private static final float ZOOM_STEP = 0.5f;

    public CameraManager cameraManager;
    public SurfaceTexture previewTexture;

    private final Activity activity;
    private CameraDevice camera;
    private CameraCaptureSession session;
    private CaptureRequest.Builder request;
    private CameraCharacteristics characteristics;
    private boolean qrDecoded;
    private float zoom = 1f;

    public Camera2Proxy(Activity activity) {
        this.activity = activity;
    }

    public void setPreviewSurface(SurfaceTexture texture) {
        previewTexture = texture;
        if (camera != null && session == null) {
            startPreview();
        }
    }

    public void setQrDecoded(boolean qrDecoded) {
        this.qrDecoded = qrDecoded;
    }

    public boolean isCameraReady() {
        return session != null;
    }

    /** Opens the back camera; the preview starts once a surface is set. */
    @SuppressLint("MissingPermission")
    public void startCamera() {
        if (cameraManager == null || camera != null) {
            return;
        }
        try {
            String id = backCameraId();
            if (id == null) {
                return;
            }
            characteristics = cameraManager.getCameraCharacteristics(id);
            cameraManager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    camera = device;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                    camera = null;
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    Log.e(TAG, "camera error " + error);
                    device.close();
                    camera = null;
                }
            }, null);
        } catch (CameraAccessException | SecurityException e) {
            Log.e(TAG, "camera not opened", e);
        }
    }

    private String backCameraId() throws CameraAccessException {
        for (String id : cameraManager.getCameraIdList()) {
            Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return null;
    }

    private void startPreview() {
        if (camera == null || previewTexture == null || activity.isFinishing()) {
            return;
        }
        try {
            Surface surface = new Surface(previewTexture);
            request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    repeat();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    Log.e(TAG, "preview session not configured");
                }
            }, null);
        } catch (CameraAccessException e) {
            Log.e(TAG, "preview not started", e);
        }
    }

    private void repeat() {
        if (session == null) {
            return;
        }
        try {
            session.setRepeatingRequest(request.build(), null, null);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "preview request failed", e);
        }
    }

    public void releaseCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        zoom = 1f;
    }

    public void openFlashlight() {
        setTorch(CameraMetadata.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setTorch(CameraMetadata.FLASH_MODE_OFF);
    }

    private void setTorch(int mode) {
        if (request != null) {
            request.set(CaptureRequest.FLASH_MODE, mode);
            repeat();
        }
    }

    /** One zoom step, up to the camera's maximum; only once the QR code has been read. */
    public void zoomIn() {
        if (!qrDecoded || request == null || characteristics == null) {
            return;
        }
        Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (max == null || sensor == null) {
            return;
        }
        zoom = Math.min(zoom + ZOOM_STEP, max);
        int w = (int) (sensor.width() / zoom);
        int h = (int) (sensor.height() / zoom);
        int left = (sensor.width() - w) / 2;
        int top = (sensor.height() - h) / 2;
        request.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + w, top + h));
        repeat();
    }

    /** Focuses on the view point (x, y) of a preview of viewWidth x viewHeight. */
    public void focusOnPoint(float x, float y, int viewWidth, int viewHeight) {
        if (session == null || characteristics == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (sensor == null) {
            return;
        }
        int cx = (int) (x / viewWidth * sensor.width());
        int cy = (int) (y / viewHeight * sensor.height());
        int half = Math.min(sensor.width(), sensor.height()) / 10;
        Rect area = new Rect(Math.max(cx - half, 0), Math.max(cy - half, 0),
                Math.min(cx + half, sensor.width()), Math.min(cy + half, sensor.height()));
        MeteringRectangle[] regions = {new MeteringRectangle(area, MeteringRectangle.METERING_WEIGHT_MAX)};
        request.set(CaptureRequest.CONTROL_AF_REGIONS, regions);
        request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        request.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        try {
            session.capture(request.build(), null, null);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "focus failed", e);
        }
        request.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
        repeat();
    }
}
