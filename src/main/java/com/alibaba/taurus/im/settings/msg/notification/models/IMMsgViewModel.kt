package com.alibaba.taurus.im.settings.msg.notification.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the rows of one message-settings screen: the IM notification toggle sets whether
 * notifications are on, and the per-type rows show only while they are.
 */
class IMMsgViewModel : ViewModel() {
    val isIMNotifyOpen = MutableLiveData<Boolean>()
}
