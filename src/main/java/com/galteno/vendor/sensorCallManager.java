/*
 * Holds one shared SensorManager and one listener per sensor type behind a lazily created
 * singleton. Each start method checks the context, obtains the SensorManager on first use,
 * unregisters the listener it previously held for that sensor, and looks up the default sensor. It
 * then registers a new listener that forwards event.values[0..2] to the success callback. Setup
 * failures are reported once through the failure callback with a string code and a message. Each
 * stop method unregisters the stored listener, and because this state is shared by every caller,
 * the latest start for a sensor wins.
 */
package com.galteno.vendor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galteno.baselib.service.CompletionWithThree;
import com.galteno.baselib.service.CompletionWithTwo;

public class sensorCallManager {

    /**
     * Last listener built by startGyroscope; both the stop method and the next start unregister
     * it, and it is never reset to null.
     */
    private SensorEventListener gyroscopeListener;

    /**
     * Fetched from the first non-null context given to any start method and reused afterwards by
     * all four sensors; later contexts are only checked for null.
     */
    private SensorManager sensorManager;
    private SensorEventListener magnetometerListener;

    private SensorEventListener accelerometerListener;

    private SensorEventListener orientationListener;


    /**
     * 单例初始化
     */
    static class SingleHolder {
        /**
         * Created when getInstance first touches SingleHolder; JVM class initialization makes that
         * happen once, even with concurrent callers.
         */
        static final sensorCallManager INSTANCE = new sensorCallManager();
    }

    /**
     * 单例调用
     */
    public static sensorCallManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to reach the shared listeners.
     */
    private sensorCallManager() {

    }

