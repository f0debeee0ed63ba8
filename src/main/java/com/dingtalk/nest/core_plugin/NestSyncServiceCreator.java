/*
 * Builds the sync channel service without receiving any argument.
 */
package com.dingtalk.nest.core_plugin;

/**
 * Sync接口的创建者
 */
public interface NestSyncServiceCreator {
    NestSyncService createSyncService();
}
