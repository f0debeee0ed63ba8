/*
 * Wraps the room service calls for quitting a room, fetching a music play URL, operating music,
 * sending an alert and keeping a session alive. Each method resolves StudyTogetherIService from
 * ServiceFactory at call time and converts its request bean into the service's model. It then
 * passes an anonymous RPCRequsetHandlerExt built around the caller's listener. That handler's
 * convertDo maps the returned model back to a bean through the bean class's own factory method.
 * The object holds no fields, so its calls share no state.
 */
package com.alibaba.dingtalk.interactiveroom.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt
import com.alibaba.dingtalk.interactiveroom.biz.bean.AlertReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.AlertRspObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.GetPlayUrlReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.GetPlayUrlRspObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.KeepAliveReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.KeepAliveRspObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomRspObject
import com.alibaba.dingtalk.interactiveroom.idl.model.AlertRspModel
import com.alibaba.dingtalk.interactiveroom.idl.model.GetPlayUrlRspModel
import com.alibaba.dingtalk.interactiveroom.idl.model.KeepAliveRspModel
import com.alibaba.dingtalk.interactiveroom.idl.model.MusicStateModel
import com.alibaba.dingtalk.interactiveroom.idl.model.QuitRoomResultModel
import com.alibaba.dingtalk.interactiveroom.idl.service.StudyTogetherIService
import com.selrovel.idl.client.ServiceFactory

/**
 * Each call sends a request through StudyTogetherIService and converts the reply model to the bean
 * type that its listener expects.
 */
object RoomRpc {

    /**
     * A null request or listener makes the method return at once, so the listener gets no callback
     * at all in that case.
     */
    fun quitRoom(req: QuitRoomReqObject?, listener: ApiEventListener<QuitRoomRspObject>?) {
        if (listener == null || req == null) {
            return
        }
        // The request bean converts itself with toModel. The listener goes to the handler's
        // constructor, while convertDo below supplies only the model-to-bean step, here
        // QuitRoomRspObject.toObject.
        ServiceFactory.get(StudyTogetherIService::class.java).quit(req.toModel(), object : RPCRequsetHandlerExt<QuitRoomResultModel, QuitRoomRspObject>(listener) {
            override fun convertDo(obj: QuitRoomResultModel): QuitRoomRspObject? {
                return toQuitRoomRspObject(obj)
            }

            private fun toQuitRoomRspObject(res: QuitRoomResultModel): QuitRoomRspObject? {
                return QuitRoomRspObject.toObject(res)
            }
        })
    }

    /**
     * Same silent null guard as quitRoom: a null request or listener drops the call without any
     * notice.
     */
    fun getMusicPlayUrl(reqObject: GetPlayUrlReqObject?, listener: ApiEventListener<GetPlayUrlRspObject>?) {
        if (listener == null || reqObject == null) {
            return
        }
        // This request converts through toIdl instead of toModel, and the reply is turned back
        // into a bean by GetPlayUrlRspObject.fromIdl.
        ServiceFactory.get(StudyTogetherIService::class.java).getMusicPlayUrl(reqObject.toIdl(), object : RPCRequsetHandlerExt<GetPlayUrlRspModel, GetPlayUrlRspObject>(listener) {
            override fun convertDo(obj: GetPlayUrlRspModel): GetPlayUrlRspObject? {
                return toGetPlayUrlRspObject(obj)
            }

            private fun toGetPlayUrlRspObject(musicState: GetPlayUrlRspModel): GetPlayUrlRspObject? {
                return GetPlayUrlRspObject.fromIdl(musicState)
            }
        })
    }

    /**
     * The reply is a MusicStateModel mapped to MusicStateObject, the same bean type that
     * MusicNoticeHandler builds from music sync pushes.
     */
    fun operateMusic(objReq: MusicOperationReqObject?, listener: ApiEventListener<MusicStateObject>?) {
        if (listener == null || objReq == null) {
            return
        }
        // Here the request is converted by the static MusicOperationReqObject.toModel rather than
        // by a method on the instance.
        ServiceFactory.get(StudyTogetherIService::class.java).operateMusic(MusicOperationReqObject.toModel(objReq), object : RPCRequsetHandlerExt<MusicStateModel, MusicStateObject>(listener) {
            override fun convertDo(obj: MusicStateModel): MusicStateObject? {
                return toMusicStateObject(obj)
            }

            private fun toMusicStateObject(musicState: MusicStateModel): MusicStateObject? {
                return MusicStateObject.toObject(musicState)
            }
        })
    }

    /**
     * A null alert or listener returns without sending anything and without notifying the
     * listener.
     */
    fun alert(alert: AlertReqObject?, listener: ApiEventListener<AlertRspObject>?) {
        if (listener == null || alert == null) {
            return
        }
        ServiceFactory.get(StudyTogetherIService::class.java).alert(alert.toIdl(), object : RPCRequsetHandlerExt<AlertRspModel, AlertRspObject>(listener) {
            override fun convertDo(obj: AlertRspModel): AlertRspObject? {
                return toAlertRspObject(obj)
            }

            private fun toAlertRspObject(musicState: AlertRspModel): AlertRspObject? {
                return AlertRspObject.fromIdl(musicState)
            }
        })
    }

    /**
     * Only the listener is checked, because obj has a non-null type and Kotlin rejects a null
     * request before this body runs.
     */
    fun keepAlive(obj: KeepAliveReqObject, listener: ApiEventListener<KeepAliveRspObject>?) {
        if (listener == null) {
            return
        }
        // Inside convertDo the parameter obj shadows the outer request obj, so that body only sees
        // the reply model.
        ServiceFactory.get(StudyTogetherIService::class.java).keepAlive(obj.toModel(), object : RPCRequsetHandlerExt<KeepAliveRspModel, KeepAliveRspObject>(listener) {
            override fun convertDo(obj: KeepAliveRspModel): KeepAliveRspObject? {
                return toKeepAliveRspObject(obj)
            }

            private fun toKeepAliveRspObject(musicState: KeepAliveRspModel): KeepAliveRspObject? {
                return KeepAliveRspObject.toObject(musicState)
            }
        })
    }

}
