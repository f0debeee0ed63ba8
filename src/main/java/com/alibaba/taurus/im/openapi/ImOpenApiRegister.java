/*
 * Registered as a plugin under the key taurus_im_openapi_register. Each call to getOpenApis builds
 * a new list holding one new ImShareOpenApi instance.
 */
package com.alibaba.taurus.im.openapi;

import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin("taurus_im_openapi_register")
public class ImOpenApiRegister implements OpenApiRegister {

    @Override
    public List<OpenApiModule> getOpenApis() {
        List<OpenApiModule> result = new ArrayList<>();
        result.add(new ImShareOpenApi());
        return result;
    }
}
