/*
 * Fills a JSON object with a member's UUID and a nested memberPrivilege object that holds the
 * member's audio-unmute, video-unmute and share permissions.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.api.host.AMSDKClientPermission
import com.obravex.meeting.impl.utils.AMSDKJsonObjectBuilder

internal class SetClientPermissionBuilder(
    private val clientUuid: String,
    private val permission: AMSDKClientPermission
) : (AMSDKJsonObjectBuilder) -> Unit {
    override fun invoke(builder: AMSDKJsonObjectBuilder) {
        builder.put("memberUUID", clientUuid)
        builder.put("memberPrivilege") {
            // The fields unMuteAudio and unMuteVideo are written under the keys unAudioMute and
            // unVideoMute, so the names differ from the Kotlin properties.
            builder.put("unAudioMute", permission.unMuteAudio)
            builder.put("unVideoMute", permission.unMuteVideo)
            builder.put("share", permission.share)
        }
    }
}
