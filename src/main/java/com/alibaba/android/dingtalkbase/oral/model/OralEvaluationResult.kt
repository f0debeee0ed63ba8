/*
 * The result object that OralParaHandler receives and OralEventPoster hands to listeners. It can
 * be filled from a marshalled message through decode, keyed by field ids 1 to 9, or from JSON
 * through the @JSONField names. It nests OralEvaluationDetail entries, which in turn nest
 * OralWordDetail entries. All scores are kept as strings, so callers must parse them before
 * comparing numbers.
 */
package com.alibaba.android.dingtalkbase.oral.model

import com.alibaba.fastjson.annotation.JSONField
import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal
import java.io.Serializable

class OralEvaluationResult : Marshal, Serializable {

    @JSONField(name = "transactionId")
    @FieldId(1)
    @JvmField var transactionId: String? = null

    @JSONField(name = "overall")
    @FieldId(2)
    @JvmField var overall: String? = null

    @JSONField(name = "phn")
    @FieldId(3)
    @JvmField var phn: String? = null

    @JSONField(name = "tone")
    @FieldId(4)
    @JvmField var tone: String? = null

    @JSONField(name = "integrity")
    @FieldId(5)
    @JvmField var integrity: String? = null

    @JSONField(name = "fluency")
    @FieldId(6)
    @JvmField var fluency: String? = null

    @JSONField(name = "accuracy")
    @FieldId(7)
    @JvmField var accuracy: String? = null

    @JSONField(name = "details")
    @FieldId(8)
    @JvmField var details: List<OralEvaluationDetail>? = null

    @JSONField(name = "url")
    @FieldId(9)
    @JvmField var url: String? = null

    override fun decode(fieldId: Int, value: Any?) {
        when (fieldId) {
            1 -> this.transactionId = value as? String
            2 -> this.overall = value as? String
            3 -> this.phn = value as? String
            4 -> this.tone = value as? String
            5 -> this.integrity = value as? String
            6 -> this.fluency = value as? String
            7 -> this.accuracy = value as? String
            // A non-List value leaves details null; the list elements themselves are not
            // type-checked here.
            8 -> this.details = value as? List<OralEvaluationDetail>
            9 -> this.url = value as? String
        }
    }
}
