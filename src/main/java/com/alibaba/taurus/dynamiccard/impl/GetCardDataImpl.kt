/*
 * Serves four JS APIs that let a web page read a card's data, subscribe or unsubscribe to its
 * changes and send data out, all through one CardDataProvider. process routes by API name; each
 * handler reads "cardInstanceId", answers "2" through onSuccessString when it is empty, and
 * converts it to Long before calling the provider. Subscribing records the calling page URL per
 * card id. Pushed changes are turned into JSON and delivered to that URL as an "onCardDataChange"
 * event by sendCardDataChange. A local "WORK_PAGE_START" broadcast clears every recorded URL and
 * calls the provider's bulk unsubscribe. Error codes are "2" for bad parameters, "3" for failures
 * and "9" for a missing card.
 */
package com.alibaba.taurus.dynamiccard.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.dingtalk.interactivecard.Callback
import com.alibaba.android.dingtalk.interactivecard.CardInfo
import com.alibaba.android.dingtalk.interactivecard.datacenter.CardDataProvider
import com.alibaba.android.dingtalk.interactivecard.datacenter.CardDataProviderInterface
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.mpaas.service.MpaasInitService
import com.alibaba.taurus.uikit.util.LanguageUtil
import com.alibaba.taurus.user.interfaze.service.UserSettingsService
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.taurus.web.service.WebService

import java.util.ArrayList
import java.util.HashMap

/**
 * 灵动卡片数据接口
 */
