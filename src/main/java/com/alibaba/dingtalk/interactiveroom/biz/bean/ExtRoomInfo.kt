/*
 * Serializable holder for the room id that InteractiveRoomManager.getExtRoomInfo parses from a
 * conversation's extension JSON.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import java.io.Serializable

class ExtRoomInfo : Serializable {
    var roomId: String? = null

    companion object {
        private const val serialVersionUID = -2679430796585512828L
    }
}
