package com.dingtalk.nest.core_plugin;

/**
 * A JS API call that the engine asks NestJsapiService to run. The native engine fills it; no
 * Java code reads its fields.
 */
public final class NestJsapiRequest {
}
