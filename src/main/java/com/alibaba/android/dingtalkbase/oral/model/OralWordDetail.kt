/*
 * Per-word entry nested in OralEvaluationDetail, filled by field ids 1 to 3 or by JSON names.
 * score is a String while dpType is an Int, so a dpType value that is not an Int decodes to null.
 */
package com.alibaba.android.dingtalkbase.oral.model

import com.alibaba.fastjson.annotation.JSONField
import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal
import java.io.Serializable

class OralWordDetail : Marshal, Serializable {

    @JSONField(name = "score")
    @FieldId(1)
    @JvmField var score : String? = null

    @JSONField(name = "word")
    @FieldId(2)
    @JvmField var word : String? = null

    @JSONField(name = "dpType")
    @FieldId(3)
    @JvmField var dpType : Int? = null

    override fun decode(fieldId: Int, value: Any?) {
        when (fieldId) {
            1 -> this.score = value as? String
            2 -> this.word = value as? String
            3 -> this.dpType = value as? Int
        }
    }
}
