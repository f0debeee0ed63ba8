/*
 * Adds RawConfigHolder to UTTraceImpl by storing the config given to setRawConfig and returning it
 * from getRawConfig; UTTraceImpl's own methods never read it.
 */
package com.alibaba.taurus.android.trace.channels.ut;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class UTTraceImpl$$Impl extends  UTTraceImpl  implements  RawConfigHolder{
    private RawConfig rawConfig ;
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return  rawConfig;
    }
}
