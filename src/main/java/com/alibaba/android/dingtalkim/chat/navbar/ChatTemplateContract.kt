/*
 * Pairs a view that renders a nav bar config with a presenter that binds a conversation and
 * exposes the latest loaded config. ChatTemplatePresenter implements the presenter and calls
 * renderNavBar once loading completes.
 */
package com.alibaba.android.dingtalkim.chat.navbar

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj
import com.alibaba.wukong.im.Conversation

class ChatTemplateContract {
    interface View: BaseView<BasePresenter> {

        fun renderNavBar(navBarConfig: NavBarConfigObj?)
    }

    interface Presenter: BasePresenter {
        fun bindConversation(conversation: Conversation?)

        fun currentNavBarConfig(): NavBarConfigObj?
    }
}
