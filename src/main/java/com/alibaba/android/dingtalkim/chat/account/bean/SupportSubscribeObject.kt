/*
 * Holds a flag saying whether subscribing is supported, together with an optional crowd subscribe
 * status.
 */
package com.alibaba.android.dingtalkim.chat.account.bean

import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus

class SupportSubscribeObject {
    @JvmField
    var supportSubscribe = false
    @JvmField
    var subscribeStatus: CrowdSubscribeStatus? = null
}
