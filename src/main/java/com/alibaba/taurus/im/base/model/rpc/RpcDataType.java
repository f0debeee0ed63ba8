package com.alibaba.taurus.im.base.model.rpc;

/** Body encoding of an IM RPC request. */
public enum RpcDataType {
    JSON,
    PACK
}
