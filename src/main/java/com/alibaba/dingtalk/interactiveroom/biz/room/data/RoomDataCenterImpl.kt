/*
 * Keeps rooms in a concurrent map keyed by the current uid, entityId and roomId, and treats the
 * room last passed to saveRoom as the current one through the volatile entityId and roomId fields.
 * Member and music updates change the current room object in place, after checking that it matches
 * the event's ids. musicIndex tracks the playing position in the current room's music list.
 * refreshCurrentMusic works it out again whenever the room or its music state is replaced.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.data

import android.text.TextUtils
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MemberStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperateTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicPlayStatusEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.util.RoomUtils
import java.util.concurrent.ConcurrentHashMap

class RoomDataCenterImpl : IRoomDataCenter {
    /**
     * Written only by saveRoom, so getCurrentRoom finds nothing until a room has been saved.
     */
    @Volatile
    private var entityId: String? = null

    @Volatile
    private var roomId: String? = null

    /**
     * Can hold -1 after indexOf finds no match; getMusicAt then clamps reads to position 0.
     */
    @Volatile
    private var musicIndex = 0 //当前播放的第几首音乐

    private var callback: IRoomCallback? = null

    private val rooms = ConcurrentHashMap<String, InteractiveRoomObject>()

    override fun setCallback(callback: IRoomCallback) {
        this.callback = callback
    }

    override fun getCallback(): IRoomCallback? {
        return callback
    }

    override fun buildUniqueKey(entityId: String?, roomId: String?): String {
        // If currentUid is 100, entityId "e1" and roomId null, the key is "100-e1-null", because
        // null ids become the text "null".
        return "${UserEngineInterface.getInterfaceImpl().currentUid}-$entityId-$roomId"
    }

    private fun currentUniqueKey(): String {
        return buildUniqueKey(entityId, roomId)
    }

    override fun saveRoom(roomObject: InteractiveRoomObject?) {
        roomObject ?: return
        entityId = roomObject.entityId
        roomId = roomObject.roomId
        // Built after the fields are updated, so the key points at the new room.
        val roomKey = currentUniqueKey()

        // Read before the overwrite so that onRoomJoin fires only on the first save for this key.
        val historyRoom = getRoom(roomKey)
        rooms[roomKey] = roomObject
        // Must come after the put, because refreshCurrentMusic looks up the current room from the
        // map.
        refreshCurrentMusic()
        if (historyRoom == null && RoomUtils.findCurrentUserMember(roomObject.members) != null) {
            //首次保存且当前用户在成员中时通知加入
            getCallback()?.onRoomJoin(roomObject)
        }
    }

    override fun getCurrentRoom(): InteractiveRoomObject? {
        return rooms[currentUniqueKey()]
    }

    /**
     * Same lookup as getCurrentRoom, but returns null when the current user is not among the
     * members.
     */
    override fun getMatchedRoom(): InteractiveRoomObject? {
        val roomObject = rooms[currentUniqueKey()]
        if (roomObject != null && RoomUtils.isCurrentUserInMembers(roomObject.members)) {
            return roomObject
        }
        return null
    }

    override fun getRoom(uniqueKey: String): InteractiveRoomObject? {
        return rooms[uniqueKey]
    }

    /**
     * Leaves entityId and roomId unchanged, so removing the current key makes getCurrentRoom
     * return null.
     */
    override fun removeRoom(uniqueKey: String) {
        rooms.remove(uniqueKey)
    }

    @Synchronized
    private fun refreshCurrentMusic() {
        val currentRoom = getCurrentRoom()
        currentRoom ?: return

        val musicStateObject = currentRoom.currentMusicModel?.currentMusic
        val musicMenuList = currentRoom.musicMenuModel?.musicList

        // The index is updated only when both values exist; otherwise the old index stays. A track
        // missing from the list gives -1.
        if(musicStateObject != null && musicMenuList != null) {
            musicIndex = musicMenuList.indexOf(musicStateObject)
        }
    }

    @Synchronized
    override fun switchToNextMusic() {
        val currentRoom = getCurrentRoom()
        currentRoom ?: return

        val musicMenuList = currentRoom.musicMenuModel?.musicList
        if (musicMenuList.isNullOrEmpty()) return

        // Wraps around the list: with 3 tracks, index 2 becomes 0 and -1 becomes 0. Only
        // currentMusic is changed, not the play status.
        musicIndex = (musicIndex + 1) % musicMenuList.size
        currentRoom.currentMusicModel?.currentMusic = musicMenuList[musicIndex]
    }

    override fun getCurrentMusic(): MusicObject? {
        return getMusicAt(musicIndex)
    }

    override fun getNextMusic(): MusicObject? {
        return getMusicAt(musicIndex + 1)
    }

    @Synchronized
    private fun getMusicAt(index: Int): MusicObject? {
        var music: MusicObject? = null
        // A negative index is clamped to 0 and then reduced modulo the list size. With 3 tracks,
        // index 4 gives position 1, and getNextMusic at index 2 gives position 0.
        val musicIndex = index.coerceAtLeast(0)

        val room = getCurrentRoom()
        room ?: return null

        val musicList = room.musicMenuModel?.musicList
        if (musicList.isNullOrEmpty()) return null

        val num = musicIndex % musicList.size
        music = musicList[num]

        return music
    }

    @Synchronized
    override fun operateMusic(musicOperationReqObject: MusicOperationReqObject?) {
        val currentRoom = getCurrentRoom()
        currentRoom ?: return
        // The operation is ignored unless its roomEntityId and roomId match the current room.
        if (currentRoom.isRoomMatch(musicOperationReqObject?.roomEntityId, musicOperationReqObject?.roomId)) {
            val musicList = currentRoom.musicMenuModel?.musicList ?: return
            if (musicList.isEmpty()) return

            var music: MusicObject? = null
            // Takes the first item whose musicId matches; TextUtils.equals treats two nulls as
            // equal. With no match, music stays null and currentMusic is set to null.
            for (item in musicList) {
                if (TextUtils.equals(item.musicId, musicOperationReqObject?.musicId)) {
                    music = item
                    break
                }
            }

            musicIndex = musicList.indexOf(music)
            val musicState = currentRoom.currentMusicModel
            if (musicState != null) {
                musicState.currentMusic = music
                // Only Pause maps to Stopped; every other type, including a missing one, maps to
                // Playing.
                musicState.playStatus = if (musicOperationReqObject?.operateType == MusicOperateTypeEnum.Pause.value) {
                    MusicPlayStatusEnum.Stopped.value
                } else {
                    MusicPlayStatusEnum.Playing.value
                }

                // A missing operateType is recorded as AutoSwitch, and a missing progress is
                // recorded as 0.
                musicState.operateType = musicOperationReqObject?.operateType ?: MusicOperateTypeEnum.AutoSwitch.value
                musicState.progress = musicOperationReqObject?.progress ?: 0
            }
        }
    }

    @Synchronized
    override fun updateMusicState(musicStateObject: MusicStateObject?) {
        val currentRoom = getCurrentRoom()
        currentRoom ?: return
        if (musicStateObject != null && currentRoom.isRoomMatch(musicStateObject.roomEntityId, musicStateObject.roomId)) {
            // Replaces the whole music state object, then realigns musicIndex to its currentMusic.
            currentRoom.currentMusicModel = musicStateObject
            refreshCurrentMusic()
        }
    }

    @Synchronized
    override fun updateMembers(memberStateObject: MemberStateObject?) {
        if (memberStateObject != null) {
            val currentRoom = getCurrentRoom()
            if (currentRoom != null && currentRoom.isRoomMatch(
                    memberStateObject.entityId,
                    memberStateObject.roomId
                )
            ) {
                // Replaces the member list outright, while joinMembers and quitMembers below leave
                // merging to the room's own methods. The room is the stored map value, so any
                // reference a caller already holds sees the change.
                currentRoom.ownerId = memberStateObject.ownerId
                currentRoom.members = memberStateObject.members
            }
        }
    }

    @Synchronized
    override fun joinMembers(memberStateObject: MemberStateObject?) {
        if (memberStateObject != null) {
            val currentRoom = getCurrentRoom()
            if (currentRoom != null && currentRoom.isRoomMatch(
                    memberStateObject.entityId,
                    memberStateObject.roomId
                )
            ) {
                currentRoom.ownerId = memberStateObject.ownerId
                currentRoom.joinMembers(memberStateObject.members)
            }
        }
    }

    @Synchronized
    override fun quitMembers(memberStateObject: MemberStateObject?) {
        if (memberStateObject != null) {
            val currentRoom = getCurrentRoom()
            if (currentRoom != null && currentRoom.isRoomMatch(
                    memberStateObject.entityId,
                    memberStateObject.roomId
                )
            ) {
                currentRoom.ownerId = memberStateObject.ownerId
                currentRoom.quitMembers(memberStateObject.members)
            }
        }
    }
}
