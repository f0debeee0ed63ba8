/*
 * Fills in the avatar entry of a session list item for conversations whose id passes
 * ConversationUtils.g. It reuses a UserIconObject at the head of mediaIdList, or else appends a
 * new one and creates the list when it is null. When a cached profile of the peer exists, it sets
 * the media id, display name and nick from that profile. Otherwise it falls back to the
 * conversation title, but only when no name is set yet.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.model.UserIconObject
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.session.plugin.SessionVoInterceptorPlugin
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.utils.ImDisplayNameUtils

@RegisterPlugin(value = "im_session_vo_interceptor_plugin", cacheType = PluginCacheType.CACHE)
open class SessionVoInterceptorPluginImpl: SessionVoInterceptorPlugin {
    override fun interceptSessionVo(dingtalkConversation: DingtalkConversation) {
        if (ConversationUtils.g(dingtalkConversation.mConversation.conversationId())) {
            var userIconObject =
                dingtalkConversation.mediaIdList?.firstOrNull() as? UserIconObject
            if (userIconObject == null) {
                userIconObject = UserIconObject()
                if (dingtalkConversation.mediaIdList == null) {
                    dingtalkConversation.mediaIdList = ArrayList<Any?>(1)
                }
                dingtalkConversation.mediaIdList.add(userIconObject)
            }
            // A null profile leaves the media id and nick as they were, so a reused object keeps
            // its earlier avatar.
            ContactInterface.getInterfaceImpl()
                .getUserProfileFromCache(dingtalkConversation.mConversation.peerId).let {
                    if (it != null) {
                        userIconObject.mediaId = it.avatarMediaId
                        userIconObject.name = ImDisplayNameUtils.resolveDisplayName(
                            ImUserDisplaySituation.CHAT_SINGLE,
                            dingtalkConversation.mConversation.peerId.toString(),
                            dingtalkConversation.mConversation.conversationId(),
                            it.realName,
                            it.alias
                        )
                        userIconObject.nick = it.realName
                    } else {
                        if (userIconObject.name.isNullOrEmpty()) {
                            userIconObject.name = dingtalkConversation.mConversation.title()
                        }
                    }
                }
        }
    }

}
