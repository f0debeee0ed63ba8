package com.alibaba.lightapp.runtime.ariver.proxy;

import android.app.Application;

import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.dinggov.DinggovAppContext;

/**
 * Gives the light-app container the application this app started with.
 */
public class TheOneEnvironmentService implements RVEnvironmentService {
    @Override
    public Application getApplicationContext() {
        return DinggovAppContext.getApplication();
    }
}
