/*
 * Builds a NestUTInterface for the nestServiceRef value it receives.
 */
package com.dingtalk.nest.core_plugin;

import com.dingtalk.nest.core.NestUTInterface;

/**
 * Ut上报的创建者
 */
public interface NestUtServiceCreator {
    NestUTInterface createUtService(long nestServiceRef);
}
