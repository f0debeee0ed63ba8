/*
 * Adds three video hooks, one for each form a video launch can take.
 */
package com.alibaba.android.dingtalkim.nav.handler

import android.os.Bundle
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo
import com.alibaba.wukong.im.Message

interface IOpenVideoHandler : IMNavHandler{

    /**
     * Each hook is keyed by the message and edits a params object, a Bundle, or a VideoPlayInfo
     * builder respectively.
     */
    fun applyVideoParams(message: Message?, params: OpenVideoParams?)

    fun applyVideoBundle(message: Message?, bundle: Bundle?)

    fun applyVideoPlayInfo(message: Message?, builder: VideoPlayInfo.Builder?)
}
