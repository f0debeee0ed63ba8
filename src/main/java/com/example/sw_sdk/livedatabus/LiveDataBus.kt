package com.example.sw_sdk.livedatabus

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.example.sw_sdk.livedatabus.event.DefaultChuMuEvent
import com.example.sw_sdk.livedatabus.event.Event
import java.util.HashMap

/**
 * Page-to-page messages of the meeting SDK by tag. A screen subscribes with with(tag); send(tag,
 * value) reaches the LiveData that the last subscription on that tag registered, and nothing when
 * no one has subscribed to it.
 */
object LiveDataBus {
    private val liveDataMap = HashMap<String, MutableLiveData<Any>>()

    fun with(tag: String): Event = DefaultChuMuEvent(liveDataMap, tag)

    fun send(tag: String, value: Any) {
        val liveData = liveDataMap[tag] ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