class GetCardDataImpl : JsApiService {
    /**
     * One provider per instance; the receiver in init calls its bulk unsubscribe.
     */
    private val cardDataProvider = CardDataProvider()
    /**
     * Maps the card id string to the URL of the page that subscribed to it; a later subscribe for
     * the same id overwrites it, so only the last page gets pushes.
     */
    private val subscribedUrls = HashMap<String, String>()
    init {
        val lbm = LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
        // Registered on the application-wide LocalBroadcastManager, so any sender of
        // "WORK_PAGE_START" resets this instance's subscriptions.
        lbm.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null && ACTION_WORK_PAGE_START == intent.action) {
                    GDLogUtil.info(MODULE_NAME, CLASS_TAG, "LocalBroadcastManager unSubscribeCardDataChange")
                    // Clearing the map first means any push still arriving finds no URL and is
                    // logged instead of sent.
                    subscribedUrls.clear()
                    cardDataProvider.unsubscribeDataChange(null)
                }
            }
        }, IntentFilter(ACTION_WORK_PAGE_START))
    }

    /**
     * These are exactly the names process handles; any other name makes process return false.
     */
    override fun getApiNameList(): List<String> {
        return listOf(
            API_GET_CARD_INFO,
            API_SEND_OUT_DATA,
            API_SUBSCRIBE_DATA_CHANGE,
            API_UNSUBSCRIBE_DATA_CHANGE,
        )
    }

    /**
     * Returns true for every handled name, even on error, because outcomes are reported through
     * callBack, sometimes asynchronously.
     */
    override fun process(apiName: String, context: JsApiContext, callBack: JsApiCallBack): Boolean {
        return when (apiName) {
            API_SEND_OUT_DATA -> sendOutData(context, callBack)
            API_SUBSCRIBE_DATA_CHANGE -> subscribeDataChange(context, callBack)
            API_UNSUBSCRIBE_DATA_CHANGE -> unsubscribeDataChange(context, callBack)
            API_GET_CARD_INFO -> getCardInfo(context, callBack)
            else -> false
        }
    }

    /**
     * 1. 查询卡片数据
     */
    private fun getCardInfo(context: JsApiContext, callBack: JsApiCallBack): Boolean {
        // Example: params {"cardInstanceId":"123"} use platform "WorkSpace", and the reply holds
        // cardInstanceId "123", that platform's widgetName and miniAppId, cardData with language
        // and fontSizeType added, env, renderContext.host "WorkSpace" and cardVersion.
        try {
            val cardInstanceId = context.params.getString("cardInstanceId")

            // 默认值
            var platform = DEFAULT_PLATFORM
            // An empty id is reported as "2" through the success channel, not through onError.
            if (TextUtils.isEmpty(cardInstanceId)) {
                callBack.onSuccessString("2")
                /**
                 * 2: 参数有误
                 */
                return true
            }
            // The "platform" param replaces the default only when it is non-empty.
            if (!TextUtils.isEmpty(context.params.getString("platform"))) {
                platform = context.params.getString("platform")
            }
            // A non-numeric id makes toLong throw NumberFormatException, which the outer catch
            // reports as "3".
            cardDataProvider.getCardInfoAsync(
                cardInstanceId.toLong(),
                platform,
                object : Callback<CardInfo?> {
                    // Runs after getCardInfo has returned, so it needs its own catch; the outer
                    // try no longer covers it.
                    override fun onSuccess(cardInfo: CardInfo?) {
                        try {
                            if (cardInfo == null) {
                                callBack.onError("9", "cardInfo is null!")
                            } else {
                                val returnData = JSONObject()

                                val returnEnv = JSONObject()
                                returnEnv["platform"] = "android"
                                returnEnv["language"] = LanguageUtil.getLanguage(DinggovAppContext.getApplication())
                                val returnRenderContext = JSONObject()
                                returnRenderContext["host"] = platform
                                returnData["cardInstanceId"] = cardInfo.cardId.toString()
                                returnData["widgetName"] = cardInfo.getWidgetName(platform)
                                returnData["miniAppId"] = cardInfo.getAppId(platform)
                                // If the stored data does not parse to a JSON object, this cast
                                // throws and the catch below reports "3".
                                val cardData = JSONObject.parse(cardInfo.data) as JSONObject
                                cardData["language"] = LanguageUtil.getLanguage(DinggovAppContext.getApplication())
                                cardData["fontSizeType"] = queryFontSizeType()
                                returnData["cardData"] = cardData
                                // Private data is parsed only when present, so the field is either
                                // a parsed JSON value or an empty string.
                                returnData["cardPrivateData"] = if (!TextUtils.isEmpty(cardInfo.privateData)) JSONObject.parse(cardInfo.privateData) else ""
                                returnData["env"] = returnEnv
                                returnData["renderContext"] = returnRenderContext
                                returnData["cardVersion"] = cardInfo.cardVersion
                                callBack.onSuccess(returnData)
                            }
                        } catch (e: Exception) {
                            GDLogUtil.error(MODULE_NAME, CLASS_TAG, "getCardInfo onFail: " + e.message)
                            callBack.onError("3", "getCardInfo onFail: " + e.message)
                        }
                    }

                    override fun onException(code: String?, message: String?) {
                        GDLogUtil.error(MODULE_NAME, CLASS_TAG, "getCardInfo onFail: $message")
                        callBack.onError("3", "getCardInfo onFail: $message")
                    }
                }
            )
        } catch (e: Exception) {
            GDLogUtil.error(MODULE_NAME, CLASS_TAG, "getCardInfo error: " + e.message)
            callBack.onError("3", "getCardInfo exception: " + e.message)
        }
        return true
    }

    /**
     * 2. 添加卡片数据变更监听器
     */
    private fun subscribeDataChange(context: JsApiContext, callBack: JsApiCallBack): Boolean {
        try {
            val cardInstanceId = context.params.getString("cardInstanceId")
            val url = context.getUrl()
            // Keyed by the raw id string; the listener below reads this entry at push time, so
            // removing it stops delivery.
            subscribedUrls[cardInstanceId] = url

            var platform = DEFAULT_PLATFORM
            if (TextUtils.isEmpty(cardInstanceId)) {
                callBack.onSuccessString("2")
                /**
                 * 2: 参数有误
                 */
                return true
            }
            if (!TextUtils.isEmpty(context.params.getString("platform"))) {
                platform = context.params.getString("platform")
            }

            GDLogUtil.error(MODULE_NAME, CLASS_TAG, "subscribeDataChange id: $cardInstanceId")
            val cardInstanceIds: MutableList<Long?> = ArrayList()
            // The provider takes a list; here it always holds exactly this one id.
            cardInstanceIds.add(cardInstanceId.toLong())
            cardDataProvider.subscribeDataChange(
                cardInstanceIds,
                object : CardDataProviderInterface.ICardDataListener {
                    // Each changed card becomes {cardInstanceId, data:{cardData, cardPrivateData,
                    // cardLocalData, env, renderContext, cardVersion}}; unlike getCardInfo, the
                    // payload is nested under "data" and includes local data.
                    override fun onCardInfoChanged(cardInfoList: MutableList<CardInfo?>) {
                        try {
                            // Looked up once per push and may be null; sendCardDataChange handles
                            // a null service.
                            val webService = BundlePlatform.getService(
                                WebService::class.java
                            )
                            for (index in 0 until cardInfoList.size) {
                                val result = JSONObject()
                                result["cardInstanceId"] = cardInfoList[index]!!.cardId.toString()
                                GDLogUtil.info(MODULE_NAME, CLASS_TAG, "get push subscribeDataChange id: " + cardInfoList[index]!!.cardId)
                                val cardInfo = JSONObject()
                                val cardData = JSONObject.parse(cardInfoList[index]!!.data) as JSONObject
                                cardData["language"] = LanguageUtil.getLanguage(DinggovAppContext.getApplication())
                                cardData["fontSizeType"] = queryFontSizeType()
                                cardInfo["cardData"] = cardData
                                cardInfo["cardPrivateData"] = if (!TextUtils.isEmpty(cardInfoList[index]!!.privateData)) JSONObject.parse(cardInfoList[index]!!.privateData) else ""
                                cardInfo["cardLocalData"] = cardInfoList[index]!!.localData
                                val cardEnv = JSONObject()
                                cardEnv["platform"] = "android"
                                cardEnv["language"] = LanguageUtil.getLanguage(DinggovAppContext.getApplication())
                                cardInfo["env"] = cardEnv
                                val cardRenderContext = JSONObject()
                                // Platform is the value captured when this subscription was made,
                                // not one supplied with the push.
                                cardRenderContext["host"] = platform
                                cardInfo["renderContext"] = cardRenderContext
                                cardInfo["cardVersion"] = cardInfoList[index]!!.cardVersion
                                result["data"] = cardInfo
                                // The URL is found by the subscribed id, not the pushed card's id,
                                // so every card in one push goes to the same page; a cleared or
                                // missing entry is logged and skipped.
                                if (!TextUtils.isEmpty(subscribedUrls[cardInstanceId])) {
                                    subscribedUrls[cardInstanceId]?.let {
                                        sendCardDataChange(webService, it, result)
                                    }
                                    GDLogUtil.info(MODULE_NAME, CLASS_TAG, "send url subscribeDataChange id: " + cardInfoList[index]!!.cardId + "  url:  " + subscribedUrls[cardInstanceId])
                                } else {
                                    GDLogUtil.error(MODULE_NAME, CLASS_TAG, "send url is null")
                                }
                            }
                        } catch (e: Exception) {
                            GDLogUtil.error(MODULE_NAME, CLASS_TAG, "getCardInfo error: " + e.message)
                        }
                    }
                }
            )
            // Replies success with an empty object right after registering; data arrives later as
            // events.
            val result = JSONObject()
            callBack.onSuccess(result)
        } catch (e: Exception) {
            GDLogUtil.error(MODULE_NAME, CLASS_TAG, "getCardInfo error: " + e.message)
            // Failures here are reported as "3" through onSuccessString rather than onError,
            // unlike getCardInfo.
            callBack.onSuccessString("3")
        }
        return true
    }

    /**
     * 向订阅页面发送卡片数据变更事件
     */
    private fun sendCardDataChange(webService: WebService?, url: String, result: JSONObject) {
        // With MpaasInitService present, the event goes straight to the page through WebService
        // and is skipped if that service is null; otherwise it is broadcast as "sendWorkEvent"
        // with the URL, event name and JSON text as extras.
        if (BundlePlatform.getService(MpaasInitService::class.java) != null) {
            webService?.sendUrlEventWithCallBack(url, EVENT_CARD_DATA_CHANGE, result, null)
        } else {
            val intent = Intent("sendWorkEvent")
            intent.putExtra("sendWorkUrl", url)
            intent.putExtra("sendWorkName", EVENT_CARD_DATA_CHANGE)
            intent.putExtra("sendWorkData", result.toJSONString())
            val localBroadcastManager = LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * 3. 移除卡片数据变更监听器
     */
    private fun unsubscribeDataChange(context: JsApiContext, callBack: JsApiCallBack): Boolean {
        try {
            val cardInstanceId = context.params.getString("cardInstanceId")
            // The URL entry is removed before the id is checked, so pushes stop for this id even
            // if the provider call below fails.
            subscribedUrls.remove(cardInstanceId)
            if (TextUtils.isEmpty(cardInstanceId)) {
                callBack.onSuccessString("2")
                /**
                 * 2: 参数有误
                 */
                return true
            }

            val cardInstanceIds: MutableList<Long?> = ArrayList()
            cardInstanceIds.add(cardInstanceId.toLong())
            // Unsubscribes only this id; the bulk variant with null is used only by the
            // work-page-start receiver.
            cardDataProvider.unsubscribeDataChange(cardInstanceIds)
            val result = JSONObject()
            callBack.onSuccess(result)
        } catch (e: Exception) {
            GDLogUtil.error(MODULE_NAME, CLASS_TAG, "getCardInfo error: " + e.message)
            callBack.onSuccessString("3")
        }
        return true
    }

    /**
     * 4. 发送卡片数据
     */
    private fun sendOutData(context: JsApiContext, callBack: JsApiCallBack): Boolean {
        try {
            val cardInstanceId = context.params.getString("cardInstanceId")
            if (TextUtils.isEmpty(cardInstanceId)) {
                callBack.onSuccessString("2")
                /**
                 * 2: 参数有误
                 */
                return true
            }
            // The whole params object is passed on, including cardInstanceId itself.
            cardDataProvider.sendOutData(cardInstanceId.toLong(), context.params)
            val result = JSONObject()
            callBack.onSuccess(result)
        } catch (e: Exception) {
            GDLogUtil.error(MODULE_NAME, CLASS_TAG, "getCardInfo error: " + e.message)
            callBack.onSuccessString("3")
        }
        return true
    }

    /**
     * 查询字体大小
     */
    private fun queryFontSizeType(): Int {
        // Uses the user's font setting value when the service and its settings exist, otherwise 1.
        val userSettingsService = BundlePlatform.getService(UserSettingsService::class.java)
        if (userSettingsService?.fontSettings != null) {
            return userSettingsService.fontSettings.value
        }
        return 1
    }
    companion object {
        const val MODULE_NAME = "dynamicCard"
        const val CLASS_TAG = "GetCardDataImpl"

        const val ACTION_WORK_PAGE_START = "WORK_PAGE_START"
        const val KEY_LAST_WORK_URL = "LAST_WORK_URL"

        // 默认工作台卡片
        const val DEFAULT_PLATFORM = "WorkSpace"
        /**
         * Each name here must match what pages call and is listed by getApiNameList.
         */
        const val API_GET_CARD_INFO = "getCardInfo"
        const val API_SUBSCRIBE_DATA_CHANGE = "subscribeDataChange"
        const val API_UNSUBSCRIBE_DATA_CHANGE = "unsubscribeDataChange"
        const val API_SEND_OUT_DATA = "sendOutData"
        /**
         * The event name pages receive for every pushed card change.
         */
        const val EVENT_CARD_DATA_CHANGE = "onCardDataChange"
    }
}
