/*
 * Declares event tracking in two forms: one keyed by page name, with an optional label and params,
 * and one whose optional callback receives a Boolean.
 */
package com.alibaba.taurus.user.interfaze.service

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack

interface UserTrackService {

    fun trackEvent(
        pageName: String,
        eventId: String,
        label: String?,
        params: MutableMap<String, String>?,
    )

    fun trackEventWithCallback(
        eventId: String,
        params: MutableMap<String, String>,
        callback: BaseServiceCallBack<Boolean>?,
    )
}
