/*
 * Builds the network service for the nestServiceRef value it receives.
 */
package com.dingtalk.nest.core_plugin;

/**
 * NetService的创建者
 */
public interface NestNetServiceCreator {
    NestNetService createNetService(long nestServiceRef);
}
