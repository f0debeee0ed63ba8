/*
 * Never asks for a refresh, so a cached scene context is always used as it is; getInstance returns
 * a shared instance.
 */
package com.alibaba.android.dingtalkim.context.strategy;

import com.alibaba.android.dingtalkim.context.model.SceneContextObject;

/**
 * 无策略约束
 */
public class NonStrategy implements DataStrategy {
	private static final NonStrategy instance = new NonStrategy();
	private static final String strategyName = "NonStrategy";

	@Override
	public boolean needsUpdate(SceneContextObject object) {
		return false;
	}

	public static NonStrategy getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return strategyName;
	}
}
