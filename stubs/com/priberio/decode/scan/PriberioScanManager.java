/*
 * Stand-in for the scan engine of the com.priberio decoding SDK: its camera driver and its native
 * trace-code decoder are a device library that no registry serves. It keeps the settings that the
 * screen hands it (mode, listeners, location, app and phone info, flashlight), opens no camera and
 * decodes nothing, so no result reaches the listeners.
 */
package com.priberio.decode.scan;

import android.app.Activity;
import android.widget.ImageView;

import com.priberio.decode.camera.view.AutoFitTextureView;
import com.priberio.decode.decode.constant.DecodeConstant;
import com.priberio.decode.scan.addition.location.ScanLocationInfo;
import com.priberio.decode.scan.listener.OnScanListener;
import com.priberio.decode.scan.listener.ScanHelperCallback;
import com.priberio.decode.scan.model.AppInfo;
import com.priberio.decode.scan.model.PhoneInfo;

public class PriberioScanManager {
    private OnScanListener scanListener;
    private ScanHelperCallback helperCallback;
    private ScanLocationInfo locationInfo;
    private AppInfo appInfo;
    private PhoneInfo phoneInfo;
    private boolean flashlightOn;
    private boolean scanning;

    public void init() {
        scanning = false;
        flashlightOn = false;
    }

    public void setScanMode(int mode) {
        DecodeConstant.decodeMode = mode;
    }

    public void registerScanListener(OnScanListener listener, ScanHelperCallback callback) {
        scanListener = listener;
        helperCallback = callback;
    }

    public void releaseScanListener() {
        scanListener = null;
        helperCallback = null;
    }

    public void setLocationDetails(ScanLocationInfo info) {
        locationInfo = info;
    }

    public void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    public void setPhoneInfo(PhoneInfo info) {
        phoneInfo = info;
    }

    public boolean isOpenFlashlight() {
        return flashlightOn;
    }

    public void switchFlashlight(boolean on) {
        flashlightOn = on;
    }

    public void decodeReset() {
    }

    public void setPreviewAssist(ImageView assistView, AutoFitTextureView previewView) {
    }

    public void refocus(float x, float y) {
    }

    public void startScan(Activity activity, AutoFitTextureView previewView) {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
        flashlightOn = false;
    }
}
