/*
 * Holds details of a classroom live stream: anchor identity, stream, share, playback and HLS URLs,
 * view count, and an extra string map of URLs.
 */
package com.alibaba.android.dingtalk.classroom.base.model

/**
 * Every property is mutable and defaults to null, so an instance can be built empty and filled in
 * field by field.
 */
data class ClassRoomLiveInfoObject(
    var anchorId: Long? = null,
    var liveUuid: String? = null,
    var inputStreamUrl: String? = null,
    var liveShareUrl: String? = null,
    var viewCount: Int? = null,
    var playbackUrl: String? = null,
    var liveUrl: String? = null,
    var liveUrlHls: String? = null,
    var anchorNick: String? = null,
    var anchorAvatarMediaId: String? = null,
    var isAnchor: Boolean? = null,
    var liveRtsUrlExt: Map<String, String>? = null
)
