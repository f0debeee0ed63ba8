/*
 * Flags a cached scene context for refresh when the language it was stored with differs from the
 * current device language.
 */
package com.alibaba.android.dingtalkim.context.strategy;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;

/**
 * 语言变化缓存策略
 */
public class LanguageStrategy implements DataStrategy {
	private static final String strategyName = "LanguageStrategy";

	@Override
	public boolean needsUpdate(SceneContextObject object) {
		// TextUtils.equals treats two nulls as equal, so a null stored language only forces a
		// refresh when a current language is set.
		return !TextUtils.equals(object.language, AndTools.getCurrentLanguage());
	}

	@Override
	public String getName() {
		return strategyName;
	}

}
