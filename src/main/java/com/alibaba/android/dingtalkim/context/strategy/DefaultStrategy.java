/*
 * Decides that a cached scene context needs refreshing when it is missing or its expiry time has
 * passed; getInstance returns a shared instance.
 */
package com.alibaba.android.dingtalkim.context.strategy;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;

/**
 * 为空或已过期时需要更新
 */
public class DefaultStrategy implements DataStrategy {
	private static final DefaultStrategy instance = new DefaultStrategy();
	private static final String strategyName = "DefaultStrategy";

	@Override
	public boolean needsUpdate(SceneContextObject object) {
		if (object == null) {
			return true;
		} else {
			// An expiry equal to now still counts as valid: expire 1000 with current time 1000
			// gives false.
			return object.expire >= AndTools.getCurrentTime() ? false : true;
		}
	}

	public static DefaultStrategy getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return strategyName;
	}
}
