/*
 * Flags a cached scene context for refresh once its expire time is earlier than the current time.
 */
package com.alibaba.android.dingtalkim.context.strategy;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;

/**
 * 过期缓存策略
 */
public class ExpireStrategy implements DataStrategy {
	private static final String strategyName = "ExpireStrategy";

	@Override
	public boolean needsUpdate(SceneContextObject object) {
		// Expects a non-null object; SceneContextStrategy returns before reaching here when the
		// object is null.
		return object.expire < AndTools.getCurrentTime();
	}

	@Override
	public String getName() {
		return strategyName;
	}
}
