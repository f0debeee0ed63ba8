/*
 * Shows periodic warnings about location and camera use. Each start reads the public static state
 * field and starts or stops one or both of two independent timers, and each timer runs its task
 * after one second and then every ten seconds. When a task's check succeeds, it shows a Toast
 * through the main-looper handler and posts a notification through NotifyUtil. onDestroy cancels
 * both timers and the camera availability callback.
 */
package com.zenraria.emmsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.component.mam.util.NotifyUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.Timer;
import java.util.TimerTask;

import app.device.DeviceAdminHelper;

/**
 * 监听摄像头，定位状态
 */

public class PromptService extends Service {
    /**
     * Command for the next start: 1 and 2 start or stop location prompts, 3 and 4 start or stop
     * camera prompts, 5 starts both and 6 stops both, and any other value does nothing. Because it
     * is static, it is shared by every instance and outlives the service.
     */
    public static int state = 1;
    private Handler handler;
    LocationManager locationManager;
    /**
     * Written by CameraPromptTask on the timer thread and by CameraAvailabilityCallback on the
     * main thread; the task overwrites it on every run.
     */
    private boolean cameraInUse;
    /**
     * Keeps the same task from being scheduled twice; the stop methods reset it so that a later
     * start schedules again.
     */
    private boolean cameraTimerScheduled = false;
    private boolean locationTimerScheduled = false;
    Timer locationTimer = new Timer();
    Timer cameraTimer = new Timer();
    TimerTask locationTask = new LocationPromptTask();
    TimerTask cameraTask = new CameraPromptTask();
    private CameraManager cameraManager;
    private CameraAvailabilityCallback availabilityCallback;

    class CameraPromptTask extends TimerTask {
        @Override
        public void run() {
            // 禁用摄像头时，不弹出提示框
            if(DeviceAdminHelper.getInstance(PromptService.this).isCameraDisabled()){
                NsLog.d("PromptService", "摄像头不能使用，不弹出提示");
                return;
            }
            String cameraOwner = DeviceUtil.getCameraOwner(PromptService.this);
            // True when DeviceUtil returns no owner (null or an empty string), and that is the
            // case that raises the prompt; a non-empty owner only logs.
            boolean isCameraAvailable = cameraOwner == null || cameraOwner.length() == 0;
            cameraInUse = isCameraAvailable;
            String msg = cameraInUse ? "您正在使用摄像头，请注意安全保密" : "获取到摄像头信息，不用弹出提示";
            if (cameraInUse) {
                try {
                    // Waits two seconds on the timer thread before prompting. With a ten-second
                    // period this delays the prompt but runs do not overlap, because a single
                    // Timer runs its tasks one at a time.
                    Thread.sleep(2000);
                } catch (Exception ex) {
                    NsLog.d("PromptService", ex.getMessage());
                }
                // A Toast needs a thread with a Looper, so it is posted to the main-looper handler
                // created in onCreate.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.zenraria_prompt_camera), Toast.LENGTH_SHORT).show();
                    }
                });
                // Passes 8 where the location task passes 7.
                NotifyUtil.notifyLocationCameraPrompt(PromptService.this, getString(R.string.zenraria_prompt_camera), 8);
            }
            NsLog.d("PromptService", msg);
        }
    }

    class LocationPromptTask extends TimerTask {
        @Override
        public void run() {
            // The network provider counts only on models other than the two named here; on those
            // two, only GPS can trigger the prompt.
            boolean isNetProviderOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    && !"vivo X9".equalsIgnoreCase(DeviceUtil.getDeviceModel())
                    && !"vivo X9Plus".equalsIgnoreCase(DeviceUtil.getDeviceModel());
            boolean isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            NsLog.d("PromptService", "isNetProviderOpen :" + isNetProviderOpen + "isGpsOpen: " + isGpsOpen);
            if (isNetProviderOpen || isGpsOpen) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.zenraria_prompt_location), Toast.LENGTH_SHORT).show();
                        NsLog.d("PromptService", "您正在使用定位功能，为了保证安全请关闭手机定位服务功能");
                    }
                });
                NotifyUtil.notifyLocationCameraPrompt(PromptService.this, getString(R.string.zenraria_prompt_location), 7);

            }
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled here and
     * rebuilt by startCameraPrompt.
     */
    private void stopCameraPrompt() {
        cameraTimerScheduled = false;
        if (cameraTimer != null) {
            cameraTimer.cancel();

            cameraTimer = null;
        }
        if (cameraTask != null) {
            cameraTask.cancel();
            cameraTask = null;
        }
    }

    private void stopLocationPrompt() {
        locationTimerScheduled = false;
        if (locationTimer != null) {
            locationTimer.cancel();

            locationTimer = null;
        }
        if (locationTask != null) {
            locationTask.cancel();
            locationTask = null;
        }
    }

    class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {

        @Override
        public void onCameraAvailable(String cameraId) {
            cameraInUse = false;
            NsLog.d("PromptService", " camera is not in use");
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            cameraInUse = true;
            NsLog.d("PromptService", " camera is in use");
        }
    }

    /**
     * CameraManager exists only from API 21, so older devices get no callback and cameraInUse then
     * changes only in the task. The callback is delivered through the main-looper handler.
     */
    private void registerCameraCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            availabilityCallback = new CameraAvailabilityCallback();
            cameraManager = (CameraManager) getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            cameraManager.registerAvailabilityCallback(availabilityCallback, handler);
        }
    }

    private void startCameraPrompt() {
        if (!cameraTimerScheduled) {
            NsLog.d("PromptService", "开启摄像头提示定时器");
            if (cameraTimer == null) {
                cameraTimer = new Timer();
            }
            if (cameraTask == null) {
                cameraTask = new CameraPromptTask();
            }
            cameraTimer.schedule(cameraTask, 1000, 10000);
            cameraTimerScheduled = true;
        }
    }

    private void startLocationPrompt() {
        if (!locationTimerScheduled) {
            NsLog.d("PromptService", "开启定位提示定时器");
            if (locationTimer == null) {
                locationTimer = new Timer();
            }
            if (locationTask == null) {
                locationTask = new LocationPromptTask();
            }
            locationTimer.schedule(locationTask, 1000, 10000);
            locationTimerScheduled = true;
        }
    }

    /**
     * The null checks cover the case where registration never ran.
     */
    private void unregisterCameraCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (availabilityCallback != null && cameraManager != null) {
                cameraManager.unregisterAvailabilityCallback(availabilityCallback);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // handler must exist before registerCameraCallback, which passes it to the camera manager.
        handler = new Handler(Looper.getMainLooper());
        registerCameraCallback();
    }

    @Override
    public void onDestroy() {
        stopCameraPrompt();
        stopLocationPrompt();
        unregisterCameraCallback();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            NsLog.e("PromptService", "prompt---" + state + "--flag--" + flags + "---startId--" + startId + "--intent--" + intent);
            switch (state) {
                case 1:
                    startLocationPrompt();
                    break;
                case 2:
                    stopLocationPrompt();
                    break;
                case 3:
                    startCameraPrompt();
                    break;
                case 4:
                    stopCameraPrompt();
                    break;
                case 5:
                    startLocationPrompt();
                    startCameraPrompt();
                    break;
                case 6:
                    stopLocationPrompt();
                    stopCameraPrompt();
                    break;
            }
        }
        // If the process is killed, the service is not recreated until it is started again.
        return START_NOT_STICKY;
    }
}
