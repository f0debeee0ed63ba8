/*
 * Abstract fragment base whose reloadEmbedded hook is a no-op unless a subclass overrides it.
 */
package com.alibaba.dingtalk.telebase.models;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

public abstract class BaseTeleEmbeddedFragment extends DingtalkBaseFragment {

    /**
     * 重新load多聊的embedded
     */
    public void reloadEmbedded() {
        //do nothing, default implements
    }
}
