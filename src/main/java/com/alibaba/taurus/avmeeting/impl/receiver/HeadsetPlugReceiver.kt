package com.alibaba.taurus.avmeeting.impl.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.dinggov.bundle.basic.BundlePlatform

/**
 * Turns the system's headset plug broadcast into a [HeadestMsg] for the meeting screens: enable is
 * true while a wired headset is plugged in.
 */
class HeadsetPlugReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_HEADSET_PLUG) return
        BundlePlatform.sendMessage(HeadestMsg(intent.getIntExtra("state", 0) == 1))
    }
}
