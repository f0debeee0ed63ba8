/*
 * Turns a playlist model into a serializable bean holding the playlist ID and its songs, which are
 * converted through MusicObject.toObjectList.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.MusicMenuModel
import java.io.Serializable

class MusicMenuObject : Serializable {
    /**
     * 歌单id
     */
    var musicMenuId: String? = null

    /**
     * 歌单
     */
    var musicList: MutableList<MusicObject>? = null

    companion object {
        private const val serialVersionUID = 222123492869219396L

        fun toObject(input: MusicMenuModel?): MusicMenuObject? {
            if (input != null) {
                val res = MusicMenuObject()
                res.musicMenuId = input?.musicMenuId
                // An empty or null song list comes back as null rather than an empty list, so
                // readers of musicList must check for null.
                res.musicList = MusicObject.toObjectList(input?.musicList)
                return res
            }
            return null
        }
    }
}
