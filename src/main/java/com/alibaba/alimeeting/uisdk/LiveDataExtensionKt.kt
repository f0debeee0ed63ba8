/*
 * Sets the current value again so observers are notified; setValue needs the main thread.
 */
package com.alibaba.alimeeting.uisdk

import androidx.lifecycle.MutableLiveData

internal fun <T> MutableLiveData<T>.refresh() {
    value = value
}
