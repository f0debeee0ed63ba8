package com.alibaba.android.dingtalkim.chat.member

/**
 * The screen that hosts the member list: told when the list is done (a choice was sent, an
 * operation finished, or its arguments could not be loaded), so that it closes itself.
 */
interface MemberGlobalListener {
    fun onFinish()
}
