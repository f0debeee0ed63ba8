package com.alibaba.android.dingtalkim.setting.addmember.familyschool.models

import java.io.Serializable

/**
 * What every family-school picker option carries: the request that opened the picker, and the
 * page title and the name the page uses for the people it lists.
 */
open class BaseOption : Serializable {
    var from: String? = null
    var pageTitle: String? = null
    var appellation: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
