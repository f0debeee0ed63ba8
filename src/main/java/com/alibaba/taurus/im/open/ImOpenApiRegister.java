/*
 * Plugin registered under the "im_openapi_register" key that contributes the IM open API module.
 */
package com.alibaba.taurus.im.open;

import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(
        value = "im_openapi_register"
)
public class ImOpenApiRegister implements OpenApiRegister {

    @Override
    public List<OpenApiModule> getOpenApis() {
        List<OpenApiModule> openApis = new ArrayList<OpenApiModule>();
        openApis.add(new ImOpenApi());
        return openApis;
    }

}
