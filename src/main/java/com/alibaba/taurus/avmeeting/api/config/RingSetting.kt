package com.alibaba.taurus.avmeeting.api.config

import android.net.Uri

/**
 * How an incoming meeting call rings: the ringtone (null for the phone's own) and whether the
 * phone vibrates too.
 */
class RingSetting(val ringtone: Uri? = null, val vibrate: Boolean = true)
