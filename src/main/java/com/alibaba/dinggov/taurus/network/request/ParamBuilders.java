package com.alibaba.dinggov.taurus.network.request;

import com.alibaba.taurus.network.IParamBuilder;

/** The parameter builders that APIs use; DEFAULT merges the gateway's base params with the caller's. */
public final class ParamBuilders {

    public static final IParamBuilder DEFAULT = new AecpGatewayParamBuilder();

    private ParamBuilders() {
    }
}
