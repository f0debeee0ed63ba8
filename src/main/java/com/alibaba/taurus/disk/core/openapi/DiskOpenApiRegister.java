/*
 * Plugin registered as disk_openapi_register that exposes the disk module's open APIs. getOpenApis
 * builds a new one-element list holding a fresh DiskOpenApi on every call, so no instance is
 * shared between callers.
 */
package com.alibaba.taurus.disk.core.openapi;

import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "disk_openapi_register")
public class DiskOpenApiRegister implements OpenApiRegister {
    @Override
    public List<OpenApiModule> getOpenApis() {
        List<OpenApiModule> diskApis = new ArrayList<>();
        diskApis.add(new DiskOpenApi());
        return diskApis;
    }
}
