/*
 * App-side form of one recognition result, built from the wire model by from and annotated for
 * fastjson. Nullable wire numbers and flags become plain Int and Boolean properties, while text
 * and transactionId stay nullable. Being Serializable, instances can also go through Java
 * serialization.
 */
package com.alibaba.android.dingtalkbase.translate.obj

import com.alibaba.android.dingtalkbase.translate.model.RealTimeSpeechResultModel
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.wukong.utils.Utils
import java.io.Serializable

class RealTimeSpeechResultObject : Serializable {

    /**
     * Each JSONField name pins the JSON key to the exact property name, so a flag such as
     * isSentenceEnd keeps its is prefix instead of taking a name from its getter.
     */
    @JSONField(name = "sentenceIndex")
    var sentenceIndex = 0

    @JSONField(name = "text")
    var text: String? = null

    @JSONField(name = "isSentenceEnd")
    var isSentenceEnd = false

    @JSONField(name = "sentenceTime")
    var sentenceTime = 0

    @JSONField(name = "sentenceBeginTime")
    var sentenceBeginTime = 0

    @JSONField(name = "transactionId")
    var transactionId: String? = null

    @JSONField(name = "isComplete")
    var isComplete = false

    @JSONField(name = "pushSequence")
    var pushSequence = 0

    companion object {
        /**
         * Returns null only for a null model; otherwise a fresh object is built on each call.
         */
        fun from(model: RealTimeSpeechResultModel?): RealTimeSpeechResultObject? {
            if (model == null) {
                return null
            }
            val resultObject = RealTimeSpeechResultObject()
            // Utils.toInt and Utils.toBoolean unbox the nullable wire values into the non-null
            // properties.
            resultObject.sentenceIndex = Utils.toInt(model.sentenceIndex)
            resultObject.text = model.text
            resultObject.isSentenceEnd = Utils.toBoolean(model.isSentenceEnd)
            resultObject.sentenceTime = Utils.toInt(model.sentenceTime)
            resultObject.sentenceBeginTime = Utils.toInt(model.sentenceBeginTime)
            resultObject.transactionId = model.transactionId
            resultObject.isComplete = Utils.toBoolean(model.isComplete)
            resultObject.pushSequence = Utils.toInt(model.pushSequence)

            return resultObject
        }
    }
}
