/*
 * Wire model whose properties are all nullable. Each result is identified by its transactionId,
 * sentenceIndex and pushSequence, and carries text together with sentence timing and end or
 * completion flags.
 */
package com.alibaba.android.dingtalkbase.translate.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

/**
 * Wire form of one recognition result. RealTimeSpeechResultObject.from copies every field
 * into non-null properties.
 */
class RealTimeSpeechResultModel : Marshal {

    @FieldId(1)
    @JvmField
    var sentenceIndex: Int? = null

    @FieldId(2)
    @JvmField
    var text: String? = null

    /**
     * Distinct from isComplete at id 7; the two flags are separate fields and decode sets each one
     * independently.
     */
    @FieldId(3)
    @JvmField
    var isSentenceEnd: Boolean? = null

    @FieldId(4)
    @JvmField
    var sentenceTime: Int? = null

    @FieldId(5)
    @JvmField
    var sentenceBeginTime: Int? = null

    @FieldId(6)
    @JvmField
    var transactionId: String? = null

    @FieldId(7)
    @JvmField
    var isComplete: Boolean? = null;

    /**
     * Copied as is into RealTimeSpeechResultObject.pushSequence.
     */
    @FieldId(8)
    @JvmField
    var pushSequence: Int? = null;

    /**
     * Each id matches its FieldId; ids outside 1 to 8 are ignored, and a value of the wrong type
     * leaves the property null.
     */
    override fun decode(idx: Int, value: Any?) {
        when (idx) {
            1 -> sentenceIndex = value as? Int
            2 -> text = value as? String
            3 -> isSentenceEnd = value as? Boolean
            4 -> sentenceTime = value as? Int
            5 -> sentenceBeginTime = value as? Int
            6 -> transactionId = value as? String
            7 -> isComplete = value as? Boolean
            8 -> pushSequence = value as? Int
        }
    }


}
