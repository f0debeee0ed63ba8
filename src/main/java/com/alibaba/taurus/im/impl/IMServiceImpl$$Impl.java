/*
 * Subclasses IMServiceImpl to hold the RawConfig that the plugin framework hands in through
 * setRawConfig, and returns that same object from getRawConfig.
 */
package com.alibaba.taurus.im.impl;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class IMServiceImpl$$Impl extends IMServiceImpl implements RawConfigHolder{
    
    private RawConfig rawConfig;
    
    @Override
    public void setRawConfig(RawConfig config){
        this.rawConfig = config;
    }
    
    @Override
    public RawConfig getRawConfig(){
        return this.rawConfig;
    }
    
}
