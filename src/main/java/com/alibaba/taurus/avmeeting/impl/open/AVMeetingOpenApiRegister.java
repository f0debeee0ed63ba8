/*
 * Registered as a plugin under a fixed key, it supplies the meeting open-API modules: each call to
 * getOpenApis builds a fresh list holding one new AVMeetingOpenApi instance.
 */
package com.alibaba.taurus.avmeeting.impl.open;

import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "avmeeting_openapi_register")
public class AVMeetingOpenApiRegister implements OpenApiRegister {
    @Override
    public List<OpenApiModule> getOpenApis() {
        List<OpenApiModule> modules = new ArrayList<>();
        modules.add(new AVMeetingOpenApi());
        return modules;
    }
}
