package com.alibaba.android.dingtalkim.context.strategy;

import com.alibaba.android.dingtalkim.context.model.SceneContextObject;

/**
 * Decides whether a cached scene context must be fetched again.
 */
public interface DataStrategy {

    boolean needsUpdate(SceneContextObject object);

    String getName();
}
