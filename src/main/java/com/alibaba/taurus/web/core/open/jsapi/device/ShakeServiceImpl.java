package com.alibaba.taurus.web.core.open.jsapi.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

/**
 * "watchShake" listens to the accelerometer and answers the call once the device is shaken
 * harder than "sensitivity" (m/s^2 beyond gravity); "clearShake" stops listening.
 */
public class ShakeServiceImpl implements JsApiService {
    private static final String watchShakeApiName = "watchShake";
    private static final String clearShakeApiName = "clearShake";
    private static final String sensitivityKey = "sensitivity";
    private static final float defaultSensitivity = 8f;

    private SensorEventListener shakeListener;

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(watchShakeApiName, clearShakeApiName);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        if (watchShakeApiName.equals(apiName)) {
            watchShake(context, callBack);
            return true;
        }
        if (clearShakeApiName.equals(apiName)) {
            clearShake();
            callBack.onSuccess(null);
            return true;
        }
        return false;
    }

    private void watchShake(JsApiContext context, final JsApiCallBack callBack) {
        SensorManager sensorManager = (SensorManager) DinggovAppContext.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            callBack.onError("3", "no accelerometer");
            return;
        }
        JSONObject params = context.getParams();
        final float sensitivity = params != null && params.containsKey(sensitivityKey) ? params.getFloatValue(sensitivityKey) : defaultSensitivity;
        clearShake();
        shakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
                if (force > sensitivity) {
                    clearShake();
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private void clearShake() {
        if (shakeListener != null) {
            SensorManager sensorManager = (SensorManager) DinggovAppContext.getApplication().getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.unregisterListener(shakeListener);
            }
            shakeListener = null;
        }
    }
}
