/*
 * Registers the plugin under the demo group and narrows the sensor API binding to what the host
 * supports. initJsModules first runs the parent's unconditional registration. It then binds each
 * of the eight names found in getSupportApiList again, this time to a JsModuleSensor__GENERATE
 * whose invoke dispatches by API name. getBundleId returns the same group name used in the
 * annotation.
 */
package com.galteno.dingtalk.sdk.jsapi;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

@RegisterPlugin(
        groups = "demo",
        value = "dingding_galteno_jsbridge"
)
public class JSServicePlugin__GENERATE extends JSServicePlugin {
    public JSServicePlugin__GENERATE() {
    }

    @Override
    public void initJsModules() {
        // Runs first, so a name missing from the support list is still registered, but only to the
        // plain JsModuleSensor created by the parent.
        super.initJsModules();
        List<String> supportApis = this.getSupportApiList();
        JsModuleSensor__GENERATE jsModuleSensor = new JsModuleSensor__GENERATE();
        if(supportApis.contains("stopDeviceMotion")) {
            this.registerJsApi("stopDeviceMotion",jsModuleSensor);
        }

        if(supportApis.contains("onDeviceMotionChange")) {
            this.registerJsApi("onDeviceMotionChange",jsModuleSensor);
        }

        if(supportApis.contains("stopAccelerometer")) {
            this.registerJsApi("stopAccelerometer",jsModuleSensor);
        }

        if(supportApis.contains("onAccelerometerChange")) {
            this.registerJsApi("onAccelerometerChange",jsModuleSensor);
        }

        if(supportApis.contains("stopMagnetometer")) {
            this.registerJsApi("stopMagnetometer",jsModuleSensor);
        }

        if(supportApis.contains("onMagnetometerChange")) {
            this.registerJsApi("onMagnetometerChange",jsModuleSensor);
        }

        if(supportApis.contains("stopGyroscope")) {
            this.registerJsApi("stopGyroscope",jsModuleSensor);
        }

        if(supportApis.contains("onGyroscopeChange")) {
            this.registerJsApi("onGyroscopeChange",jsModuleSensor);
        }

    }

    @Override
    public void initJsSubjects() {
        super.initJsSubjects();
        this.getSupportSubjectList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Matches the groups value given in @RegisterPlugin.
    @Override
    public String getBundleId() {
        return "demo";
    }
}
