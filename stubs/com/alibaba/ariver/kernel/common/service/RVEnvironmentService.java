// Stand-in for the maker's Ariver RVEnvironmentService: the container's application context
package com.alibaba.ariver.kernel.common.service;

import android.app.Application;

public interface RVEnvironmentService {
    Application getApplicationContext();
}
