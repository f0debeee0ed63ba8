/*
 * Uses the same group and id as the jsBridge extension in the initializer. It creates one
 * JsModuleMeet and binds both JS API names to it. The subject and destroy hooks do nothing.
 */
package com.garritia.bundle;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(groups = "15qa6biz",value = "vision_hda4exod")
public class MeetingJSServicePlugin extends JsServicePlugin {

    @Override
    public void initJsSubjects() {
    }

    @Override
    public void initJsModules() {
        JsModuleMeet m = new JsModuleMeet();
        registerJsApi("meeting.start", m);
        registerJsApi("chooseContacts.Complete", m);
    }

    @Override
    public void onDestroy() {

    }
}
