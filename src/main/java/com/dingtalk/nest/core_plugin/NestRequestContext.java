package com.dingtalk.nest.core_plugin;

/**
 * Per-request context that the engine passes with NestNetService.send. The native engine fills
 * it; no Java code reads its fields.
 */
public final class NestRequestContext {
}
