package com.alibaba.android.dingtalkim.event;

import com.alibaba.wukong.Callback;

/**
 * A callback that the event butler ties to an activity; unbindEventBulter detaches it, so no
 * later result reaches its owner.
 */
public interface EventButlerCallback<T> extends Callback<T> {

    void unbindEventBulter();
}
