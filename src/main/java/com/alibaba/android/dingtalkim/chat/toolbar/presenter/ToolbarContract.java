/*
 * Declares the contract between the chat toolbar view and its presenter. The presenter decides
 * whether a conversation shows a toolbar, loads it, and handles the result of tapping a toolbar
 * plugin. It pushes results back through the view's hide, show and interact-status methods.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.presenter;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.android.dingtalkim.chat.toolbar.bean.PluginNumberObject;
import com.alibaba.android.dingtalkim.chat.toolbar.bean.ToolbarInteractStatusEnum;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

public class ToolbarContract {
    public interface View extends BaseView<Presenter> {

        /**
         * 回调绑定的 Activity
         */
        Activity getActivity();

        void hideToolbar();

        /**
         * pluginNumbers is keyed by plugin id as a string; each value carries the number and
         * whether a red point should show.
         */
        void showToolbar(Conversation conversation, ToolbarObject toolbarObject, Map<String, PluginNumberObject> pluginNumbers);

        /**
         * ToolbarPresenter calls this with Loading, then Success or Fail, and Default after a
         * failure.
         */
        void updateInteractStatus(long pluginId, ToolbarInteractStatusEnum status);

    }

    public interface Presenter extends BasePresenter {

        /**
         * 判断是否显示 toolbar
         */
        boolean shouldShowToolbar(Conversation conversation);

        /**
         * 根据 conversation 加载 toolbar
         */
        void loadToolbar(Conversation conversation);

        /**
         * ToolbarPresenter reports false until a toolbar has been shown.
         */
        boolean hasToolbarItems();

        /**
         * 为与自己的聊天开启 toolbar
         */
        void enableToolbarForMeChat(Conversation conversation);

        /**
         * 交互组件
         */
        void interactToolbar(String cid, long pluginId);
    }
}
