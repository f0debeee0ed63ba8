/*
 * Acts as one combined navigation handler that fans each call out to a fixed list of three feature
 * handlers. For every call, dispatch walks the list in order and invokes only handlers that
 * implement the relevant interface and report the conversation or message as restricted. The apply
 * methods let each matching handler modify the same bundle or params in turn. The allow methods
 * AND the answers together, starting from true. Being an object, the manager builds its handler
 * list once, on first access.
 */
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

object ChatSafeFeatureManager : IChatWindowHandler, INavPicListHandler,
    INavToSpaceHandler, IOpenTopicHandler, IOpenVideoHandler,
    IPreviewImageHandler, IChatSettingHandler {

    /**
     * The order of registration is the order of dispatch, so when handlers write the same bundle
     * key, the later handler's value wins.
     */
    private val handlers : MutableList<IMNavHandler> = mutableListOf()
    init {
        handlers.add(SafeGroupFeatureHandler())
        handlers.add(BurnChatFeatureHandler())
        handlers.add(SpaceReadOnlyFeatureHandler())
    }

    override fun applyPicListOptions(conversation: Conversation?, bundle: Bundle?) {
        // Passing a null message means handlers decide restriction from the conversation alone.
        dispatch(conversation, null, INavPicListHandler::class) {
            it.applyPicListOptions(conversation, bundle)
        }
    }

    override fun applyVideoParams(message: Message?, videoParams: OpenVideoParams?) {
        // The conversation comes from the message, so a null message gives handlers a null
        // conversation as well.
        dispatch(message?.conversation(), message, IOpenVideoHandler::class) {
            it.applyVideoParams(message, videoParams)
        }
    }

    override fun applyVideoBundle(message: Message?, bundle: Bundle?) {
        dispatch(message?.conversation(), message, IOpenVideoHandler::class) {
            it.applyVideoBundle(message, bundle)
        }
    }

    override fun applyVideoPlayInfo(message: Message?, builder: VideoPlayInfo.Builder?) {
        dispatch(message?.conversation(), message, IOpenVideoHandler::class) {
            it.applyVideoPlayInfo(message, builder)
        }
    }

    override fun applyPreviewBundle(
        conversation: Conversation?,
        message: Message?,
        bundle: Bundle?
    ) {
        dispatch(conversation, message, IPreviewImageHandler::class) {
            it.applyPreviewBundle(conversation, message, bundle)
        }
    }

    override fun applyPhotoExtensions(conversation: Conversation?, photoObject: PhotoObject?) {
        dispatch(conversation, null, IPreviewImageHandler::class) {
            it.applyPhotoExtensions(conversation, photoObject)
        }
    }

    override fun allowChatWindow(conversation: Conversation?): Boolean {
        // Example: if only the burn chat handler matches, it returns false, and true and false
        // leaves allowed false.
        var allowed = true
        dispatch(conversation, null, IChatWindowHandler::class) {
            // The non-short-circuit and still calls every applicable handler after one returns
            // false; with none applicable the result stays true.
            allowed = allowed and it.allowChatWindow(conversation)
        }
        return allowed
    }

    override fun allowOpenTopic(conversation: Conversation?): Boolean {
        var allowed = true
        dispatch(conversation, null, IOpenTopicHandler::class) {
            // This is combined the same way as allowChatWindow: any matching handler returning
            // false yields false.
            allowed = allowed and it.allowOpenTopic(conversation)
        }
        return allowed
    }

    override fun applySpaceNavOptions(
        conversation: Conversation?,
        message: Message?,
        bundle: Bundle?
    ) {
        // The message reaches applySpaceNavOptions, but the restriction check receives null, so it
        // depends on the conversation only.
        dispatch(conversation, null, INavToSpaceHandler::class) {
            it.applySpaceNavOptions(conversation, message, bundle)
        }
    }

    override fun allowChatSetting(conversation: Conversation?): Boolean {
        var allowed = true
        dispatch(conversation, null, IChatSettingHandler::class) {
            allowed = allowed and it.allowChatSetting(conversation)
        }
        return allowed
    }

    private fun <T : IMNavHandler> dispatch(
        conversation: Conversation?,
        message: Message?,
        type: KClass<T>, function: (T) -> Unit
    ) {
        handlers.forEach{
            // The type check comes first, so isMessageRestricted is only asked of handlers
            // implementing the requested interface.
            if (type.isInstance(it) &&
                it.isMessageRestricted(conversation, message)) {
                // The cast relies on the isInstance check above to hold.
                function(it as T)
            }
        }
    }

    override fun isMessageRestricted(conversation: Conversation?, message: Message?): Boolean {
        // The manager is not in its own handler list, so dispatch never consults this answer; it
        // is unconditionally true.
        return true
    }
}
