/*
 * Hands submissions from native code to a Kotlin handler. Native code calls onSubmit, which passes
 * the payload to the registered ISubmitHandler. When the handler reports success or failure, a
 * receipt goes back through HolmesJni with the same handle, detective id and receipt id. If no
 * handler is set, the call returns early and no receipt is sent.
 */
package com.alibaba.dingtalk.holmes

import com.alibaba.dingtalk.holmes.jni.HolmesJni
import com.alibaba.dingtalk.holmesinterface.Callback
import com.alibaba.dingtalk.holmesinterface.HolmesContext
import com.alibaba.dingtalk.holmesinterface.ISubmitHandler

class SubmitCallbackImpl : com.alibaba.dingtalk.holmes.OnSubmitCallback {
    var submitHandler : ISubmitHandler? = null

    override fun onSubmit(
        handle: Long,
        detectiveId: Long,
        type: Int,
        content: String?,
        contentSize: Long,
        finish: Boolean,
        holmesContext: HolmesContext?,
        forceSubmit: Boolean,
        receiptId: Int
    ) {
        // A var property cannot be smart-cast, so it is copied into a local val; the null check
        // and the call then use the same object even if the property is reassigned in between.
        val submitHandler = submitHandler
        if (submitHandler == null) {
            return
        }
        submitHandler.onSubmit(type, content, contentSize, finish, holmesContext, forceSubmit, object : Callback{
            override fun onSuccess(s: String?) {
                Logger.warn(s)
                // Success is reported as true and failure as false, after the handler's message
                // has been logged.
                HolmesJni.holmesReceiptDetectingSubmit(handle, detectiveId, receiptId, true)
            }

            override fun onFailure(s: String?) {
                Logger.error(s)
                HolmesJni.holmesReceiptDetectingSubmit(handle, detectiveId, receiptId, false)
            }

        })
    }
}
