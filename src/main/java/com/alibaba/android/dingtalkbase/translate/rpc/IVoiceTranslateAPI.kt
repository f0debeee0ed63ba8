/*
 * Declares the three asynchronous voice-translation calls. Each call reports its outcome through
 * an ApiEventListener rather than a return value. Only pre2 delivers a typed result, and only
 * frag3 and commit2 also take a fromUid alongside the request model.
 */
package com.alibaba.android.dingtalkbase.translate.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.translate.model.CommitRequestModel
import com.alibaba.android.dingtalkbase.translate.model.FragRequestModel
import com.alibaba.android.dingtalkbase.translate.model.PreRequestModel
import com.alibaba.android.dingtalkbase.translate.obj.PreResponseObject

interface IVoiceTranslateAPI {
    fun pre2(
        model: PreRequestModel?,
        apiEventListener: ApiEventListener<PreResponseObject>?
    )

    fun frag3(
        model: FragRequestModel?,
        fromUid: String?,
        apiEventListener: ApiEventListener<Void>?
    )

    fun commit2(
        model: CommitRequestModel?,
        fromUid: String?,
        apiEventListener: ApiEventListener<Void>?
    )
}
