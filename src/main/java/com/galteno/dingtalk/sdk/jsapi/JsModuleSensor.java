/*
 * Bridges JavaScript sensor calls to the sensorCallManager singleton and turns its callbacks into
 * JSON responses. Each start method hands the request's context and two callbacks to the manager.
 * Readings come back as three boxed floats and go out through notifySuccess as {x, y, z}, or as
 * {roll, pitch, yaw} for device motion. Setup errors arrive as a code and a message and go to
 * notifyFailed as {code, msg}. Stop methods only unregister the matching listener, and because the
 * manager keeps one listener per sensor, a second start for the same sensor takes over the stream
 * from the first.
 */
package com.galteno.dingtalk.sdk.jsapi;

import com.alibaba.android.dingtalk.extension.js.JsModule;
import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.js.JsResponse;
import com.alibaba.dingtalk.extension.annotation.JSMethod;
import com.alibaba.dingtalk.extension.annotation.JSModule;
import com.galteno.baselib.service.CompletionWithThree;
import com.galteno.baselib.service.CompletionWithTwo;
import com.galteno.vendor.sensorCallManager;

import org.json.JSONException;
import org.json.JSONObject;

@JSModule
public class JsModuleSensor extends JsModule {

    /**
     * 开启陀螺仪
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "onGyroscopeChange")
    public void startGyroscope(JsRequest request, final JsResponse response) {
        //未传入参数时，默认采集间隔为50
        int samplingPeriod = 50;
        if (request.params != null) {
            // optInt falls back to 50 when "interval" is absent or not a number; the value reaches
            // SensorManager.registerListener unchanged, which reads it as a period in microseconds
            // unless it is one of the SENSOR_DELAY constants 0 to 3.
            samplingPeriod = request.params.optInt("interval", 50);
        }

        // Only the gyroscope takes a caller-chosen rate; the other three sensors are registered at
        // SENSOR_DELAY_NORMAL inside the manager.
        sensorCallManager.getInstance().startGyroscope(request.context, samplingPeriod, new CompletionWithThree() {
            @Override
            public void onCompletion(Object up, Object thr, Object fiv) {
                JSONObject jsonObject = new JSONObject();
                try {

                    // The arguments are Float objects boxed from event.values, so the cast unboxes
                    // them; each float then widens to double, and org.json's put(String, double)
                    // rejects NaN or infinite values with JSONException.
                    jsonObject.put("x", (float) up);
                    jsonObject.put("y", (float) thr);
                    jsonObject.put("z", (float) fiv);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Runs once per sensor event for as long as this listener stays registered, so one
                // JS call can receive many successes, for example x 0.01, y -0.02, z 0.0 on every
                // sample.
                response.notifySuccess(jsonObject);
            }
        }, new CompletionWithTwo() {
            @Override
            public void onCompletion(Object up, Object thr) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // code and msg are the strings the manager passes, such as "9120" with its
                    // message when the device has no gyroscope; failure is reported only while
                    // starting, never after events begin.
                    jsonObject.put("code", up);
                    jsonObject.put("msg", thr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                response.notifyFailed(jsonObject);
            }
        });
    }

    /**
     * 停止陀螺仪
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "stopGyroscope")
    public void stopGyroscope(JsRequest request, final JsResponse response) {
        // The response is never answered here; the manager unregisters the listener if it already
        // holds a SensorManager, and otherwise nothing happens.
        sensorCallManager.getInstance().stopGyroscope();
    }


    /**
     * 监听磁力计
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "onMagnetometerChange")
    public void startMagnetometer(JsRequest request, final JsResponse response) {
        // No interval parameter is read for this sensor.
        sensorCallManager.getInstance().startMagnetometer(request.context, new CompletionWithThree() {
            @Override
            public void onCompletion(Object up, Object thr, Object fiv) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("x", (float) up);
                    jsonObject.put("y", (float) thr);
                    jsonObject.put("z", (float) fiv);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                response.notifySuccess(jsonObject);
            }
        }, new CompletionWithTwo() {
            @Override
            public void onCompletion(Object up, Object thr) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", up);
                    jsonObject.put("msg", thr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                response.notifyFailed(jsonObject);
            }
        });

    }

    /**
     * 关闭磁力计
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "stopMagnetometer")
    public void stopMagnetometer(JsRequest request, final JsResponse response) {
        sensorCallManager.getInstance().stopMagnetometer();
    }

    /**
     * 打开加速度
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "onAccelerometerChange")
    public void startAccelerometer(JsRequest request, final JsResponse response) {
        sensorCallManager.getInstance().startAccelerometer(request.context, new CompletionWithThree() {
            @Override
            public void onCompletion(Object up, Object thr, Object fiv) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("x", (float) up);
                    jsonObject.put("y", (float) thr);
                    jsonObject.put("z", (float) fiv);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                response.notifySuccess(jsonObject);
            }
        }, new CompletionWithTwo() {
            @Override
            public void onCompletion(Object up, Object thr) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", up);
                    jsonObject.put("msg", thr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                response.notifyFailed(jsonObject);
            }
        });
    }

    /**
     * 关闭加速度
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "stopAccelerometer")
    public void stopAccelerometer(JsRequest request, final JsResponse response) {
        sensorCallManager.getInstance().stopAccelerometer();
    }


    /**
     * 打开方向传感器
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "onDeviceMotionChange")
    public void startDeviceMotion(JsRequest request, final JsResponse response) {

        // Maps to the manager's orientation sensor, whose callback already delivers roll, pitch
        // and yaw in that order.
        sensorCallManager.getInstance().startOrientation(request.context, new CompletionWithThree() {
            @Override
            public void onCompletion(Object up, Object thr, Object fiv) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("roll", (float) up);
                    jsonObject.put("pitch", (float) thr);
                    jsonObject.put("yaw", (float) fiv);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                response.notifySuccess(jsonObject);
            }
        }, new CompletionWithTwo() {
            @Override
            public void onCompletion(Object up, Object thr) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", up);
                    jsonObject.put("msg", thr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                response.notifyFailed(jsonObject);
            }
        });
    }

    /**
     * 关闭方向传感器
     *
     * @param request
     * @param response
     */
    @JSMethod(value = "stopDeviceMotion")
    public void stopDeviceMotion(JsRequest request, final JsResponse response) {
        // Unregisters the orientation listener that startDeviceMotion installed; a later
        // startDeviceMotion registers a new one.
        sensorCallManager.getInstance().stopOrientation();
    }

}
