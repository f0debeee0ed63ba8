/*
 * Describes a playback command for a room's music: which room, playlist and song, the playback
 * position and the operation type. toModel copies it into a MusicOperationReqModel for sending.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.MusicOperationReqModel
import java.io.Serializable

class MusicOperationReqObject : Serializable {
    /**
     * 房间实体标识
     */
    var roomEntityId: String? = null

    /**
     * 房间ID
     */
    var roomId: String? = null

    /**
     * 歌单id
     */
    var musicMenuId: String? = null

    /**
     * 具体的音乐id
     */
    var musicId: String? = null

    /**
     * 歌曲播放位置
     */
    var progress: Int = 0

    /**
     * 操作类型
     */
    var operateType: Int = 0

    companion object {
        private const val serialVersionUID = -4578959539789906571L

        /**
         * Null gives null; progress and operateType are non-null Ints here, so their default of 0
         * is sent as a value when left unset, while the string IDs are passed through even when
         * null.
         */
        fun toModel(obj: MusicOperationReqObject?): MusicOperationReqModel? {
            if (obj != null) {
                val res = MusicOperationReqModel()
                res.roomEntityId = obj?.roomEntityId
                res.roomId = obj?.roomId
                res.musicMenuId = obj?.musicMenuId
                res.musicId = obj?.musicId
                res.progress = obj?.progress
                res.operateType = obj?.operateType
                return res
            }
            return null
        }
    }
}
