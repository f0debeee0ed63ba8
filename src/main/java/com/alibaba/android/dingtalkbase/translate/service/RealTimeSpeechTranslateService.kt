/*
 * Describes the remote speech-translation service as an SClient interface; VoiceTranslateAPIImpl
 * obtains its instances from ServiceFactory. Each method sends one request model and answers
 * through a RequestHandler callback. Only pre returns a payload, a PreResponseModel; frag and
 * commit complete with Void.
 */
package com.alibaba.android.dingtalkbase.translate.service

import com.alibaba.android.dingtalkbase.translate.model.CommitRequestModel
import com.alibaba.android.dingtalkbase.translate.model.FragRequestModel
import com.alibaba.android.dingtalkbase.translate.model.PreRequestModel
import com.alibaba.android.dingtalkbase.translate.model.PreResponseModel
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.service.SClient

interface RealTimeSpeechTranslateService: SClient {
    fun pre(preRequest: PreRequestModel?,
            callback: RequestHandler<PreResponseModel?>?)

    fun frag(fragRequest: FragRequestModel?, callback: RequestHandler<Void?>?)

    fun commit(requestModel: CommitRequestModel?, callback: RequestHandler<Void?>?)
}
