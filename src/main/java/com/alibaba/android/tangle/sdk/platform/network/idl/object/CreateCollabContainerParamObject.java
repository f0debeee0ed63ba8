/*
 * Wraps a CreateContainerRequest and copies its external container id and app id into the
 * CreateCollabContainerParam used to create a container.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.tangle.sdk.platform.network.CreateContainerRequest;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.CreateCollabContainerParam;

/**
 * 创建协同容器请求参数
 */
public class CreateCollabContainerParamObject {

    private CreateContainerRequest request;

    public CreateCollabContainerParamObject(CreateContainerRequest request) {
        this.request = request;
    }

    /**
     * Each call builds a fresh param; a null request fails here, not at construction.
     */
    public CreateCollabContainerParam toParam() {
        CreateCollabContainerParam param = new CreateCollabContainerParam();
        param.externalContainerId = request.getExternalContainerId();
        param.appId = request.getAppId();
        return param;
    }
}
