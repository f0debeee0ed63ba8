/*
 * Receives initSDK results: an init response, or an error code and message.
 */
package com.daldator.hide_code_no_androidx.hide_code

import com.daldator.hide_code_no_androidx.model.InitResponseBean

interface DaldaTorSDKInitResult {
    fun onSuccess(res: InitResponseBean)
    fun onFailure(errorCode: String, errorMsg: String)
}
