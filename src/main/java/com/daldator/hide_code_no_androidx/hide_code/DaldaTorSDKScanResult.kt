/*
 * Receives scanAndDecode results, which use the init response type, or an error.
 */
package com.daldator.hide_code_no_androidx.hide_code

import com.daldator.hide_code_no_androidx.model.InitResponseBean

interface DaldaTorSDKScanResult {
    fun onSuccess(res: InitResponseBean)
    fun onFailure(errorCode: String, errorMsg: String)
}
