/*
 * Adds two image-preview hooks: one edits a PhotoObject's extension map, and the other fills a
 * preview Bundle, also given the message.
 */
package com.alibaba.android.dingtalkim.nav.handler

import android.os.Bundle
import com.alibaba.selrovel.photokit.browser.PhotoObject
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

interface IPreviewImageHandler : IMNavHandler{
    fun applyPhotoExtensions(conversation: Conversation?, photoObject: PhotoObject?)

    fun applyPreviewBundle(conversation: Conversation?, message: Message?, bundle: Bundle?)
}
