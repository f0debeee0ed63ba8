/*
 * Plugin registered as "exclusive_openapi_register" that supplies open API modules: each
 * getOpenApis call builds a new list holding a fresh ExclusiveOpenApi, then a fresh AuthOpenApi.
 */
package com.alibaba.android.taurus.extension.open.exclusive;

import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.android.taurus.extension.open.auth.AuthOpenApi;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin("exclusive_openapi_register")
public class ExclusiveOpenApiRegister implements OpenApiRegister {

    @Override
    public List<OpenApiModule> getOpenApis() {
        List<OpenApiModule> openApis = new ArrayList<>();
        openApis.add(new ExclusiveOpenApi());
        openApis.add(new AuthOpenApi());
        return openApis;
    }
}
