/*
 * Fetches meeting details asynchronously. getDetail builds a FormBody from userId, callerUid and
 * meetingCode and a Request from the given URL and that body, then runs it on a lazily built
 * OkHttpClient and reports through DetailCallBack. When d() is true and the response text is
 * present, its "data" field is parsed into MeetingDetail and reported with true. Otherwise, on
 * transport failure, on a false d() or on missing text, the callback gets false and null, and the
 * last two cases also post a long toast to the main thread.
 */
package com.obravex.alimeetinglight.demo.network

import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alibaba.alimeeting.uisdk.AliMeetingUIManager
import com.alibaba.taurus.avmeeting.impl.network.MeetingDetail
import com.alibaba.taurus.avmeeting.impl.utils.postOnMainThread
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class MeetingDetailUseCase{

    private val tag = "Meeting_DetailUseCase"

    /**
     * Built on first use and then reused by every getDetail call on this instance; the hostname
     * verifier only delegates to HttpsURLConnection's default verifier.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .b(10, TimeUnit.SECONDS)
            .c(10, TimeUnit.SECONDS)
            .e(true)
            .f(true)
            .hostnameVerifier { hostname, session ->
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
            .G()
    }

    fun getDetail(userId : String,callerUid : String,meetingCode : String,checkMeetingCodeUrl : String,callback : DetailCallBack){
        val body: RequestBody = FormBody.Builder()
            .a("userId", userId)
            .a("callerUid", callerUid)
            .a("meetingCode", meetingCode)
            .a()

        val request = Request.Builder()
            .b(checkMeetingCodeUrl)
            .b(body)
            .i()

        // enqueue returns at once and OkHttp calls these methods on one of its worker threads, so
        // onResult does not run on the main thread; only the toasts are posted there.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d(tag, "onFailure ", e)
                callback.onResult(false, null)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.d()) {
                    // The return inside this inline apply exits onResponse itself, so
                    // onResponseEmpty runs only when z() or its string() yields null.
                    response.z()?.string()?.apply {
                        // Two-step parse: the whole text is read as a JSON object, and only its
                        // "data" string is parsed again as MeetingDetail.
                        var meetingDetail = JSON.parseObject<MeetingDetail>(JSON.parseObject(this).getString("data"), MeetingDetail::class.java);

                        Log.d(tag, "get meeting detail: $this")
                        callback.onResult(true, meetingDetail)
                        return
                    }
                    onResponseEmpty(response, callback)

                } else {
                    // The toast text joins a fixed failure message with w() and v(); the same text
                    // is used by onResponseEmpty.
                    postOnMainThread({
                        Toast.makeText(
                            AliMeetingUIManager.getAppContext(),
                            "获取会议信息失败" + response.w() + " " + response.v(),
                            Toast.LENGTH_LONG
                        ).show()
                    })
                    Log.d(tag, "onFailure " + response.w() + "  " + response.v())
                    response.close()
                    callback.onResult(false, null)
                }
            }
        })

    }
    /**
     * Handles a successful status that yields no text: it shows the same failure toast and reports
     * false with no detail.
     */
    private fun onResponseEmpty(response: Response, back: DetailCallBack) {
        postOnMainThread({
            Toast.makeText(AliMeetingUIManager.getAppContext(), "获取会议信息失败" + response.w() + " " + response.v(), Toast.LENGTH_LONG).show()
        })
        back.onResult(false, null)
    }

}
