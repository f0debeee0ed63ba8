/*
 * Generated subclass of the JS plugin. After the parent registers its modules, it registers a
 * JsModuleScan__GENERATE for each scan API listed by getSupportApiList; that module dispatches
 * calls by API name. It reports "demo" as its bundle id, which matches its groups value.
 */
package com.quarinia.bundle;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

@RegisterPlugin(groups = "demo", value = "dingding_anma_jsbridge")
public class DemoJSServicePlugin__GENERATE extends DemoJSServicePlugin {
    @Override
    public void initJsModules() {
        // Runs first, so the parent registers the same API names before this method does.
        super.initJsModules();

        List<String> supportJsApiList = getSupportApiList();
        JsModuleScan__GENERATE jsModuleScan__GENERATE = new JsModuleScan__GENERATE();

        if (supportJsApiList.contains("scan.bluetooth")) {
            registerJsApi("scan.bluetooth", jsModuleScan__GENERATE);
        }
        if (supportJsApiList.contains("scan.open")) {
            registerJsApi("scan.open", jsModuleScan__GENERATE);
        }

    }

    @Override
    public void initJsSubjects() {
        super.initJsSubjects();

        getSupportSubjectList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getBundleId() {
        return "demo";
    }
}
