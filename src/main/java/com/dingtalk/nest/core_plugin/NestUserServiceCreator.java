/*
 * Builds the user service for the nestServiceRef value it receives.
 */
package com.dingtalk.nest.core_plugin;

public interface NestUserServiceCreator {
    NestUserService createUserService(long nestServiceRef);
}
