/*
 * Contract a form row uses to reach its host page's context, activity, lifecycle and arguments.
 */
package com.alibaba.taurus.user.kit.profile.form

import android.app.Activity
import android.content.Context
import android.os.Bundle

interface IFormPage {
    fun getContext(): Context
    fun getActivity(): Activity
    fun onPageShow()
    fun onPageHide()
    fun onPageDestroy()
    fun getBundle(): Bundle?
}
