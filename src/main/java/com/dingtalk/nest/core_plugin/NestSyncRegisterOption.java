package com.dingtalk.nest.core_plugin;

/**
 * Options of a sync handler or listener registration with NestSyncService. The native engine
 * fills it; no Java code reads its fields.
 */
public final class NestSyncRegisterOption {
}
