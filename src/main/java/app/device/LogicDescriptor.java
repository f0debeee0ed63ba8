/*
 * Sensitive-words task whose filter always returns false and whose loadWords only sets the
 * inherited name field to a fixed descriptive string.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.SensitiveWordsModel;

public class LogicDescriptor extends AbstractSensitiveWordsTask {
	public LogicDescriptor(Context context, SensitiveWordsModel sensitiveWordsModel) {
		super(context, sensitiveWordsModel);
	}

	@Override
	public boolean filter() {
		return false;
	}

	@Override
	public void loadWords() {
		name = "当前逻辑的简单描述";
	}
}
