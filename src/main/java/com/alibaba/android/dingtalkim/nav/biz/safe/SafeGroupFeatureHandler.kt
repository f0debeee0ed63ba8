/*
 * Applies the strictest set of restrictions to pictures, videos, previews and space documents
 * opened from a conversation. isMessageRestricted decides from the conversation alone. Each apply
 * method writes fixed flags into whatever Bundle, params object, builder or map it is given, and
 * the allow methods admit all navigation. No state is kept, so the hooks can run in any order.
 */
package com.alibaba.android.dingtalkim.nav.biz.safe

import android.os.Bundle
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.nav.handler.IChatSettingHandler
import com.alibaba.android.dingtalkim.nav.handler.IChatWindowHandler
import com.alibaba.android.dingtalkim.nav.handler.INavPicListHandler
import com.alibaba.android.dingtalkim.nav.handler.INavToSpaceHandler
import com.alibaba.android.dingtalkim.nav.handler.IOpenTopicHandler
import com.alibaba.android.dingtalkim.nav.handler.IOpenVideoHandler
import com.alibaba.android.dingtalkim.nav.handler.IPreviewImageHandler
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo
import com.alibaba.selrovel.photokit.browser.PhotoObject
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

/**
 * Every apply method ignores its conversation and message arguments. Each uses safe calls, so a
 * null target makes the call do nothing.
 */
class SafeGroupFeatureHandler : IChatSettingHandler, IChatWindowHandler, INavPicListHandler, INavToSpaceHandler, IOpenTopicHandler, IOpenVideoHandler, IPreviewImageHandler {
    override fun isMessageRestricted(conversation: Conversation?, message: Message?): Boolean {
        // The message is ignored, so every message in one conversation gets the same answer,
        // unlike SpaceReadOnlyFeatureHandler, which checks each message.
        return ConversationUtils.isSafeGroup(conversation)
    }

    override fun applyPicListOptions(conversation: Conversation?, bundle: Bundle?) {
        // Beyond SpaceReadOnlyFeatureHandler's picture-list keys, this adds the screenshot key.
        bundle?.putBoolean("show_water_mark", true)
        bundle?.putBoolean("k_forbiden_screen_shot", true)
        bundle?.putBoolean("is_disable_save", true)
    }

    override fun applyVideoParams(message: Message?, params: OpenVideoParams?) {
        // The params fields, bundle keys and builder setters state the same restrictions in three
        // forms, so keep them in step.
        params?.mIsDisableMenu = true
        params?.mShowWaterMark = true
        params?.mIsDisableScreenShot = true
    }

    override fun applyVideoBundle(message: Message?, bundle: Bundle?) {
        bundle?.putBoolean("favorite_enter_hide", true)
        bundle?.putBoolean("save_space_enter_hide", true)
        bundle?.putBoolean("show_water_mark", true)
        bundle?.putBoolean("k_forbiden_screen_shot", true)
        bundle?.putBoolean("save_to_phone_enter_hide", true)
        bundle?.putBoolean("forward_enter_hide", true)
    }

    override fun applyVideoPlayInfo(message: Message?, builder: VideoPlayInfo.Builder?) {
        builder?.setHideFavorite(true)
        builder?.setHideSaveSpace(true)
        builder?.setShowWaterMark(true)
        builder?.setHideSaveToPhone(true)
        builder?.setDisableScreenShot(true)
        builder?.setDisableForward(true)
    }

    override fun applyPreviewBundle(conversation: Conversation?, message: Message?, bundle: Bundle?) {
        bundle?.putBoolean("show_water_mark", true)
        bundle?.putBoolean("k_forbiden_screen_shot", true)
        // is_disable_view_all is set only here, in either handler.
        bundle?.putBoolean("is_disable_view_all", true)
        bundle?.putBoolean("is_disable_save", true)
    }

    override fun applyPhotoExtensions(conversation: Conversation?, photoObject: PhotoObject?) {
        // Values are stored as the text "true", not as a Boolean.
        photoObject?.extension?.let {
            it["save_space_enter_hide"] = true.toString()
            it["send_as_task_hide"] = true.toString()
            it["favorite_enter_hide"] = true.toString()
            it["send_print_hide"] = true.toString()
            it["send_extract_hide"] = true.toString()
            it["save_to_phone_enter_hide"] = true.toString()
            it["forward_enter_hide"] = true.toString()
        }
    }

    override fun applySpaceNavOptions(conversation: Conversation?, message: Message?, bundle: Bundle?) {
        // doc_readonly and watermark are Strings "1", but the screenshot key is a Boolean, so
        // readers need getString and getBoolean respectively. Bundle returns the default on a type
        // mismatch.
        bundle?.putString("doc_readonly", "1")
        bundle?.putString("watermark", "1")
        bundle?.putBoolean("k_forbiden_screen_shot", true)
        bundle?.putString("space_preview_type","safe")
    }


    /**
     * All three allow methods return true for any conversation, so this handler never blocks the
     * chat window, topics or settings.
     */
    override fun allowChatWindow(conversation: Conversation?): Boolean {
        return true
    }

    override fun allowOpenTopic(conversation: Conversation?): Boolean {
        return true
    }

    override fun allowChatSetting(conversation: Conversation?): Boolean {
        return true
    }

}
