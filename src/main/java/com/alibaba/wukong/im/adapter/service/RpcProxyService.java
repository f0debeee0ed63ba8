package com.alibaba.wukong.im.adapter.service;

/** The app's RPC service as the engine's module registry holds it (IMModule). */
public interface RpcProxyService {
}
