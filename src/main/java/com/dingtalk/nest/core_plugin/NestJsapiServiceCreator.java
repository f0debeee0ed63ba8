/*
 * Builds the jsapi service for the nestServiceRef value it receives.
 */
package com.dingtalk.nest.core_plugin;

/**
 * JsapiService的创建者
 */
public interface NestJsapiServiceCreator {
    NestJsapiService createJsapiService(long nestServiceRef);
}
