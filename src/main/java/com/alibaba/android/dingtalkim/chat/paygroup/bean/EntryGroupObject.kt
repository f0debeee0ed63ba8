/*
 * Holds a group's entry settings (conversation id, pay mode, price in hundredths and join link)
 * built from the service's EntryGroupModel, plus a helper that formats such a price for display.
 */
package com.alibaba.android.dingtalkim.chat.paygroup.bean

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.EntryGroupModel

class EntryGroupObject {
    /**
     * 群会话 id
     */
    var cid: String? = null
    /**
     * 是否是付费模式
     */
    var payGroupMode = false
    /**
     * 群加入价格，展示的时候拿price除以100作为余额。
     */
    var price = 0L
    /**
     * 付费群加入链接
     */
    var joinPayGroupUrl: String? = null


    companion object {
        /**
         * 格式化价格，单位为分
         */
        @JvmStatic
        fun formatPrice(price: Long): String? {
            val yuan = price / 100
            val percent = price % 100
            // Whole amounts drop the fraction, so 500 gives "5". Otherwise the remainder is padded
            // to two digits, so 1205 gives "12.05" and 12345 gives "123.45".
            return if (percent == 0L) {
                "" + yuan
            } else "$yuan.${percent.toString().padStart(2, '0')}"
        }


            /**
             * Returns null for a null model; otherwise it copies each field, with ConvertVoUtil
             * turning the model's mode and price into this class's Boolean and Long fields.
             */
            fun fromModel(model: EntryGroupModel?): EntryGroupObject? {
                if (model != null) {
                    val entryGroupObject =
                        EntryGroupObject()
                    entryGroupObject.cid = model.cid
                    entryGroupObject.payGroupMode = ConvertVoUtil.convertBoolean(model.isPayGroupMode)
                    entryGroupObject.price = ConvertVoUtil.convertLong(model.price)
                    entryGroupObject.joinPayGroupUrl = model.joinPayGroupUrl
                    return entryGroupObject
                }
                return null
            }
    }


}
