/*
 * Routes each bridge call to the JsModuleSensor method for its API name by comparing
 * request.getApi() against the eight registered names. The on...Change names go to the matching
 * start method and the stop names go to the matching stop method.
 */
package com.galteno.dingtalk.sdk.jsapi;

import com.alibaba.android.dingtalk.extension.js.JsRequest;
import com.alibaba.android.dingtalk.extension.js.JsResponse;

public class JsModuleSensor__GENERATE extends JsModuleSensor {
    @Override
    public void invoke(JsRequest request, JsResponse response) {
        if(request.getApi().equals("stopDeviceMotion")) {
            stopDeviceMotion(request,response);
        } else if(request.getApi().equals("onDeviceMotionChange")) {
            startDeviceMotion(request,response);
        } else if(request.getApi().equals("stopAccelerometer")) {
            stopAccelerometer(request,response);
        } else if(request.getApi().equals("onAccelerometerChange")) {
            startAccelerometer(request,response);
        } else if(request.getApi().equals("stopMagnetometer")) {
            stopMagnetometer(request,response);
        } else if(request.getApi().equals("onMagnetometerChange")) {
            startMagnetometer(request,response);
        } else if(request.getApi().equals("stopGyroscope")) {
            stopGyroscope(request,response);
        } else if(request.getApi().equals("onGyroscopeChange")) {
            startGyroscope(request,response);
        } else {
            // Any other name falls through to JsModule's own invoke; getApi() must not be null,
            // because equals is called on it.
            super.invoke(request,response);
        }

    }
}
