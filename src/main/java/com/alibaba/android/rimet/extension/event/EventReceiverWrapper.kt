/*
 * Pairs an event receiver with its owning bundle context and sync flag, forwarding onEvent
 * unchanged to the wrapped receiver.
 */
package com.alibaba.android.rimet.extension.event

import android.os.Bundle
import com.alibaba.android.dingtalk.extension.event.EventReceiver
import com.alibaba.android.rimet.bundle.BundleContextImpl

internal class EventReceiverWrapper
(val bundleContext: BundleContextImpl, var sync: Boolean, val receiver: EventReceiver) : EventReceiver {

    override fun onEvent(event: String, extra: Bundle?) {
        receiver.onEvent(event, extra)
    }
}
