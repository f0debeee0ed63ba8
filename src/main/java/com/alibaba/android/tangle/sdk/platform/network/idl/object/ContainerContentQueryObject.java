/*
 * Builds the ContainerContentQuery for fetching a container's snapshot and deltas from a
 * GetContainerContentRequest held since construction.
 */
package com.alibaba.android.tangle.sdk.platform.network.idl.object;

import com.alibaba.android.tangle.sdk.platform.network.GetContainerContentRequest;
import com.alibaba.android.tangle.sdk.platform.network.idl.model.ContainerContentQuery;

/**
 * 拉取容器的snapshot和delta内容请求参数
 */
public class ContainerContentQueryObject {

    private GetContainerContentRequest request;

    public ContainerContentQueryObject(GetContainerContentRequest request) {
        this.request = request;
    }

    public ContainerContentQuery toQuery() {
        ContainerContentQuery query = new ContainerContentQuery();
        query.containerId  = request.getContainerId();
        // The revision is narrowed to int by cast, so values beyond int range wrap; limit is
        // passed unchanged.
        query.revision = (int) request.getRevision();
        query.limit = request.limit;
        return query;
    }
}
