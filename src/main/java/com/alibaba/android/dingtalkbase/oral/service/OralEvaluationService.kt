/*
 * Client interface for the oral evaluation calls; ServiceFactory supplies its implementation. Each
 * method takes a request and a RequestHandler that receives the typed result, and frag gets no
 * response body.
 */
package com.alibaba.android.dingtalkbase.oral.service

import com.alibaba.android.dingtalkbase.oral.model.FragOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralResponse
import com.selrovel.idl.AppName
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.service.SClient

/**
 * AppName tags this client for the selrovel idl layer with the value DD.
 */
@AppName("DD")
interface OralEvaluationService : SClient {
    fun init(initOralRequest: InitOralRequest?, callback: RequestHandler<InitOralResponse?>?)

    fun frag(fragRequest: FragOralRequest?, callback: RequestHandler<Void?>?)
}
