/*
 * Hands a scan result back to the calling activity instead of navigating: the result string is put
 * into a new Intent under the configured response key and set as the activity's RESULT_OK result.
 */
package com.alibaba.taurus.scan.interceptor

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.scan.ResultStrategy

/**
 * description: 返回结果给调用者，由调用者自行跳转
 */
class ActivityResultInterceptor(context: Context, private val requestCode: Int, private val responseKey: String) : FinalInterceptor(context) {

    override fun handleResult(result: String) {
        // A context that is not an Activity cannot set a result, so the scan is logged and
        // dropped.
        if (context !is Activity) {
            GDLogUtil.error("TAURUS_SCAN", strategy, "make sure the context is Activity")
            return
        }

        val intent = Intent()
        intent.putExtra(responseKey, result)
        (context as Activity).setResult(Activity.RESULT_OK, intent)
    }

    override val strategy: String
        get() = returnStrategy

    override val mode: Int
        get() = 3

    companion object {
        val returnStrategy: String = ResultStrategy.RETURN_RESULT.strategy
    }
}
