/*
 * Base JS bridge plugin that, when modules are initialized, registers both scan API names against
 * one shared JsModuleScan instance; it declares no subjects and does nothing on destroy.
 */
package com.quarinia.bundle;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.dingtalk.extension.annotation.Extension;

@Extension(id = "dingding_anma_jsbridge", target = "jsBridge")
public class DemoJSServicePlugin extends JsServicePlugin {

    /**
     * 生成JSApi实例
     */
    @Override
    public void initJsModules() {

        // One instance serves both names, so its requestCode field is shared between them.
        JsModuleScan jsModuleScan = new JsModuleScan();
        registerJsApi("scan.open", jsModuleScan);
        registerJsApi("scan.bluetooth", jsModuleScan);
    }

    /**
     * 初始化JS Subjects
     */
    @Override
    public void initJsSubjects() {
    }

    /**
     * 请确保在插件被销毁时，如果有引用其他插件或者模块的地方，都注销掉
     */
    @Override
    public void onDestroy() {
    }
}
