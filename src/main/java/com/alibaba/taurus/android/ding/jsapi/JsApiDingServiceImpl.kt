/*
 * Serves three JS API calls that let a web page create a ding. "createDing" validates the users,
 * text and corpId params, builds a JsApiDingModel and opens DingCreateActivity. "createDingV2" and
 * "openCreateDing" pass the raw params as JSON to DingInnerServiceImpl.sendDingWithData. Before
 * starting, each path registers a DingResultReceiver for the local "finishSendDingAction"
 * broadcast. That receiver reports the send result to the page callback and then unregisters
 * itself. Any exception becomes a "param error!" failure.
 */
package com.alibaba.taurus.android.ding.jsapi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.ContactService
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.android.ding.activity.DingCreateActivity
import com.alibaba.taurus.ding.DingInnerServiceImpl
import com.alibaba.taurus.ding.model.jsapi.JsApiDingModel
import com.alibaba.taurus.ding.utils.DingLogger
import com.alibaba.taurus.ding.utils.DingUtils
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import java.util.Arrays

/**
 * 钉钉消息发送jsApi
 */
class JsApiDingServiceImpl : JsApiService {
    /**
     * This holds only the most recently registered receiver and is overwritten on each call. Each
     * receiver removes itself after its first matching broadcast.
     */
    private lateinit var sendDingResultReceiver: BroadcastReceiver

    override fun process(apiName: String?, context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        try {
            // The result is true for the three known names, even when the call fails. It is false
            // for all other names, so they are left unhandled here.
            when (apiName) {
                "createDing" -> {
                    val fromActivity = context?.getActivity()
                    val dingIntent = Intent(fromActivity, DingCreateActivity::class.java)
                    val users = context?.getParams()?.getString("users")
                    // The "users" param is a JSON array string of user ids. A parse exception goes
                    // to the catch block below.
                    val uidList: List<String?>? = JSON.parseArray(users, String::class.java)
                    if (uidList == null || uidList.size == 0) {
                        callBack?.fail("2", "users can't be empty")
                        return true
                    }
                    // The user ids must not include the logged-in user's id.
                    if (uidList.contains(LoginManager.getInstance().getUserId())) {
                        callBack?.fail("2", "users can't be include oneself")
                        return true
                    }

                    //*******1. text*******
                    val text = context?.getParams()?.getString("text")
                    // Empty text and text flagged by DingUtils are both rejected here with
                    // "invalid text!".
                    if (TextUtils.isEmpty(text) || DingUtils.checkDingguard(text)) {
                        callBack?.fail("2", "invalid text!")
                        return true
                    } else if (DingUtils.checkDingguard(text)) {
                        callBack?.fail("2", "text can't contain sensitive words")
                        return true
                    }

                    //*******3. alertType*******
                    val alertType = context?.getParams()?.getString("alertType")
                    //*******4. bizType*******
                    val bizType = context?.getParams()?.getIntValue("bizType")

                    //*******5. corpId*******
                    val corpId = context?.getParams()?.getString("corpId")
                    // An empty corpId is accepted, and only a non-empty corpId that differs from
                    // the login corpId is rejected.
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.equals(corpId, BundlePlatform.getService(ContactService::class.java)?.currentStaff?.tenantId)) {
                        callBack?.fail("2", "corpId error")
                        return true
                    }

                    // The receiver is registered before the activity starts so that the broadcast
                    // sent when the send finishes reaches the page's callback.
                    sendDingResultReceiver = text?.let { DingResultReceiver(callBack, it) }!!
                    LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                            .registerReceiver(sendDingResultReceiver, IntentFilter("finishSendDingAction"))

                    // fastjson's getIntValue gives bizType 0 when the param is absent.
                    val model = JsApiDingModel(uidList.filterNotNull(), corpId, alertType, text, bizType)
                    model.sendIdentity = 0
                    // Receiver choice and text editing are turned off, so the screen sends exactly
                    // the users and text that the page supplied.
                    model.enableChooseReceiver = false
                    model.enableEditText = false
                    // ReceiverType is 1 for several users and 0 for a single one. For example,
                    // ["a","b"] gives 1.
                    model.receiverType = if (uidList.size > 1) 1 else 0
                    dingIntent.putExtra("JsApiDingModel", model)

                    dingIntent.putExtra("DingContentType", "text")
                    // With "JsApi", DingTypeSelectComponentPresenter reads the stage from this
                    // model's dingType and loads types under "isv_ding_type".
                    dingIntent.putExtra("DingSourceType", "JsApi")
                    context?.getActivity()?.startActivity(dingIntent)
                    return true
                }
                "createDingV2", "openCreateDing" -> {
                    // This path uses the same broadcast result reporting, but with empty text.
                    sendDingResultReceiver = DingResultReceiver(callBack, "")
                    LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                            .registerReceiver(sendDingResultReceiver, IntentFilter("finishSendDingAction"))
                    val dingServiceImpl = DingInnerServiceImpl()
                    val activity: Activity? = context?.getActivity()
                    val jsonObj: String? = context?.getParams()?.toJSONString()
                    // Null params become "{}". The last argument is 2 for "createDingV2" and 1 for
                    // "openCreateDing".
                    dingServiceImpl.sendDingWithData(activity, org.json.JSONObject(jsonObj ?: "{}"), object : BaseServiceCallBack<org.json.JSONObject> {
                        override fun onSuccess(result: org.json.JSONObject?) {
                            callBack?.onSuccess(JSON.parseObject(result?.toString()))
                        }

                        override fun onError(error: BaseErrorMessage?) {
                            // A null error gives the page an empty error code.
                            val dingErrorMessage = error as BaseErrorMessage?
                            callBack?.fail(dingErrorMessage?.errorCode ?: "", dingErrorMessage?.errorMsg)
                        }
                    }, if (TextUtils.equals("createDingV2", apiName)) 2 else 1)
                    return true
                }
                else -> return false
            }
        } catch (e: Exception) {
            // Parse failures, cast failures and other exceptions all become this failure, and the
            // call still counts as handled.
            callBack?.fail("2", "param error!")
            DingLogger.logWarn(TAG, "isv create ding -- param error")
            return true
        }
    }

    fun getApiNames(): MutableList<String?> {
        // Both methods expose the same three names.
        return getApiNameList()
    }

    override fun getApiNameList(): MutableList<String?> {
        return Arrays.asList("createDing", "createDingV2", "openCreateDing")
    }

    class DingResultReceiver(private val callBack: JsApiCallBack?, val text: String) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts with other actions are ignored and leave the receiver registered.
            if (intent != null && "finishSendDingAction" == intent.action) {
                // If the extra is missing, the result counts as a failure.
                val isSuccess = intent.getBooleanExtra("sendDingResult", false)
                if (isSuccess) {
                    val result = JSONObject()
                    result.put("success", isSuccess)
                    callBack?.onSuccess(result)
                } else {
                    callBack?.fail("2", "send failed")
                }
                // Unregistering after the first result means each receiver reports to its callback
                // at most once.
                LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).unregisterReceiver(this)
            }
        }
    }

    companion object {
        const val TAG = "JsApiDingServiceImpl"
    }
}
