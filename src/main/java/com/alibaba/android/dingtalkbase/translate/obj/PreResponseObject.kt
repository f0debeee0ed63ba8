/*
 * App-side copy of PreResponseModel in which sendBytes is a plain Int; convert is the only path
 * shown from the wire model to this object.
 */
package com.alibaba.android.dingtalkbase.translate.obj

import com.alibaba.android.dingtalkbase.translate.model.PreResponseModel
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil

class PreResponseObject {

     var transactionId: String? = null
     var stickyInfo: String? = null
     var sendBytes: Int = 0

    companion object {
        /**
         * Returns null only when the model is null. The strings are copied as is, and sendBytes is
         * unboxed through ConvertVoUtil.intValue.
         */
        fun convert(model: PreResponseModel?): PreResponseObject? {
            if (model == null) {
                return null
            }
            val result = PreResponseObject()
            result.transactionId = model.transactionId
            result.stickyInfo = model.stickyInfo
            result.sendBytes = ConvertVoUtil.intValue(model.sendBytes)
            return result;
        }

    }

}
