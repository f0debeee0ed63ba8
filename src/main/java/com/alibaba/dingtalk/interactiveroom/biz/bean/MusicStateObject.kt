/*
 * Holds a room's music playback state received as a MusicStateModel. This covers the room and
 * entity IDs, playlist, current song, play status, progress with its report and current
 * timestamps, operation type and sync version. toObject copies the strings as they are and builds
 * currentMusic through MusicObject.toObject. It runs the numeric fields through ConvertVoUtil so
 * they fit the primitive fields. toObjectList applies toObject to each model, and isPlaying reads
 * the converted playStatus.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.interactiveroom.idl.model.MusicStateModel
import java.io.Serializable

class MusicStateObject : Serializable {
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
     * 当前音乐
     */
    var currentMusic: MusicObject? = null

    /**
     * 播放状态
     */
    var playStatus: Int = 0

    /**
     * 当前音乐进度
     */
    var progress: Int = 0

    /**
     * 当前音乐进度时间戳
     */
    var reportTime: Long = 0

    /**
     * 当前时间戳
     */
    var currentTime: Long = 0

    /**
     * 操作类型
     */
    var operateType: Int = 0

    /**
     * 同步版本
     */
    var syncVersion: Long = 0

    /**
     * True only when playStatus equals MusicPlayStatusEnum.Playing.value; every other status reads
     * as not playing.
     */
    val isPlaying: Boolean
        get() {
            return playStatus == MusicPlayStatusEnum.Playing.value
        }

    companion object {
        private const val serialVersionUID = -5421193555225480719L

        fun toObject(input: MusicStateModel?): MusicStateObject? {
            if (input != null) {
                val res = MusicStateObject()
                res.roomEntityId = input?.roomEntityId
                res.roomId = input?.roomId
                res.musicMenuId = input?.musicMenuId
                // currentMusic is null when the model has no current song, because
                // MusicObject.toObject returns null for null input.
                res.currentMusic = MusicObject.toObject(input?.currentMusic)
                res.playStatus = ConvertVoUtil.convertInteger(input?.playStatus)
                res.progress = ConvertVoUtil.convertInteger(input?.progress)
                res.reportTime = ConvertVoUtil.convertLong(input?.reportTime)
                res.currentTime = ConvertVoUtil.convertLong(input?.currentTime)
                res.operateType = ConvertVoUtil.convertInteger(input?.operateType)
                res.syncVersion = ConvertVoUtil.convertLong(input?.syncVersion)
                return res
            }
            return null
        }

        /**
         * Null or empty input gives null; null elements are skipped, so the result can be shorter
         * than the input.
         */
        fun toObjectList(models: MutableList<MusicStateModel>?): MutableList<MusicStateObject>? {
            if (models == null || models.isEmpty()) {
                return null
            }
            val res = ArrayList<MusicStateObject>(models.size)
            for (it in models) {
                toObject(it)?.let {
                    res.add(it)
                }
            }
            return res
        }
    }
}
