/*
 * Represents one song (ID, name, artists, duration) converted from a MusicModel, singly or in
 * lists. Equality and hashing depend on the song ID alone, so sets and lookups treat entries with
 * the same ID as the same song.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.interactiveroom.idl.model.MusicModel
import java.io.Serializable

class MusicObject : Serializable {
    /**
     * 音乐id
     */
    var musicId: String? = null

    /**
     * 歌曲名
     */
    var name: String? = null

    /**
     * 音乐的歌手列表
     */
    var artists: MutableList<String>? = null

    /**
     * 歌曲时长
     */
    var duration: Int = 0

    /**
     * Only musicId is compared, so two entries with different names or durations but the same ID
     * are equal, and two entries with null IDs are also equal; hashCode hashes the same ID and
     * gives 0 for null, keeping the two methods consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicObject) return false
        return musicId == other.musicId
    }

    override fun hashCode(): Int {
        return musicId?.hashCode() ?: 0
    }

    companion object {
        private const val serialVersionUID = 3127659381332374305L

        fun toObject(input: MusicModel?): MusicObject? {
            if (input != null) {
                val res = MusicObject()
                res.musicId = input?.musicId
                res.name = input?.name
                res.artists = input?.artists
                res.duration = ConvertVoUtil.convertInteger(input?.duration)
                return res
            }
            return null
        }

        /**
         * Null or empty input gives null; null elements are dropped, so [m1, null, m2] maps to a
         * list of two songs.
         */
        fun toObjectList(models: MutableList<MusicModel>?): MutableList<MusicObject>? {
            if (models == null || models.isEmpty()) {
                return null
            }
            val res = ArrayList<MusicObject>(models.size)
            for (it in models) {
                toObject(it)?.let {
                    res.add(it)
                }
            }
            return res
        }
    }
}
