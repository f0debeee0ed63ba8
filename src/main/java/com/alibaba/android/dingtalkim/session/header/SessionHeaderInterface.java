package com.alibaba.android.dingtalkim.session.header;

import android.content.res.Configuration;

import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionHeader;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * 会话头，封装此类直接实现此接口
 */
public interface SessionHeaderInterface extends EpSessionHeader {
    /**
     * 传入 Host 对象
     */
    void bindHost(SessionHeaderHost host);

    /**
     * 返回会话头对应的 Holder
     */
    AbsHeaderHolder createHolder();

    /**
     * 配置变化
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * 获取该 Header 的底层 Header
     */
    Header getHeader();

    /**
     * 当前会话更新
     *
     * @param force 是否无条件更新
     */
    void onConversationsUpdated(List<? extends Conversation> conversations, boolean force);

    /**
     * 可见性变化
     */
    void onVisibilityChanged(boolean v);

    /**
     * AbsSessionHeaderPlugin passes this to the extension only when a host is bound and headers
     * are enabled.
     */
    @Override
    void onShow();

    @Override
    void onResume();

    /**
     * A separate callback from onResume. AbsSessionHeaderPlugin leaves it empty.
     */
    void onResume2();

    void onPause();

    /**
     * The host page is paused; a separate callback from onPause, which follows the host's stop.
     */
    void onSessionPause();
}
