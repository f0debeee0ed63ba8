/*
 * Returns the application Context from DingtalkBase's instance, fetched again on every read.
 */
package com.alibaba.android.dingtalk.config

import android.content.Context
import com.alibaba.android.dingtalkbase.DingtalkBase

object ContextUtils {

    val context: Context
        get() = DingtalkBase.getInstance().application

}