    /**
     * 打开页面后监听陀螺仪
     * @param context
     * @param samplingPeriod    数据采集速率
     * @param success
     * @param failure
     */
    public void startGyroscope(Context context, int samplingPeriod, CompletionWithThree success, CompletionWithTwo failure) {
        // Failure codes are fixed strings: "9100" for a null context, "9110" when no SensorManager
        // can be obtained, and "9120" when the device lacks the sensor; with a null failure
        // callback the method simply returns.
        if (context == null) {
            if (failure != null) {
                failure.onCompletion("9100","context为空");
            }
            return;
        }

        // A null from getSystemService leaves the field null, so the next start tries the lookup
        // again.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                if (failure != null) {
                    failure.onCompletion("9110","sensorManager为空");
                }
                return;
            }
        }

        // 注销监听器
        sensorManager.unregisterListener(gyroscopeListener);

        // 获取陀螺仪传感器
        Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // getDefaultSensor returns null when the hardware lacks this sensor type, which ends setup
        // before any new listener is created.
        if (gyroscopeSensor == null) {
            if (failure != null) {
                failure.onCompletion("9120","陀螺仪传感器不存在");
            }

            return;
        }

        // The new listener captures this call's success callback, so from now on events go only to
        // the most recent caller.
        gyroscopeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                // For TYPE_GYROSCOPE the three values are angular speed around x, y and z in
                // rad/s.
                float[] values = event.values;

                String msg = "陀螺仪传感器角速度\nX轴：" + values[0] + "\nY轴：" + values[1] + "\nZ轴：" + values[2];
                if (success != null) {
                    // The floats are autoboxed to Float to fit the Object parameters, and
                    // JsModuleSensor unboxes them with a (float) cast.
                    success.onCompletion(values[0], values[1], values[2]);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                //精度变化
            }
        };
        // 注册陀螺仪传感器的监听器
        sensorManager.registerListener(gyroscopeListener, gyroscopeSensor, samplingPeriod);
    }

    /**
     * 停止陀螺仪
     */
    public void stopGyroscope() {
        // Does nothing before a start has fetched a SensorManager; afterwards it unregisters the
        // stored listener but keeps the field set, so a second call just unregisters the same
        // listener again.
        if (sensorManager != null) {
            sensorManager.unregisterListener(gyroscopeListener);
        }
    }


    /**
     * 磁力计打开
     * @param context
     * @param success
     * @param failure
     */
    public void startMagnetometer(Context context, CompletionWithThree success, CompletionWithTwo failure) {
        if (context == null) {
            if (failure != null) {
                failure.onCompletion("9100","context为空");
            }
            return;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                if (failure != null) {
                    failure.onCompletion("9110","sensorManager为空");
                }
                return;
            }
        }

        // 注销监听器
        sensorManager.unregisterListener(magnetometerListener);

        // 获取磁力传感器
        Sensor magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Same lookup as for the gyroscope, but for TYPE_MAGNETIC_FIELD, whose values are field
        // strength in microtesla per axis.
        if (magnetometerSensor == null) {
            if (failure != null) {
                failure.onCompletion("9120","磁力传感器不存在");
            }

            return;
        }

        magnetometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                float[] values = event.values;

                String msg = "磁场传感器微特斯拉\nX轴：" + values[0] + "\nY轴：" + values[1] + "\nZ轴：" + values[2];
                if (success != null) {
                    success.onCompletion(values[0], values[1], values[2]);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                //精度变化
            }
        };
        // 注册磁力传感器的监听器
        sensorManager.registerListener(magnetometerListener, magnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 关闭磁力计
     */
    public void stopMagnetometer() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(magnetometerListener);
        }
    }

    /**
     * 打开加速度计
     * @param context
     * @param success
     * @param failure
     */
    public void startAccelerometer(Context context, CompletionWithThree success, CompletionWithTwo failure) {
        if (context == null) {
            if (failure != null) {
                failure.onCompletion("9100","context为空");
            }
            return;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                if (failure != null) {
                    failure.onCompletion("9110","sensorManager为空");
                }
                return;
            }
        }

        // 注销监听器
        sensorManager.unregisterListener(accelerometerListener);

        // 获取加速度传感器
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // For TYPE_ACCELEROMETER the values are in m/s² per axis and include gravity, so a phone
        // lying flat reports roughly z 9.8.
        if (accelerometerSensor == null) {
            if (failure != null) {
                failure.onCompletion("9120","加速度感器不存在");
            }

            return;
        }

        accelerometerListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                float[] values = event.values;

                String msg = "加速度传感器加速度\nX轴：" + values[0] + "\nY轴：" + values[1] + "\nZ轴：" + values[2];
                if (success != null) {
                    success.onCompletion(values[0], values[1], values[2]);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                //精度变化
            }
        };
        // 注册加速度传感器的监听器
        sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 关闭加速度计
     */
    public void stopAccelerometer() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(accelerometerListener);
        }
    }

    /**
     * 打开方向传感器
     * @param context
     * @param success
     * @param failure
     */
    public void startOrientation(Context context, CompletionWithThree success, CompletionWithTwo failure) {
        if (context == null) {
            if (failure != null) {
                failure.onCompletion("9100","context为空");
            }
            return;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                if (failure != null) {
                    failure.onCompletion("9110","sensorManager为空");
                }

                return;
            }
        }

        // 注销监听器
        sensorManager.unregisterListener(orientationListener);

        // 获取方向传感器
        Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Uses the orientation sensor type, which reports angles in degrees rather than raw
        // per-axis readings like the other three sensors.
        if (orientationSensor == null) {
            if (failure != null) {
                failure.onCompletion("9120","方向传感器不存在");
            }
            return;
        }

        orientationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {

                // values[0] is azimuth, values[1] pitch and values[2] roll; a reading of {90, -10,
                // 5} is passed on as (5, -10, 90), which JsModuleSensor labels roll 5, pitch -10,
                // yaw 90.
                float[] values = event.values;

                String msg = "姿态传感器角度\nYaw：" + values[0] + "\nPitch：" + values[1] + "\nRoll：" + values[2];
                // 按 roll、pitch、yaw 的顺序回调
                success.onCompletion(values[2], values[1], values[0]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                //精度变化
            }
        };
        // 注册方向传感器的监听器
        sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * 关闭方向传感器
     */
    public void stopOrientation() {
        // Stops the device-motion stream; like the other stop methods, it leaves
        // orientationListener set.
        if (sensorManager != null) {
            sensorManager.unregisterListener(orientationListener);
        }

    }

}
