/*
 * Exposes the voice-translation calls as a process-wide singleton. It forwards every call, with
 * its arguments unchanged, to one VoiceTranslateAPIImpl created when the object is initialised.
 * Callers reach pre2, frag3 and commit2 under shorter names and never create an implementation
 * themselves.
 */
package com.alibaba.android.dingtalkbase.translate.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.translate.model.CommitRequestModel
import com.alibaba.android.dingtalkbase.translate.model.FragRequestModel
import com.alibaba.android.dingtalkbase.translate.model.PreRequestModel
import com.alibaba.android.dingtalkbase.translate.obj.PreResponseObject

object VoiceTranslateRpc {
    /**
     * This one instance is shared by all callers; VoiceTranslateAPIImpl declares no fields, so
     * nothing passes between calls through it.
     */
    private val apiImp: VoiceTranslateAPIImpl

    init {
        apiImp = VoiceTranslateAPIImpl()
    }

    fun pre(
        request: PreRequestModel?,
        apiEventListener: ApiEventListener<PreResponseObject>?
    ) {
        apiImp.pre2(request, apiEventListener)
    }

    fun frag(
        request: FragRequestModel?,
        fromUid: String?,
        apiEventListener: ApiEventListener<Void>?
    ) {
        apiImp.frag3(request, fromUid, apiEventListener)
    }

    fun commit(
        request: CommitRequestModel?,
        fromUid: String?,
        apiEventListener: ApiEventListener<Void>?
    ) {
        apiImp.commit2(request, fromUid, apiEventListener)
    }
}
