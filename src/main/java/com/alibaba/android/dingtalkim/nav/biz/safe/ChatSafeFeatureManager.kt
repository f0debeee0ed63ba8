package com.alibaba.android.dingtalkim.nav.biz.safe

import android.os.Bundle
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams
import com.alibaba.android.dingtalkim.nav.handler.IChatSettingHandler
import com.alibaba.android.dingtalkim.nav.handler.IChatWindowHandler
import com.alibaba.android.dingtalkim.nav.handler.IMNavHandler
import com.alibaba.android.dingtalkim.nav.handler.INavPicListHandler
import com.alibaba.android.dingtalkim.nav.handler.INavToSpaceHandler
import com.alibaba.android.dingtalkim.nav.handler.IOpenTopicHandler
import com.alibaba.android.dingtalkim.nav.handler.IOpenVideoHandler
import com.alibaba.android.dingtalkim.nav.handler.IPreviewImageHandler
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo
import com.alibaba.selrovel.photokit.browser.PhotoObject
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import kotlin.reflect.KClass

/**
 * Single dispatcher that forwards each call to registered handlers that implement the matching
 * interface and report the conversation as restricted.
 */
object ChatSafeFeatureManager : IChatWindowHandler, INavPicListHandler,
    INavToSpaceHandler, IOpenTopicHandler, IOpenVideoHandler,
    IPreviewImageHandler, IChatSettingHandler {

    /**
     * Filled only in init, and list order is the order in which handlers run.
     */
    private val handlers : MutableList<IMNavHandler> = mutableListOf()
    init {
        handlers.add(SafeGroupFeatureHandler())
    }

    override fun handleOpenPicList(conversation: Conversation?, bundle: Bundle?) {
        // No message is available here, so handlers judge restriction from the conversation alone.
        dispatch(conversation, null, INavPicListHandler::class) {
            it.handleOpenPicList(conversation, bundle)
        }
    }

    override fun handleOpenCommonVideo(message: Message?, videoParams: OpenVideoParams?) {
        // The conversation comes from the message, so a null message gives a null conversation to
        // the check.
        dispatch(message?.conversation(), message, IOpenVideoHandler::class) {
            it.handleOpenCommonVideo(message, videoParams)
        }
    }

    override fun handleOpenVideo(message: Message?, bundle: Bundle?) {
        dispatch(message?.conversation(), message, IOpenVideoHandler::class) {
            it.handleOpenVideo(message, bundle)
        }
    }

    override fun handleOpenTinyVideo(message: Message?, builder: VideoPlayInfo.Builder?) {
        dispatch(message?.conversation(), message, IOpenVideoHandler::class) {
            it.handleOpenTinyVideo(message, builder)
        }
    }

    override fun handlePreviewCommonImage(
        conversation: Conversation?,
        message: Message?,
        bundle: Bundle?
    ) {
        dispatch(conversation, message, IPreviewImageHandler::class) {
            it.handlePreviewCommonImage(conversation, message, bundle)
        }
    }

    override fun handlerPhotoObjectExtension(conversation: Conversation?, photoObject: PhotoObject?) {
        dispatch(conversation, null, IPreviewImageHandler::class) {
            it.handlerPhotoObjectExtension(conversation, photoObject)
        }
    }

    override fun forbiddenChatWindowScreenshot(conversation: Conversation?): Boolean {
        var forbidden = false
        dispatch(conversation, null, IChatWindowHandler::class) {
            // The non-short-circuit or still calls every applicable handler after one returns
            // true; with none applicable the result stays false.
            forbidden = forbidden or it.forbiddenChatWindowScreenshot(conversation)
        }
        return forbidden
    }

    override fun forbiddenNavTopic(conversation: Conversation?): Boolean {
        var forbidden = false
        dispatch(conversation, null, IOpenTopicHandler::class) {
            forbidden = forbidden or it.forbiddenNavTopic(conversation)
        }
        return forbidden
    }

    override fun handleOpenSpaceFile(
        conversation: Conversation?,
        message: Message?,
        bundle: Bundle?
    ) {
        // The restriction check uses the conversation only, while the message is still passed to
        // the handler.
        dispatch(conversation, null, INavToSpaceHandler::class) {
            it.handleOpenSpaceFile(conversation, message, bundle)
        }
    }

    override fun isChatSettingForbiddenScreenshot(conversation: Conversation?): Boolean {
        var forbidden = false
        dispatch(conversation, null, IChatSettingHandler::class) {
            forbidden = forbidden or it.isChatSettingForbiddenScreenshot(conversation)
        }
        return forbidden
    }

    /**
     * The unchecked cast to T cannot fail, since isInstance is checked first.
     */
    private fun <T : IMNavHandler> dispatch(
        conversation: Conversation?,
        message: Message?,
        type: KClass<T>, function: (T) -> Unit
    ) {
        handlers.forEach{
            if (type.isInstance(it) &&
                it.isMessageRestricted(conversation, message)) {
                function(it as T)
            }
        }
    }

    /**
     * The manager is not in its own list, so true means anything treating it as a handler always
     * routes through it.
     */
    override fun isMessageRestricted(conversation: Conversation?, message: Message?): Boolean {
        return true
    }
}
