/*
 * Keeps the media connection and member manager bound for a meeting and forwards HD video
 * requests. Enabling sends the given stream id and remembers it. Disabling forgets that id and
 * sends the local member's uuid instead. release drops every reference, so later calls do nothing.
 */
package com.obravex.meeting.impl.manager

import com.obravex.mediasdk.connection.AMRTCMediaConnection
import com.obravex.meeting.impl.member.AMSDKMemberManager

internal class AMSDKHDManager() {
    private var mediaConnection: AMRTCMediaConnection? = null
    private var memberManager: AMSDKMemberManager? = null
    private var streamId: String? = null

    /**
     * Must run before enableHD; until then, enableHD calls reach no connection.
     */
    fun bind(mediaConnection: AMRTCMediaConnection?, memberManager: AMSDKMemberManager) {
        this.mediaConnection = mediaConnection
        this.memberManager = memberManager
    }

    fun enableHD(streamId: String?, enableHD: Boolean, params: Map<String, Any>?) {
        if (enableHD) {
            this.streamId = streamId
            this.mediaConnection?.enableHDVideo(streamId, params)
        } else {
            this.streamId = null
            this.mediaConnection?.enableHDVideo(this.memberManager?.getSelfUuid(), params)
        }
    }

    fun release() {
        this.mediaConnection = null
        this.memberManager = null
        this.streamId = null
    }
}
