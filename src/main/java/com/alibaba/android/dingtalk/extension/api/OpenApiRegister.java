package com.alibaba.android.dingtalk.extension.api;

import java.util.List;

/**
 * A plug-in that hands the open API manager the API modules of one part of the app. The manager
 * loads every registered OpenApiRegister once and adds the modules of each, in order.
 */
public interface OpenApiRegister {
    List<OpenApiModule> getOpenApis();
}
