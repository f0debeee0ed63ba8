package com.alibaba.android.dingtalkbase.widgets;

import java.util.List;

/** Hands the base library the default emotions that the IM module has downloaded. */
public interface IDynamicDefaultCallback {
    List<DynamicEmotionIdentifier> getDefaultEmotionIdentifiers();
}
