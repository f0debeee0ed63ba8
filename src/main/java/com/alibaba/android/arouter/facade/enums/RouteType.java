package com.alibaba.android.arouter.facade.enums;

/**
 * Kind of target a route leads to: an activity that is started, or a provider that is handed back.
 */
public enum RouteType {
    ACTIVITY,
    PROVIDER
}
