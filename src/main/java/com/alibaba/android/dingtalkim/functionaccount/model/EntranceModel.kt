/*
 * Serializable holder that fastjson fills by JSON key names: an expiry whose default 24*3600*1000
 * is 86,400,000 ms, and an optional nested entrance model.
 */
package com.alibaba.android.dingtalkim.functionaccount.model

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class EntranceModel : Serializable {
    /**
     * 单位：毫秒；默认为24小时
     */
    @JSONField(name = "expireDuration")
    var expireDuration: Long = 24 * 3600 * 1000

    @JSONField(name = "entrance")
    var entrance: EntranceSecondaryModel ? = null

    override fun toString(): String {
        return "EntranceModel(expireDuration=$expireDuration, entrance=$entrance)"
    }
}
