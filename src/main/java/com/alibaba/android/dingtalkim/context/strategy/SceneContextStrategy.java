/*
 * Combines several strategies into one: a cached context needs refreshing as soon as any member
 * strategy says so. Members are checked in array order. Each answer is appended to a trace string,
 * which is emitted once, either at the first positive answer or after all members have passed.
 */
package com.alibaba.android.dingtalkim.context.strategy;

import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

/**
 * 场景上下文缓存策略
 */
public class SceneContextStrategy implements DataStrategy {
	private static final String strategyName = "SceneContextStrategy";
	private DataStrategy[] strategies;

	public SceneContextStrategy() {
		this((DataStrategy[])null);
	}

	public SceneContextStrategy(DataStrategy[] strategies) {
		if (strategies != null && strategies.length > 0) {
			this.strategies = strategies;
		} else {
			// Used when null or an empty array is passed: expiry first, then version, then
			// language.
			this.strategies = new DataStrategy[]{new ExpireStrategy(), new VersionStrategy(), new LanguageStrategy()};
		}

	}

	@Override
	public boolean needsUpdate(SceneContextObject object) {
		// Checked before any member runs, because ExpireStrategy, VersionStrategy and
		// LanguageStrategy read fields of the object without a null check.
		if (object == null) {
			return true;
		}

		DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
		DataStrategy[] all = this.strategies;
		int count = all.length;

		for (int index = 0; index < count; ++index) {
			DataStrategy strategy = all[index];
			if (strategy == null) {
				// Null entries are skipped and only logged.
				builder.append(";type=null");
			} else {
				boolean needUpdate = strategy.needsUpdate(object);
				builder.append(";type=").append(strategy.getName()).append(",needUpdate=").append(needUpdate);
				// Checking stops here, so later members are not run. A trace then reads like
				// ";type=ExpireStrategy,needUpdate=false;type=VersionStrategy,needUpdate=true".
				if (needUpdate) {
					IMTraceUtils.trace(strategyName, builder.toString());
					return true;
				}
			}
		}

		IMTraceUtils.trace(strategyName, builder.toString());
		return false;
	}

	@Override
	public String getName() {
		return strategyName;
	}

}
