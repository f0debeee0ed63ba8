package com.alibaba.taurus.dingtalkadapter.user;

/**
 * The app's user engine that RimetDDContext hands to ImSdkAdapterInitializer.userEngineService at
 * start. Nothing in the adapter asks it for anything yet, so it holds no members.
 */
public class UserEngineServiceImpl {
}
