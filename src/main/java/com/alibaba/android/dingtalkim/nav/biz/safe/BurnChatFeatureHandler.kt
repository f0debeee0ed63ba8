/*
 * Applies burn-after-reading restrictions to chat navigation. A conversation counts as restricted
 * exactly when ConversationUtils.isBurnChat holds for it, whatever the message. The apply and
 * allow methods do not check the conversation themselves; they rely on the caller asking
 * isMessageRestricted first, as ChatSafeFeatureManager.dispatch does. When applied, they block
 * screenshots and menus in video playback, hide the forward, favorite and save entries for videos,
 * flag image previews as burn chat, and refuse the chat window.
 */
package com.alibaba.android.dingtalkim.nav.biz.safe

import android.os.Bundle
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.nav.handler.IChatWindowHandler
import com.alibaba.android.dingtalkim.nav.handler.IOpenVideoHandler
import com.alibaba.android.dingtalkim.nav.handler.IPreviewImageHandler
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo
import com.alibaba.selrovel.photokit.browser.PhotoObject
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

/**
 * 阅后即焚
 */
class BurnChatFeatureHandler :
    IChatWindowHandler,
    IOpenVideoHandler,
    IPreviewImageHandler {
    override fun isMessageRestricted(conversation: Conversation?, message: Message?): Boolean {
        // The message argument is ignored; the result depends only on the conversation.
        return ConversationUtils.isBurnChat(conversation)
    }

    override fun applyVideoParams(message: Message?, params: OpenVideoParams?) {
        // The safe calls leave nothing changed when params, bundle or builder is null.
        params?.mIsDisableScreenShot = true;
        params?.mIsDisableMenu = true;
    }

    override fun applyVideoBundle(message: Message?, bundle: Bundle?) {
        bundle?.putBoolean("forward_enter_hide", true)
        bundle?.putBoolean("favorite_enter_hide", true)
        bundle?.putBoolean("save_space_enter_hide", true)
        bundle?.putBoolean("save_to_phone_enter_hide", true)
        bundle?.putBoolean("k_forbiden_screen_shot", true)
    }

    override fun applyVideoPlayInfo(message: Message?, builder: VideoPlayInfo.Builder?) {
        builder?.setDisableScreenShot(true)
        builder?.setDisableMenu(true)
    }

    override fun applyPreviewBundle(
        conversation: Conversation?,
        message: Message?,
        bundle: Bundle?
    ) {
        bundle?.putBoolean("burnChat",true)
    }

    /**
     * Burn chats leave photo extensions unchanged.
     */
    override fun applyPhotoExtensions(conversation: Conversation?, photoObject: PhotoObject?) {

    }

    override fun allowChatWindow(conversation: Conversation?): Boolean {
        // The answer is always false, and the manager ANDs handler answers, so a restricted burn
        // chat blocks the chat window whatever the other handlers say.
        return false
    }
}
