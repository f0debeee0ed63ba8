/*
 * Connects three synchronous light-app actions to the interactive room of the StudyRoom type. The
 * room handle is fetched once in onCreate and closed in onDestroy. In between, each action parses
 * its JSON arguments through FastJsonProxy into a room bean and passes that bean to the handle.
 * Any exception becomes an ERROR response carrying the message.
 */
package com.alibaba.lightapp.runtime.plugin.internal

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.dingtalk.interactiveroom.InteractiveRoomManager
import com.alibaba.dingtalk.interactiveroom.biz.IInteractiveRoom
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MemberStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject
import com.alibaba.lightapp.runtime.ActionRequest
import com.alibaba.lightapp.runtime.ActionResponse
import com.alibaba.lightapp.runtime.Plugin
import com.alibaba.lightapp.runtime.PluginAction
import org.json.JSONObject

class StudyRoom : Plugin() {
    /**
     * This stays null until onCreate. While it is null, each action skips the room call and still
     * answers OK.
     */
    private var mRoom: IInteractiveRoom? = null
    override fun onCreate() {
        super.onCreate()
        mRoom = InteractiveRoomManager.getRoom(RoomTypeEnum.StudyRoom)
    }

    @PluginAction(async = false)
    fun initRoom(request: ActionRequest) : ActionResponse {
        return try {
            // If the "room" argument is missing or is not an object, the action ends early with
            // error code 2 and makes no room call.
            val roomJSON = request.args.optJSONObject("room")
                    ?: return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "room is null"))
            var room : InteractiveRoomObject? = null
            mRoom?.run {
                room = enterRoom(FastJsonProxy.parseClassPlain(roomJSON.toString(), InteractiveRoomObject::class.java))
            }
            // If mRoom is null or enterRoom returns null, room stays null. org.json's put with a
            // null value then leaves the "room" key out, so the caller gets an empty OK result.
            ActionResponse(ActionResponse.Status.OK, JSONObject().also {
                it.put("room", room?.run { JSONObject(FastJsonProxy.toJsonString(this)) })
            })
        } catch (e: Exception) {
            ActionResponse(ActionResponse.Status.ERROR, "initRoom exception:${e.message}")
        }
    }

    @PluginAction(async = false)
    fun operateMusic(request: ActionRequest) : ActionResponse {
        return try {
            val requestJSON = request.args.optJSONObject("request")
                    ?: return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "request is null"))
            mRoom?.onMusicOperation(FastJsonProxy.parseClassPlain(requestJSON.toString(), MusicOperationReqObject::class.java))
            ActionResponse(ActionResponse.Status.OK, JSONObject())
        } catch (e: Exception) {
            ActionResponse(ActionResponse.Status.ERROR, "operateMusic exception:${e.message}")
        }
    }

    @PluginAction(async = false)
    fun reportMemberState(request: ActionRequest) : ActionResponse {
        return try {
            // Unlike the other actions, this one reads the whole args object as the member-state
            // payload, with no wrapping key.
            mRoom?.onMemberStateChange(FastJsonProxy.parseClassPlain(request.args.toString(), MemberStateObject::class.java))
            ActionResponse(ActionResponse.Status.OK, JSONObject())
        } catch (e: Exception) {
            ActionResponse(ActionResponse.Status.ERROR, "reportMemberState exception:${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRoom?.closeRoom()
    }
}
