/*
 * Applies a lighter set of restrictions to pictures, videos and previews tied to read-only
 * documents. Restriction is decided per call: a feature switch gates it, then the message is
 * checked if one is given, or else the conversation's doc_readonly extension. The apply methods
 * write fixed flags like SafeGroupFeatureHandler's but leave out every screenshot flag, and none
 * keeps state.
 */
package com.alibaba.android.dingtalkim.nav.biz.safe

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.nav.handler.INavPicListHandler
import com.alibaba.android.dingtalkim.nav.handler.IOpenVideoHandler
import com.alibaba.android.dingtalkim.nav.handler.IPreviewImageHandler
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo
import com.alibaba.selrovel.photokit.browser.PhotoObject
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

class SpaceReadOnlyFeatureHandler : INavPicListHandler, IOpenVideoHandler, IPreviewImageHandler{
    override fun isMessageRestricted(conversation: Conversation?, message: Message?): Boolean {
        // With the switch off, nothing is reported as restricted, whatever the message or
        // conversation.
        if(!UserSpaceViewHolderHelper.isGroupSpaceOptimizeEnabled()){
            return false
        }
        // A non-null message decides alone, even if the conversation is marked. With a null
        // message, an extension of "1" gives true, and anything else gives false. A null
        // conversation also gives false, since TextUtils.equals(null, "1") is false.
        return if (message != null) MessageUtils.isDocReadOnly(message) else TextUtils.equals(conversation?.extension("doc_readonly"), "1")
    }

    override fun applyVideoParams(message: Message?, params: OpenVideoParams?) {
        // Only the menu and watermark are set, and mIsDisableScreenShot is left as it was.
        params?.mIsDisableMenu = true
        params?.mShowWaterMark = true
    }

    override fun applyPicListOptions(conversation: Conversation?, bundle: Bundle?) {
        bundle?.putBoolean("is_disable_save", true)
        bundle?.putBoolean("show_water_mark", true)
    }

    override fun applyVideoPlayInfo(message: Message?, builder: VideoPlayInfo.Builder?) {
        // These are five setters matching the five bundle keys below, without
        // setDisableScreenShot.
        builder?.setHideFavorite(true)
        builder?.setHideSaveSpace(true)
        builder?.setShowWaterMark(true)
        builder?.setHideSaveToPhone(true)
        builder?.setDisableForward(true)
    }

    override fun applyVideoBundle(message: Message?, bundle: Bundle?) {
        bundle?.putBoolean("forward_enter_hide", true)
        bundle?.putBoolean("favorite_enter_hide", true)
        bundle?.putBoolean("save_space_enter_hide", true)
        bundle?.putBoolean("save_to_phone_enter_hide", true)
        bundle?.putBoolean("show_water_mark", true)
    }

    override fun applyPreviewBundle(conversation: Conversation?, message: Message?, bundle: Bundle?) {
        bundle?.putBoolean("is_disable_save", true)
        bundle?.putBoolean("show_water_mark", true)
    }

    override fun applyPhotoExtensions(conversation: Conversation?, photoObject: PhotoObject?) {
        // These are the same seven keys as the safe-group handler; nothing is written if the photo
        // or its map is null.
        photoObject?.extension?.let {
            it["save_to_phone_enter_hide"] = true.toString()
            it["save_space_enter_hide"] = true.toString()
            it["forward_enter_hide"] = true.toString()
            it["send_as_task_hide"] = true.toString()
            it["favorite_enter_hide"] = true.toString()
            it["send_print_hide"] = true.toString()
            it["send_extract_hide"] = true.toString()
        }
    }
}
