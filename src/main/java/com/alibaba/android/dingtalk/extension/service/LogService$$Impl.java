/*
 * LogService placeholder: every log level, with or without a Throwable, discards its message,
 * isEmpty() returns true, and the only state is a RawConfig kept for get and set.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class LogService$$Impl extends LogService implements RawConfigHolder, EmptyImplMark
{

	private RawConfig mRawConfig;
	@Override
	public void setRawConfig(RawConfig rawConfig) {
		mRawConfig = rawConfig;
	}

	@Override
	public RawConfig getRawConfig() {
		return mRawConfig;
	}


    /**
     * init does no setup, so calling it once or many times has no effect.
     */
    @Override
    public void init() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }


    /**
     * Nothing is written anywhere, and a null tag or message causes no error because neither is
     * touched.
     */
    @Override
    public void debug(String tag, String message) {
        
    }
    
    @Override
    public void error(String tag, String message) {
        
    }
    
    @Override
    public void error(String tag, String message, Throwable throwable) {
        
    }
    
    @Override
    public void info(String tag, String message) {
        
    }
    
    @Override
    public void warning(String tag, String message) {
        
    }
    
    @Override
    public void warning(String tag, String message, Throwable throwable) {
        
    }
    
}
