/*
 * ThreadService placeholder: each run method drops its Runnable without executing it on any
 * thread, isEmpty() returns true, and a RawConfig is only stored and returned.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class ThreadService$$Impl extends ThreadService implements RawConfigHolder, EmptyImplMark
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


    @Override
    public void init() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }


    /**
     * The runnable is never run, so work submitted here never happens.
     */
    @Override
    public void runInComputeExecutor(Runnable runnable) {
        
    }
    
    @Override
    public void runInIOExecutor(Runnable runnable) {
        
    }
    
    /**
     * The name is ignored as well, and no single-thread executor is created for it.
     */
    @Override
    public void runInSingleExecutor(String name, Runnable runnable) {
        
    }
    
    @Override
    public void runInUIExecutor(Runnable runnable) {
        
    }
    
}
