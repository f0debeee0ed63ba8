/*
 * Feedback-module plugin with a default body that acts as if the module is off. Showing the dialog
 * only reports Limited, with a message, to the callback. Dismissing does nothing and
 * isModuleEnabled returns false. getInterfaceImpl asks InterfaceFactory for the registered
 * FeedbackInterface and casts the result.
 */
package com.alibaba.dingtalk.feedback

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

/**
 * @Description: feedback provide interface.
 */
@RegisterPlugin(value = "module_feedback")
open class FeedbackInterface @JvmOverloads constructor(hasImpl: Boolean = true) : BaseInterface(hasImpl) {

    companion object {
        @JvmStatic
        fun getInterfaceImpl(): FeedbackInterface {
            return InterfaceFactory.getInstance().getInterface(FeedbackInterface::class.java) as FeedbackInterface
        }
    }

    open fun showFeedbackDialogFragment(feedBackId: String, bizId: String?, extension: String?, callback: FeedbackCallback?) {
        callback?.insideCallback(FeedbackCallback.Code.Limited, "Feedback module not enabled.")
    }

    open fun dismissCurrentFeedbackDialogFragment() {
    }

    open fun isModuleEnabled(): Boolean{
        return false
    }

}
