package com.dingtalk.nest.core_plugin;

/**
 * The result of a JS API call that the engine hands back through NestJsapiCallback. The native
 * engine fills it; no Java code reads its fields.
 */
public final class NestJsapiResult {
}
