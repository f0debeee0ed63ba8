/*
 * A single shared Runnable that asks AVCallManager to recover the phone state; CallContentView
 * posts it two seconds after the phone goes off-hook.
 */
package com.alibaba.taurus.avmeeting.impl.floating

import com.alibaba.taurus.avmeeting.impl.call.AVCallManager

internal object PhoneStatusRunnable : Runnable {
    override fun run() {
        AVCallManager.recoveryPhoneState()
    }
}
