/*
 * Builds the conversation-tab header by appending the view from a ConversationTabManager, made for
 * the host's fragment, to the holder's root view. Unlike the search and message-window holders,
 * each instance owns its own Header, created once in the init block.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.dingtalkim.session.header.Header
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder
import com.alibaba.taurus.dingtalkadapter.im.conversation.ConversationTabManager
import com.alibaba.taurus.im.kit.R

internal class SessionListHeaderSessionTabHolder(
        private val host: SessionHeaderHost) : AbsHeaderHolder() {
    private val header: Header
    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mTabView: View

    override fun getLayoutId(): Int{
        return R.layout.layout_session_custom_header
    }

    override fun onViewCreated(){
        // A new ConversationTabManager is created on each onViewCreated. Only its tab view is kept.
        mTabView = ConversationTabManager(host.fragment).createView()
        (view as ViewGroup).addView(mTabView)
    }

    override fun onDestroy(){

    }

    override fun getHeader(): Header{
        return header
    }

    init {
        header = Header()
    }
}
