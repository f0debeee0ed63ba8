/*
 * Services that a session list page provides to its header plugins: refresh and status bits, the
 * header manager, Android Activity, Fragment and container, the current conversations, a voice
 * recorder and several permission-style switches. AbsSessionHeaderPlugin uses getActivity,
 * getHeaderManager and isHeaderEnabled, and it wires its extension callbacks only when
 * isHeaderEnabled returns true.
 */
package com.alibaba.android.dingtalkim.session.header;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.header.deploy.expert.VoiceRecordManager;

import java.util.List;

public interface SessionHeaderHost {
    /**
     * 刷新
     */
    void refresh();

    /**
     * 设置会话status控制位
     */
    void setStatus(boolean flag);

    void setCount(int count);

    /**
     * @return 返回HeaderManager
     */
    SessionHeaderManagerV4 getHeaderManager();

    /**
     * @return 返回Activity
     */
    Activity getActivity();

    /**
     * @return 返回Fragment
     */
    Fragment getFragment();

    /**
     * @return 返回FragmentContainer
     */
    ViewGroup getContainer();

    List<DingtalkConversation> getConversations();

    /**
     * get audio recorder
     *
     * @return 音频管理器实例
     */
    VoiceRecordManager getVoiceRecordManager();

    /**
     * @return 返回StatusBits
     */
    int getStatus();

    /**
     * @return 可以通信
     */
    boolean canCommunicate();

    /**
     * 不可以关联企业文档
     */
    boolean isEnterpriseDocLinkDisabled();

    /**
     * @return 不可以设置关于下班模式的各种开关
     */
    boolean isOffWorkSettingDisabled();

    /**
     * 获取业务相关的时间控制变量
     */
    long getTimestamp();

    /**
     * @return 用于取代原先的isGroupMember
     */
    boolean isHeaderEnabled();
}
