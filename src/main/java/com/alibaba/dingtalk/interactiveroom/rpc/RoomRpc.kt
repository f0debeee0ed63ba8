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
 * Each call sends a request through StudyTogetherIService and casts the reply model to the bean
 * type that its listener expects.
 */
object RoomRpc {

    fun quitRoom(req: QuitRoomReqObject?, listener: ApiEventListener<QuitRoomRspObject>?) {
        // When the listener or the request is null, nothing is sent and no callback ever fires, so
        // callers cannot wait on a reply.
        if (listener == null || req == null) {
            return
        }
        ServiceFactory.get(StudyTogetherIService::class.java).quit(req.toModel(), object : RPCRequsetHandlerExt<Any>(listener) {
            // The cast assumes quit always replies with a QuitRoomResultModel. Any other type
            // throws here.
            override fun convertDo(obj: Any?): Any {
                return toQuitRoomRspObject(obj as QuitRoomResultModel)
            }

            private fun toQuitRoomRspObject(res: QuitRoomResultModel): QuitRoomRspObject {
                return QuitRoomRspObject.fromModel(res)
            }
        })
    }

    fun getMusicPlayUrl2(reqObject: GetPlayUrlReqObject?, listener: ApiEventListener<GetPlayUrlRspObject>?) {
        if (listener == null || reqObject == null) {
            return
        }
        // The request goes out as reqObject.toIdl(), and the reply is expected to be a
        // GetPlayUrlRspModel.
        ServiceFactory.get(StudyTogetherIService::class.java).getMusicPlayUrl(reqObject.toIdl(), object : RPCRequsetHandlerExt<Any>(listener) {
            override fun convertDo(obj: Any?): Any {
                return toGetPlayUrlRspObject(obj as GetPlayUrlRspModel)
            }

            private fun toGetPlayUrlRspObject(musicState: GetPlayUrlRspModel): GetPlayUrlRspObject {
                return GetPlayUrlRspObject.fromIdl(musicState)
            }
        })
    }

    fun operateMusic2(objReq: MusicOperationReqObject?, listener: ApiEventListener<MusicStateObject>?) {
        if (listener == null || objReq == null) {
            return
        }
        // The request is built with the static MusicOperationReqObject.toModel rather than a
        // member converter.
        ServiceFactory.get(StudyTogetherIService::class.java).operateMusic(MusicOperationReqObject.toModel(objReq), object : RPCRequsetHandlerExt<Any>(listener) {
            override fun convertDo(obj: Any?): Any {
                return toMusicStateObject(obj as MusicStateModel)
            }

            private fun toMusicStateObject(musicState: MusicStateModel): MusicStateObject {
                return MusicStateObject.toObject(musicState)
            }
        })
    }

    fun alert2(alert: AlertReqObject?, listener: ApiEventListener<AlertRspObject>?) {
        if (listener == null || alert == null) {
            return
        }
        ServiceFactory.get(StudyTogetherIService::class.java).alert(alert.toIdl(), object : RPCRequsetHandlerExt<Any>(listener) {
            override fun convertDo(obj: Any?): Any {
                return toAlertRspObject(obj as AlertRspModel)
            }

            private fun toAlertRspObject(musicState: AlertRspModel): AlertRspObject {
                return AlertRspObject.fromModel(musicState)
            }
        })
    }

    /**
     * Only the listener is null-checked, because obj is non-null by type. Without a listener, no
     * keep-alive request is sent.
     */
    fun keepAlive2(obj: KeepAliveReqObject, listener: ApiEventListener<KeepAliveRspObject>?) {
        if (listener == null) {
            return
        }
        ServiceFactory.get(StudyTogetherIService::class.java).keepAlive(obj.toModel(), object : RPCRequsetHandlerExt<Any>(listener) {
            override fun convertDo(obj: Any?): Any {
                return toKeepAliveRspObject(obj as KeepAliveRspModel)
            }

            private fun toKeepAliveRspObject(musicState: KeepAliveRspModel): KeepAliveRspObject {
                return KeepAliveRspObject.fromModel(musicState)
            }
        })
    }

}
