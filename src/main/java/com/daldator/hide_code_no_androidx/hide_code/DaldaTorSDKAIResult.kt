/*
 * Receives autoAIFocus results: a focus response, or an error code and message.
 */
package com.daldator.hide_code_no_androidx.hide_code

import com.daldator.hide_code_no_androidx.model.FocusResponseBean

interface DaldaTorSDKAIResult {
    fun onSuccess(focusResponse: FocusResponseBean)
    fun onFailure(errorCode: String, errorMsg: String)
}
