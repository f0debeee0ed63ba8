/*
 * One entry of the details list in OralEvaluationResult. It can be read as a marshalled message by
 * field id or as JSON by the names in @JSONField, and it is Serializable.
 */
package com.alibaba.android.dingtalkbase.oral.model

import com.alibaba.fastjson.annotation.JSONField
import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal
import java.io.Serializable

class OralEvaluationDetail : Marshal, Serializable {
    @JSONField(name = "text")
    @FieldId(1)
    @JvmField var text: String? = null

    @JSONField(name = "score")
    @FieldId(2)
    @JvmField var score: String? = null

    @JSONField(name = "wordDetails")
    @FieldId(3)
    @JvmField var wordDetails: List<OralWordDetail>? = null

    override fun decode(fieldId: Int, value: Any?) {
        when (fieldId) {
            1 -> this.text = value as? String
            2 -> this.score = value as? String
            // Only the List type is checked; the elements are not verified to be OralWordDetail.
            3 -> this.wordDetails = value as? List<OralWordDetail>
        }
    }
}
