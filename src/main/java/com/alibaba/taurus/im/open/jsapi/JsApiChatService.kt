/*
 * Handles the emotionPicker JavaScript API by opening the IM emotion selector on the calling
 * page's activity and sending the chosen emotion back through the JsApiCallBack. process starts
 * the selection and returns at once. The result arrives later in the anonymous Callback: an
 * EmotionIdentifier extension is turned into JSON by buildEmotionJson, and any other pick is
 * reported as a successful null result. Errors are forwarded with an empty code when none is
 * given.
 */
package com.alibaba.taurus.im.open.jsapi

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkbase.widgets.EmotionParser
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.wukong.Callback

/**
 * 选择emotion
 */
class JsApiChatService : JsApiService {

    override fun getApiNameList(): MutableList<String> {
        return mutableListOf("emotionPicker")
    }

    override fun process(
        apiName: String?,
        context: JsApiContext?,
        callBack: JsApiCallBack?
    ): Boolean {
        // Null arguments end the call with false before any callback is made.
        if (apiName == null || context == null || callBack == null) {
            return false
        }
        if (apiName == "emotionPicker") {
            // The cast requires the context activity to be a FragmentActivity; any other activity
            // type throws ClassCastException here.
            IMInterface.getInterfaceImpl().selectEmotion(
                context.activity as FragmentActivity,
                object : Callback<EmotionGridView.EmotionGridItemModel> {
                    override fun onProgress(itemModel: EmotionGridView.EmotionGridItemModel?, i: Int) {
                        // do nothing
                    }

                    override fun onSuccess(itemModel: EmotionGridView.EmotionGridItemModel?) {
                        val extension = itemModel?.extension
                        // Only an extension of type EmotionIdentifier can be described. A null
                        // item, or an extension of any other kind, still counts as success, with a
                        // null payload.
                        if (extension != null && extension is EmotionParser.EmotionIdentifier) {
                            callBack.onSuccess(buildEmotionJson(extension))
                        } else {
                            callBack.onSuccess(null)
                        }
                    }

                    override fun onException(code: String?, reason: String?) {
                        callBack.onError(code ?: "", reason)
                    }
                })
        }
        return true
    }

    /**
     * Example: an identifier with English name Smile and Chinese name 微笑 yields emotionKey
     * {"en_US":"Smile","zh_CN":"微笑"}. That key sits next to isDTEmoji true, its emotionId, an
     * empty dynamicEmotionId and emotionVersion 0. If a JSONException is thrown, an empty
     * JSONObject is returned instead.
     */
    private fun buildEmotionJson(emotion: EmotionParser.EmotionIdentifier): JSONObject {
        try {
            val packageJo = JSONObject()
            packageJo.put("isDTEmoji", true)
            packageJo.put("emotionId", emotion.emotionId)
            packageJo.put("dynamicEmotionId", "")
            packageJo.put("emotionVersion", 0)
            packageJo.put(
                "emotionKey",
                String.format(
                    "{\"en_US\":\"%s\",\"zh_CN\":\"%s\"}",
                    emotion.englishName,
                    emotion.chineseName
                )
            )
            return packageJo
        } catch (ignored: JSONException) {
        }
        return JSONObject()
    }
}
