// Stand-in for the meeting RTC engine's device manager (a device, not rebuilt): finds the device's default front and back cameras
package com.obravex.mediasdk.device;

import android.hardware.Camera;

public final class AMRTCMediaDeviceManager {

    private AMRTCMediaDeviceManager() {
    }

    /**
     * The index of the first front camera in slot 0 and of the first back camera in slot 1, -1
     * where there is none. The setting is the app's camera preference, which the stand-in does
     * not read.
     */
    public static int[] getDefaultCameraIndex(Object cameraSetting) {
        int[] result = {-1, -1};
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            int slot = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1;
            if (result[slot] < 0) {
                result[slot] = i;
            }
        }
        return result;
    }
}
