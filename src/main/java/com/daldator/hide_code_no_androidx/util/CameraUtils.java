package com.daldator.hide_code_no_androidx.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

/**
 * The cameras' output sizes, read from the platform camera service (init once with a context).
 */
public class CameraUtils {

    private static CameraUtils instance;
    private final CameraManager cameraManager;

    private CameraUtils(Context context) {
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CameraUtils(context);
        }
    }

    public static CameraUtils getInstance() {
        return instance;
    }

    /** The sizes the camera can output for the given target class; empty when it can't say. */
    public Size[] getOutputSize(String cameraId, Class<?> klass) {
        try {
            StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map == null ? null : map.getOutputSizes(klass);
            return sizes == null ? new Size[0] : sizes;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return new Size[0];
        }
    }
}
