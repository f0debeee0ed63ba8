/*
 * Reports an outcome with an optional message; SubmitCallbackImpl logs the message and sends a
 * receipt either way.
 */
package com.alibaba.dingtalk.holmesinterface

interface Callback {
    fun onSuccess(s: String?)
    fun onFailure(s: String?)
}
