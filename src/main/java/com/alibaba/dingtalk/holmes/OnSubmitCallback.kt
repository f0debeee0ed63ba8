/*
 * Callback for one submission: handle and subscription ids, typed content with its size, finish
 * and force flags, context and a receipt id.
 */
package com.alibaba.dingtalk.holmes

import com.alibaba.dingtalk.holmesinterface.HolmesContext

interface OnSubmitCallback {
    fun onSubmit(
        handle: Long,
        detectiveId: Long,
        type: Int,
        content: String?,
        contentSize: Long,
        finish: Boolean,
        holmesContext: HolmesContext?,
        forceSubmit: Boolean,
        receiptId: Int
    )

}
