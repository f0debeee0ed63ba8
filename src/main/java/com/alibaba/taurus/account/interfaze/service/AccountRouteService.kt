/*
 * Contract for opening the account flow from a Context, optionally with a Bundle of params and a
 * request code.
 */
package com.alibaba.taurus.account.interfaze.service

import android.content.Context
import android.os.Bundle

interface AccountRouteService {

    fun launch(context: Context)

    fun launchWithParams(context: Context, params: Bundle)

    fun launchWithRequestCode(context: Context, params: Bundle, requestCode: Int)
}
