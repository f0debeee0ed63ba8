/*
 * Marshal request that opens a transaction, describing the business context, the audio encoding
 * and the sync type. The companion constants supply codes for the sampleRate, inputFormat and
 * syncType fields, and decode fills fields by their FieldId.
 */
package com.alibaba.android.dingtalkbase.translate.model

import com.selrovel.idl.FieldId
import com.selrovel.idl.Marshal

class PreRequestModel : Marshal {

    companion object {
        /**
         * Values for syncType; SYNC_PARA is the alternative to push sync.
         */
        const val SYNC_PUSH = 1 //推送同步
        const val SYNC_PARA = 2

        /**
         * These are wire codes rather than raw values, so both are 2: sampleRate takes 2 to mean
         * 16k, not 16000.
         */
        const val SAMPLE_RATE_CODE_16K = 2 //16k
        const val INPUT_FORMAT_OPUS = 2 //Opus 编码
    }

    @FieldId(1)
    @JvmField
    var bizType: String? = null

    @FieldId(2)
    @JvmField
    var bizId: String? = null

    @FieldId(3)
    @JvmField
    var isFirst: Boolean? = null

    @FieldId(4)
    @JvmField
    var transactionId: String? = null

    @FieldId(5)
    @JvmField
    var sampleRate: Int? = null

    @FieldId(6)
    @JvmField
    var inputFormat: Int? = null

    @FieldId(7)
    @JvmField
    var cid: String? = null

    /**
     * Takes SYNC_PUSH or SYNC_PARA from the companion.
     */
    @FieldId(8)
    @JvmField
    var syncType: Int? = null

    @FieldId(9)
    @JvmField
    var extendData: String? = null

    /**
     * Mistyped values become null rather than throwing, for example an Int sent for bizType.
     */
    override fun decode(idx: Int, value: Any?) {
        when (idx) {
            1 -> this.bizType = value as? String
            2 -> this.bizId = value as? String
            3 -> this.isFirst = value as? Boolean
            4 -> this.transactionId = value as? String
            5 -> this.sampleRate = value as? Int
            6 -> this.inputFormat = value as? Int
            7 -> this.cid = value as? String
            8 -> this.syncType = value as? Int
            9 -> this.extendData = value as? String
        }
    }

}
