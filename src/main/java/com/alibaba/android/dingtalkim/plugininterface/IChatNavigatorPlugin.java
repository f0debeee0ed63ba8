package com.alibaba.android.dingtalkim.plugininterface;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * Implementations choose the destination from the given activity and the extra bundle.
 */
public interface IChatNavigatorPlugin {

    /**
     * 群聊定制化跳转容器
     *
     * @param activity  上下文
     * @param extra     附加消息信息
     */
    public void navigate(DingtalkBaseActivity activity, Bundle extra);
}
