/*
 * Plugin registered as clouddocuments_openapi_register that offers the OpenApiRegister host
 * exactly one OpenApiModule, a CloudOpenApi.
 */
package com.alibaba.taurus.cdocuments.openapi;

import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin("clouddocuments_openapi_register")
public class CloudOpenApiRegister implements OpenApiRegister {


    @Override
    public List<OpenApiModule> getOpenApis() {
        // Each call builds a new list and a new module, so separate callers never share instances.
        List<OpenApiModule> openApiModuleList = new ArrayList<OpenApiModule>();
        openApiModuleList.add(new CloudOpenApi());
        return openApiModuleList;
    }
}
