/*
 * Declares the contract between the toolbar settings screen and its presenter. The presenter loads
 * a conversation's scene settings and changes its toolbar status. The single-chat variants add a
 * global toolbar switch and a way to show it.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.presenter;

import android.app.Activity;

import com.alibaba.android.dingtalkim.chat.toolbar.idl.object.SceneSettingsObject;
import com.alibaba.wukong.im.Conversation;

public class ToolbarSettingContract {
    public interface View {
        /**
         * 回调绑定的 Activity
         */
        Activity getActivity();

        void showToolbarSetting(Conversation conversation, SceneSettingsObject obj);

        /**
         * Called with the requested state after the server confirms, and with its opposite when
         * the request fails.
         */
        void updateToolbarCheckedState(boolean on);
    }

    public interface SingleChatView extends View {

        /**
         * Called with the confirmed global state, or its opposite after a failed update.
         */
        void showGlobalToolbarStatus(boolean on);
    }

    public interface Presenter {
        /**
         * 加载工具栏配置
         */
        void loadToolbarSetting(Conversation conversation);

        /**
         * 更新工具栏状态
         *
         * @param on true: 开启, false: 关闭
         */
        void updateToolbarStatus(Conversation conversation, boolean on);

    }

    public interface SingleChatPresenter extends Presenter {
        /**
         * 更新全局工具栏状态
         */
        void updateGlobalToolbarStatus(boolean checked);

        /**
         * 返回全局工具栏状态
         */
        boolean isGlobalToolbarOn();
    }
}
