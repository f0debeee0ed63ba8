/*
 * Declares the jsBridge extension that exposes device sensor readings to web pages. initJsModules
 * binds eight API names, a start and a stop for each of gyroscope, magnetometer, accelerometer and
 * device motion, to one JsModuleSensor, so all eight calls share a single module object. Subjects
 * and teardown are left empty.
 */
package com.galteno.dingtalk.sdk.jsapi;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.dingtalk.extension.annotation.Extension;

@Extension(
        target = "jsBridge",
        id = "dingding_galteno_jsbridge"
)
public class JSServicePlugin extends JsServicePlugin {
    public JSServicePlugin() {
    }

    @Override
    public void initJsModules() {
        JsModuleSensor jsModuleSensor = new JsModuleSensor();
        this.registerJsApi("onGyroscopeChange", jsModuleSensor);
        this.registerJsApi("stopGyroscope", jsModuleSensor);
        this.registerJsApi("onMagnetometerChange", jsModuleSensor);
        this.registerJsApi("stopMagnetometer", jsModuleSensor);
        this.registerJsApi("onAccelerometerChange", jsModuleSensor);
        this.registerJsApi("stopAccelerometer", jsModuleSensor);
        this.registerJsApi("onDeviceMotionChange", jsModuleSensor);
        this.registerJsApi("stopDeviceMotion", jsModuleSensor);
    }

    @Override
    public void initJsSubjects() {
    }

    @Override
    public void onDestroy() {

    }

}
