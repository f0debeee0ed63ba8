/*
 * Drives oral evaluation for a light app. init opens a session over OralRpc, frag uploads voice
 * fragments, and evaluation results come back separately as page events. Both actions return
 * furtherResponse at once and report success or failure later through the request's callbackId.
 * frag wraps its RPC in an RxJava Observable, so failed uploads are retried with growing delays on
 * one background thread. mListener, registered with OralEventPoster, turns each pushed result into
 * an oralEvaluation/onResult event.
 */
package com.alibaba.lightapp.runtime.plugin.media

import com.alibaba.android.dingtalkbase.oral.event.OralEventPoster
import com.alibaba.android.dingtalkbase.oral.listener.IOralListener
import com.alibaba.android.dingtalkbase.oral.model.FragOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralResponse
import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult
import com.alibaba.android.dingtalkbase.oral.rpc.OralRpc
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkbase.utils.TraceUtils
import com.alibaba.lightapp.runtime.ActionRequest
import com.alibaba.lightapp.runtime.ActionResponse
import com.alibaba.lightapp.runtime.Plugin
import com.alibaba.lightapp.runtime.PluginAction
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class OralEvaluation : Plugin() {

    /**
     * Receives results pushed through OralEventPoster and forwards each one to the page,
     * serialized under "result".
     */
    private val mListener = object : IOralListener {
        override fun onTranslate(oralEvaluationResult: OralEvaluationResult?) {
            super.onTranslate(oralEvaluationResult)
            TraceUtils.logTraceError("lightapp", TAG, "OralEvaluation onTranslate, url=${oralEvaluationResult?.url}")
            notifyFragEvent(JSONObject().also {
                // If serialization fails, the error is only logged and the event still goes out
                // with an empty object.
                try {
                    it.put("result", JSONObject(FastJsonProxy.toJsonString(oralEvaluationResult)))
                } catch (e: Throwable) {
                    TraceUtils.logTraceError("lightapp", TAG, "onTranslate error=$e.message")
                }
            })
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This is paired with removeListener in onDestroy, so the listener is in place before any
        // action runs.
        OralEventPoster.addListener(mListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        OralEventPoster.removeListener(mListener)
    }

    @PluginAction(async = true)
    fun init(request: ActionRequest?): ActionResponse {
        if (request == null || request.args == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Invalid params"))
        }
        val initOralRequest = getInitRequest(request)
        OralRpc.init3(initOralRequest, object : ApiEventListener<InitOralResponse> {
            override fun onProgress(data: Any?, progress: Int) {
            }

            override fun onException(code: String?, reason: String?) {
                // Both failure and success reach the page later through callbackId, because the
                // action itself has already returned furtherResponse.
                this@OralEvaluation.fail(code, request.callbackId)
                TraceUtils.logTraceError("lightapp", TAG, "init failed, code=$code, reason=$reason")
            }

            override fun onDataReceived(initResponse: InitOralResponse?) {
                if (initResponse == null) {
                    callback(ActionResponse(ActionResponse.Status.ERROR, "init response is null."), request.callbackId)
                    return
                }
                // The page gets the server's transactionId, stickyInfo and sendBytes nested under
                // "result". frag later reads fields with the same names from its own arguments.
                val result = JSONObject().also {
                    it.put("result", JSONObject().also { json ->
                        json.put("transactionId", initResponse.transactionId)
                        json.put("stickyInfo", initResponse.stickyInfo)
                        json.put("sendBytes", initResponse.sendBytes)
                    })
                }
                this@OralEvaluation.success(result, request.callbackId)
            }
        })
        OralEventPoster.addListener(mListener)
        return ActionResponse.furtherResponse()
    }

    @PluginAction(async = true)
    fun frag(request: ActionRequest?): ActionResponse {
        if (request == null || request.args == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Invalid params"))
        }
        val fragOralRequest = getFragRequest(request)
        // Wrapping frag2 this way means each resubscription made by retryWhen issues the upload
        // again with the same request object.
        Observable.create(ObservableOnSubscribe<Void> { emitter ->
            OralRpc.frag2(fragOralRequest, object : ApiEventListener<Void> {
                override fun onProgress(data: Any, progress: Int) {}
                override fun onException(code: String, reason: String) {
                    val info = "frag failed, code=${code}, reason=${reason}"
                    // Turning the failure into onError is what triggers the retry logic below. A
                    // successful reply completes without emitting any item, so onNext is never
                    // reached.
                    emitter.onError(Throwable(info))
                }

                override fun onDataReceived(data: Void?) {
                    emitter.onComplete()
                }
            })
        })
                .observeOn(Schedulers.single())
                .retryWhen {
                    // The counter lives inside the retryWhen function, so it starts at 0 for each
                    // frag call.
                    var index = 0
                    val retryCount = 3
                    val timeInterval = 3
                    // retry up to retryCount times, waiting a little longer before each attempt
                    it.flatMap { throwable ->
                        TraceUtils.logTraceError("lightapp", TAG, "retryWhen flatMap:$index")
                        if (index++ < retryCount) {
                            // index has already been incremented here, so the delays are 3, 6 and
                            // 9 seconds. The fourth failure finds index at 3, which is not below
                            // 3, so the error passes through to onError. That gives at most four
                            // upload attempts.
                            Observable.timer(timeInterval.toLong() * index, TimeUnit.SECONDS, Schedulers.single())
                        } else {
                            Observable.error(throwable)
                        }
                    }
                }
                .subscribeOn(Schedulers.single())
                .subscribe(object : DisposableObserver<Void>() {
                    override fun onComplete() {
                        this@OralEvaluation.success(request.callbackId)
                    }

                    override fun onNext(t: Void) {
                    }

                    override fun onError(e: Throwable) {
                        // The page receives the last failure message. The trace records
                        // transactionId and sequence so the failed fragment can be identified.
                        this@OralEvaluation.fail(e.message, request.callbackId)
                        TraceUtils.logTraceError("lightapp", TAG, "frag failed, info=${e.message}, id=${fragOralRequest?.transactionId}, sequence=${fragOralRequest?.sequence}")
                    }
                })
        return ActionResponse.furtherResponse()
    }

    private fun getInitRequest(request: ActionRequest): InitOralRequest {
        val initOralRequest = InitOralRequest()
        initOralRequest.appId = getAppId(request)
        // optString yields a non-null string, empty for absent keys, so these fields are never
        // null.
        initOralRequest.transactionId = request.args.optString("transactionId")
        initOralRequest.format = request.args.optString("format")
        initOralRequest.refText = request.args.optString("refText")
        initOralRequest.model = request.args.optString("model")
        // typeThreshold falls back to 0 when it is absent or not a number.
        initOralRequest.typeThreshold = request.args.optInt("typeThreshold")
        initOralRequest.attributes = jsonObjectToMap(request.args.optJSONObject("attributes"))
        return initOralRequest
    }

    // The object's members as strings (optString); null for a missing object.
    private fun jsonObjectToMap(json: JSONObject?): Map<String, String>? =
        json?.keys()?.asSequence()?.associateWith { json.optString(it) }

    private fun getFragRequest(request: ActionRequest): FragOralRequest {
        val fragOralRequest = FragOralRequest()
        fragOralRequest.transactionId = request.args.optString("transactionId")
        fragOralRequest.voiceData = request.args.optString("voiceData")
        // Line feeds are removed from voiceData before it is sent; all other characters pass
        // unchanged.
        fragOralRequest.voiceData = fragOralRequest.voiceData?.replace("\n", "")
        fragOralRequest.stickyInfo = request.args.optString("stickyInfo")
        // The boolean isEnd is sent as 1 or 0. A missing flag counts as false, so it is sent as 0.
        if (request.args.optBoolean("isEnd")) {
            fragOralRequest.isEnd = 1
        } else {
            fragOralRequest.isEnd = 0
        }
        // sequence falls back to 0 when it is absent.
        fragOralRequest.sequence = request.args.optInt("sequence")
        return fragOralRequest
    }

    private fun notifyFragEvent(jsonObject: JSONObject) {
        emitEvent(SPACE_NAME, EVENT_NAME, jsonObject)
        TraceUtils.logTraceError("lightapp", TAG, "OralEvaluation notifyEvent")
    }

    companion object {
        private const val TAG = "OralEvaluation"
        private const val SPACE_NAME = "oralEvaluation"
        private const val EVENT_NAME = "onResult"
        private const val JSON_DATA_KEY = "result"
    }
}
