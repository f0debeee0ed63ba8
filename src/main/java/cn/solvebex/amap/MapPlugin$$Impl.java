/*
 * Extends MapPlugin with storage for the RawConfig that the framework hands over through
 * RawConfigHolder; getRawConfig returns null until setRawConfig is called.
 */
package cn.solvebex.amap;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class MapPlugin$$Impl extends MapPlugin implements RawConfigHolder {
    private RawConfig mRawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.mRawConfig;
    }
}
